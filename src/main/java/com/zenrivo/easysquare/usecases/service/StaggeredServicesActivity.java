/*
 * Builds the home screen list from ServiceListData. Each folder becomes a full-width header row
 * followed by a fixed number of column rows, and the folder's services are dealt across those
 * columns. The GridLayoutManager's span lookup gives a column one span and everything else the
 * full width. Once data arrives, the stored entry link is handled a single time, either starting
 * another screen or scrolling to a matching position. Tile taps first check whether the service
 * still needs an activation code and divert to that flow if so.
 */
package com.zenrivo.easysquare.usecases.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.service.ServiceFolder;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.databinding.ContentStaggeredBinding;
import com.zenrivo.easysquare.usecases.navigation.DeepLinkURIParser;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.user.TenantActivity;
import com.zenrivo.easysquare.usecases.service.column.ColumnModel;
import com.zenrivo.easysquare.usecases.service.column.ColumnRenderer;
import com.zenrivo.easysquare.usecases.service.folder.ServiceFolderViewRenderer;
import com.zenrivo.easysquare.usecases.service.item.ServiceItemViewRenderer;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.Utils;

import java.util.ArrayList;

/**
 * Home screen: the signed-in user's services as folders of tile columns, with the service search
 * and the drawer. The entry link (deeplink/deepjump) scrolls to a group or service or opens a box.
 */
public class StaggeredServicesActivity extends AuthenticatedBaseActivity {

    private ContentStaggeredBinding binding;
    private StaggeredServiceAdapter adapter;
    private ServiceItemViewRenderer serviceItemViewRenderer;
    private GridLayoutManager layoutManager;
    /**
     * Kept here, because MainActivity clears the entry link in onPause, before the services may
     * have arrived.
     */
    private Uri entryUri;
    /**
     * Decided once in onCreate: 2 in portrait or 3 in landscape, plus 1 on tablets. It is used
     * both as the grid span count and as the number of ColumnModel rows per folder.
     */
    private int columnCount;

    /**
     * Tile tap: toggles the tile through the renderer, unless the service first needs activation.
     */
    private final View.OnClickListener serviceItemClick = v -> {
        ServiceItem item = (ServiceItem) v.getTag(R.string.tag_model);
        if (item != null && !needsActivation(item)) {
            serviceItemViewRenderer.toggle(item);
        }
    };

    /**
     * Widget tap: opens the service's first box directly instead of toggling the tile.
     */
    private final View.OnClickListener widgetClick = v -> {
        ServiceItem item = (ServiceItem) v.getTag(R.string.tag_model);
        if (item != null && !needsActivation(item)) {
            serviceItemViewRenderer.openFirstBox(item);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an account no services can be shown, so the screen returns to onboarding and
        // stops before any view is set up.
        if (account == null) {
            fallBackToOnBoardingOnIllegalState();
            finish();
            return;
        }
        initContent(R.layout.activity_drawer_logo_recycler, R.layout.content_staggered);
        binding = ContentStaggeredBinding.bind(dynamicContent.getChildAt(0));
        entryUri = mainViewModel.getEntryUri();

        // For example, a tablet in landscape gets 3 + 1 = 4 columns.
        columnCount = (Utils.isActualDeviceOrientationPortraitMode(this) ? 2 : 3) + (Utils.isDeviceTablet(this) ? 1 : 0);
        adapter = new StaggeredServiceAdapter();
        serviceItemViewRenderer = new ServiceItemViewRenderer(this, adapter::notifyDataSetChanged);
        adapter.registerRenderer(new ServiceFolderViewRenderer(ServiceFolder.TYPE, this));
        adapter.registerRenderer(new ColumnRenderer(ColumnModel.TYPE, this, serviceItemClick, widgetClick, serviceItemViewRenderer));
        layoutManager = new GridLayoutManager(this, columnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // One column row takes one span, so columnCount columns fill exactly one grid row;
                // folder headers take the whole row.
                return adapter.getItemViewType(position) == ColumnModel.TYPE ? 1 : columnCount;
            }
        });
        binding.serviceListRecycler.setLayoutManager(layoutManager);
        binding.serviceListRecycler.setAdapter(adapter);

        // Set after activating a user when one of the services still needs an activation code.
        if (getIntent().getBooleanExtra(AppConstants.EXTRA_SHOW_USER_FSC_FIRST, false)) {
            startActivityForwardAnimation(new Intent(this, TenantActivity.class));
        }
    }

    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        // The override below builds the drawer only on the first call, so repeated data updates do
        // not rebuild it.
        initView(null);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // adapter is null when onCreate returned early for a missing account.
        if (sld == null || adapter == null) {
            return;
        }
        // The recycler drawer layouts keep their content hidden until the screen is set up (as FormActivity does).
        View coordinator = findViewById(R.id.coordinator);
        if (coordinator != null) {
            coordinator.setVisibility(View.VISIBLE);
        }
        ArrayList<ItemModel> items = new ArrayList<>();
        for (ServiceFolder folder : sld.getFolderList()) {
            items.add(folder);
            ArrayList<ColumnModel> columns = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                // The flags mark the outer columns. With 3 columns: (true, false), (false, false),
                // (false, true).
                columns.add(new ColumnModel(i == 0, i == columnCount - 1));
            }
            // Row by row: the n-th service goes into column n modulo the column count.
            int n = 0;
            for (ServiceItem serviceItem : folder.getServiceItems()) {
                // With 3 columns and 7 services, the columns receive services 0, 3, 6 / 1, 4 / 2,
                // 5.
                columns.get(n++ % columnCount).getItems().add(serviceItem);
            }
            items.addAll(columns);
        }
        adapter.setItems(items);
        // Runs after setItems, because scrolling to a group or service needs the positions of the
        // new items.
        handleEntryUri();
    }

    @Override
    protected void initView(View view) {
        if (drawer == null) {
            super.initView(view);
        }
    }

    /**
     * Acts once on the link the screen was opened with.
     */
    private void handleEntryUri() {
        Uri uri = entryUri;
        // Cleared before use, so later data updates do not repeat the navigation.
        entryUri = null;
        if (uri == null) {
            return;
        }
        ESQLinkUtil.LinkEntryType type = ESQLinkUtil.getAppEntryType(uri);
        // These link types open their own screen and do not depend on the service list.
        if (type == ESQLinkUtil.LinkEntryType.deepquery || type == ESQLinkUtil.LinkEntryType.video) {
            Intent intent = ESQLinkUtil.getNavigationIntent(uri.toString(), null);
            if (intent != null) {
                startActivityForwardAnimation(intent);
            }
            return;
        }
        // An opaque URI has no hierarchical path or query for the parser to read, so it is
        // ignored.
        if (uri.isOpaque()) {
            return;
        }
        DeepLinkURIParser parser = DeepLinkURIParser.withUri(uri);
        // Precedence: a known service together with a box id opens the form. Otherwise a service
        // present in the list is scrolled to, and failing that a service group. serviceId stays
        // null when the link carries no xuclass.
        String serviceId = parser.getXuclass() != null ? account.getServiceIdForXUClassId(parser.getXuclass()) : null;
        if (serviceId != null && parser.getBoxid() != null) {
            startActivityForwardAnimation(IntentUtils.getFormActivityIntent(serviceId, parser.getBoxid(), false, false, uri));
        } else if (parser.getXuclass() != null && adapter.getServiceItem(parser.getXuclass()) != null) {
            // Position of the column row holding that service. When it is null, nothing scrolls.
            Integer position = adapter.getPositionForNestedService(adapter.getServiceItem(parser.getXuclass()).getServiceId());
            if (position != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        } else if (parser.getServiceGroup() != null) {
            layoutManager.scrollToPositionWithOffset(adapter.getServiceGroupIndex(parser.getServiceGroup()), 0);
        }
    }

    /**
     * A service whose activation code is still missing starts the activation flow instead.
     */
    private boolean needsActivation(ServiceItem item) {
        // needed opens TenantActivity; requested opens the code input screen with the service's
        // xuclass. Returning true tells both click listeners to skip their normal action.
        if (item.getFSCStatus() == ServiceItem.FS_CODE_STATUS.needed) {
            startActivityForwardAnimation(new Intent(this, TenantActivity.class));
            return true;
        } else if (item.getFSCStatus() == ServiceItem.FS_CODE_STATUS.requested) {
            startActivityForwardAnimation(IntentUtils.getInputFSCActivityIntent().putExtra("fsc_xcs", item.getXuClass()));
            return true;
        }
        return false;
    }
}
