/*
 * Abstract activity base that adds a navigation drawer on the END edge, a collapsing app bar and
 * service-data loading on top of MainActivity. onCreate sets up Realm storage and subscribes to
 * the view model's service list; onStart and regained connectivity start a load that hides the
 * content behind a progress bar until updateServiceData shows it again. Subclasses set their
 * layout with initContent or initContentBinding and then call initView, which looks views up in
 * the activity when given null and so needs the content set first. initNavigationView builds the
 * drawer menu from resource arrays, filtered by account state and the URLs in the stored
 * service-list head, and item clicks go through taskToNavigator to start activities. That head,
 * kept in DrawerViewModel, is shared state read by the filtering, the URL lookup and the name
 * header.
 */
package com.zenrivo.easysquare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.service.EsqService.FS_CODE_STATUS;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.servicelevelsearch.ServiceLevelSearch;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.IconTextView;
import com.zenrivo.easysquare.viewmodel.DrawerViewModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class DrawerActivity extends MainActivity {

    /**
     * The method reference is bound once per instance, and this same object is passed to observe,
     * so a subclass can use it to remove exactly this observer.
     */
    protected final Observer<ServiceListData> listObserver = this::updateServiceData;

    protected AppBarLayout appBarLayout;
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    protected NestedScrollView scrollView;
    protected DrawerLayout drawer;
    protected ProgressBar progressBar;
    protected FrameLayout dynamicContent;
    protected ImageView collapseIcon;
    protected ServiceLevelSearch serviceLevelSearch;
    protected TextView fullNameTextView;
    public Toolbar toolbar;

    private ExpandableListView expandableListView;
    /**
     * Computed once per process from a random UUID's hash and used as both the group id and the
     * item id of the drawer toggle, which makes a clash with item ids that subclasses add
     * unlikely.
     */
    private static final int DRAWER_ACTION_ICON = Utils.createUUID().hashCode();

    public DrawerViewModel drawerViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Realm's default configuration is replaced only when a data directory is available;
        // otherwise whatever default was already in place stays. With
        // deleteRealmIfMigrationNeeded, a schema change wipes the local database instead of
        // migrating it.
        File dir = FileUtils.getUserDataPath("realm");
        if (dir != null) {
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                    .directory(dir)
                    .deleteRealmIfMigrationNeeded()
                    .compactOnLaunch((totalBytes, usedBytes) -> {
                        // always compact on launch
                        return true;
                    })
                    .allowWritesOnUiThread(true)
                    .build());
        }

        // Observing with this activity as lifecycle owner means updateServiceData runs only while
        // the activity is started, and the observer is dropped on destroy.
        drawerViewModel = ViewModelProviders.of(this).get(DrawerViewModel.class);
        drawerViewModel.getLiveData().observe(this, listObserver);

        // The one-time force flag is read from the launching intent and then removed, so the
        // intent no longer carries it once it has been consumed; onStart clears the view model
        // copy after first use.
        drawerViewModel.setForceServiceUpdate(getIntent().getBooleanExtra("s_update", false));
        getIntent().removeExtra("s_update");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without adding the toggle still lets the menu be shown when the drawer is
        // disabled.
        if (!drawerViewModel.showDrawer()) {
            return true;
        }

        MenuItem drawer;
        // Order 1001 places the toggle after items with a lower order value. A custom action view
        // swallows clicks, so the listener below forwards them to onOptionsItemSelected by hand.
        drawer = menu.add(DRAWER_ACTION_ICON, DRAWER_ACTION_ICON, 1001, "");
        drawer.setActionView(R.layout.menu_item_service);
        drawer.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        IconTextView textView = drawer.getActionView().findViewById(R.id.action_icon);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_secondary_variant));
        textView.setIcon(getString(R.string.drawer_icon));
        drawer.getActionView().setOnClickListener(v -> onOptionsItemSelected(drawer));

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (drawerViewModel != null) {
            if (progressBar != null) {
                // Content stays hidden until updateServiceData makes it visible again, even when
                // the load yields null data.
                progressBar.setVisibility(View.VISIBLE);
            }
            if (dynamicContent != null) {
                dynamicContent.setVisibility(View.GONE);
            }
            // loading of Startup Data
            drawerViewModel.startServiceCall(mainViewModel.hasConnectivity() && drawerViewModel.forceServiceUpdate());
            drawerViewModel.setForceServiceUpdate(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the drawer and clearing list choices on stop means the activity comes back with
        // a closed drawer and no highlighted menu entry.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        }
        if (expandableListView != null) {
            expandableListView.clearChoices();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including ones this class does not know, is reported as handled because the
        // method returns true; subclasses that override it decide for themselves whether to call
        // super.
        if (item.getItemId() == DRAWER_ACTION_ICON) {
            if (drawer != null) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    // The header name is refreshed just before opening, because the head may have
                    // arrived after initNavigationView first set the text.
                    if (drawerViewModel.getServiceListHead() != null && fullNameTextView != null && drawerViewModel.getServiceListHead().getFullname() != null) {
                        fullNameTextView.setText(drawerViewModel.getServiceListHead().getFullname());
                    }
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        }
        return true;
    }

    public void initContent(@LayoutRes int layoutId, @LayoutRes int contentId) {
        setContentView(layoutId);
        dynamicContent = findViewById(R.id.scroll_drawer_content);
        // The content is inflated with the container as parent but not attached, so it gets that
        // container's layout params, and is then added explicitly.
        View child = getLayoutInflater().inflate(contentId, dynamicContent, false);
        dynamicContent.addView(child);
        progressBar = findViewById(R.id.progress_bar);
        ServiceLevelSearch localServiceLevelSearch;
        localServiceLevelSearch = findViewById(R.id.sls_service_list);
        // Phones use the search view inside the content; tablets hide that one and use the toolbar
        // copy that initView assigns. Only one of the two methods ever sets serviceLevelSearch for
        // a given device type.
        if (!EasysquareApplication.getInstance().isTablet()) {
            serviceLevelSearch = localServiceLevelSearch;
        } else {
            if (localServiceLevelSearch != null) {
                localServiceLevelSearch.hideView(true);
            }
        }
    }

    /**
     * Unlike initContent, this variant does not touch serviceLevelSearch, so on phones it stays
     * null unless set elsewhere.
     */
    public void initContentBinding(@LayoutRes int layoutId, View child) {
        setContentView(layoutId);
        dynamicContent = findViewById(R.id.scroll_drawer_content);
        dynamicContent.addView(child);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    protected void connectionChanged() {
        // The check runs only once initView has found a toolbar; before that, connectivity changes
        // are ignored here.
        if (toolbar != null) {
            checkConnectivity(toolbar);
        }
    }

    @Override
    protected void checkConnectivity(View rootView) {
        super.checkConnectivity(rootView);
        // Going online repeats the same load sequence as onStart: progress shown, content hidden,
        // and a forced call only if the flag is still pending.
        if (mainViewModel.hasConnectivity()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (dynamicContent != null) {
                dynamicContent.setVisibility(View.GONE);
            }
            // loading of Startup Data
            drawerViewModel.startServiceCall(mainViewModel.hasConnectivity() && drawerViewModel.forceServiceUpdate());
            drawerViewModel.setForceServiceUpdate(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only falls through to normal back handling when the
        // drawer is already closed.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    protected void updateServiceData(ServiceListData serviceListData) {
        if (serviceListData != null) {
            // A null emission keeps the previously stored head but still reveals the content, so a
            // failed load does not leave the screen blank.
            drawerViewModel.setServiceListHead(serviceListData.getHead());
        }
        if (dynamicContent != null) {
            dynamicContent.setVisibility(View.VISIBLE);
        }
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {

        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // Any drawer state change, such as a drag starting or settling, hides the soft
            // keyboard so it does not cover the drawer.
            hideSoftKeyboard();
        }
    };

    protected void initView(View view) {
        // The app bar acts as the "already initialised" marker, so repeat calls do nothing. If the
        // layout has no app_bar, the guard never trips and the views are looked up again.
        if (appBarLayout != null) {
            return;
        }

        // Each lookup uses the given view when one is passed and the activity's content otherwise.
        toolbar = view != null ? view.findViewById(R.id.toolbar) : findViewById(R.id.toolbar);
        collapsingToolbarLayout = view != null ? view.findViewById(R.id.toolbar_layout) : findViewById(R.id.toolbar_layout);
        appBarLayout = view != null ? view.findViewById(R.id.app_bar) : findViewById(R.id.app_bar);
        scrollView = view != null ? view.findViewById(R.id.nested_scroll) : findViewById(R.id.nested_scroll);
        ServiceLevelSearch localServiceLevelSearch;
        drawer = view != null ? view.findViewById(R.id.drawer_layout) : findViewById(R.id.drawer_layout);
        localServiceLevelSearch = view != null ? view.findViewById(R.id.slstb_service_list) :findViewById(R.id.slstb_service_list);
        // This is the mirror of initContent: on tablets the toolbar search view is used, and on
        // phones it is hidden.
        if (EasysquareApplication.getInstance().isTablet()) {
            serviceLevelSearch = localServiceLevelSearch;
        } else if (localServiceLevelSearch != null) {
            localServiceLevelSearch.hideView(true);
        }

        // The drawer menu is built before the toolbar becomes the action bar; onCreateOptionsMenu
        // later relies on drawerViewModel for the toggle.
        initNavigationView(view);
        setSupportActionBar(toolbar);
        // When the drawer is enabled, the layout must contain drawer_layout, since the listener is
        // added without a null check.
        if (drawerViewModel.showDrawer()) {
            drawer.addDrawerListener(drawerListener);
        }

        collapseIcon = view != null ? view.findViewById(R.id.collapseIcon) : findViewById(R.id.collapseIcon);
        if (collapseIcon != null && appBarLayout != null) { // not every layout has a collapseIcon
            // The empty anonymous subclass exists only because AppBarStateChangeListener is
            // abstract; it resizes collapseIcon as the bar scrolls.
            appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            });
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // hide/show toolbar dropdown
                    if (serviceLevelSearch != null) {
                        // The search view is visible only while the bar is fully expanded (offset
                        // 0); any scroll hides it.
                        serviceLevelSearch.hideView(!(verticalOffset == 0));
                    }
                }
            });
        }
    }

    /**
     * This inner class reads the enclosing activity's resources and collapseIcon, so it can only
     * be created after collapseIcon is set. Its onOffsetChanged is final, so subclasses cannot
     * change the resizing.
     */
    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * Both uses of this factor cancel out. The offset is divided by one percent of the range
         * and multiplied by one percent of the height span, which gives offset / range * span.
         */
        private static final double ONE_PERCENT = 0.01;
        /**
         * This is the expanded height in pixels, read once when the listener is constructed.
         */
        private final float maxHeight = getResources().getDimension(R.dimen.height_toolbar_iconexpanded);

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Linear shrink from the expanded to the collapsed icon height as the bar scrolls.
            // With max 120, min 40, scroll range 200 and offset -100: 100 / 2 * 0.8 = 40, so the
            // height is 80.
            // A bar that does not scroll (range 0, the landing) keeps the expanded height; the
            // height is compared as set (int), or every layout would request another.
            double actHeight = maxHeight - Math.abs(verticalOffset) / (Math.max(1, appBarLayout.getTotalScrollRange()) * ONE_PERCENT) * (ONE_PERCENT * (maxHeight - getResources().getDimension(R.dimen.height_toolbar_iconcollapsed)));
            if (collapseIcon.getLayoutParams().height != (int) actHeight) {
                collapseIcon.getLayoutParams().height = (int) actHeight;
                collapseIcon.requestLayout();
            }
        }
    }

    protected void initNavigationView(View view) {
        // With the drawer disabled, fullNameTextView and expandableListView stay null, which is
        // why other methods check them before use.
        if (!drawerViewModel.showDrawer()) {
            return;
        }

        NavigationView navigationView = view != null ? view.findViewById(R.id.nav_view) : findViewById(R.id.nav_view);
        IconTextView iconTextView = navigationView.findViewById(R.id.drawer_close);

        fullNameTextView = navigationView.findViewById(R.id.header_fullname);
        TextView versionTextView = navigationView.findViewById(R.id.footer_appversion);
        expandableListView = navigationView.findViewById(R.id.expandableListView_items);

        // The menu entries reflect the head and account present at the time this runs;
        // setupListData returns an empty map when both are missing.
        EsqExpandableListAdapter esqExpandableListAdapter = new EsqExpandableListAdapter(this, setupListData(), expandableListView);
        expandableListView.setAdapter(esqExpandableListAdapter);

        setupItemClickListener();

        versionTextView.setText(String.format(getString(R.string.version), "v6.143-10-g7371a"));

        // The name is set now if the head is already known; onOptionsItemSelected refreshes it
        // when the drawer is opened.
        if (drawerViewModel.getServiceListHead() != null && drawerViewModel.getServiceListHead().getFullname() != null) {
            fullNameTextView.setText(drawerViewModel.getServiceListHead().getFullname());
        }

        iconTextView.setOnClickListener(v -> {
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            }
        });
    }

    private void setupItemClickListener() {
        // One listener serves both group and child clicks. The adapter's group and child objects
        // must be Integer string resource ids for the casts below.
        OnExpandableListViewItemClickListener onClickListener = new OnExpandableListViewItemClickListener() {
            @Override
            boolean onItemClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ExpandableListAdapter adapter = parent.getExpandableListAdapter();
                int resourceId;
                if (isGroup(childPosition)) {
                    resourceId = (int) adapter.getGroup(groupPosition);
                } else {
                    resourceId = (int) adapter.getChild(groupPosition, childPosition);
                }
                // For groups with children, the arrow is expected as the second child of the row
                // view. It is rotated to match the state after this click, back to 0 when the
                // group is currently expanded and about to collapse.
                if (isGroup(childPosition) && adapter.getChildrenCount(groupPosition) != 0 && adapter.getChildrenCount(groupPosition) > 0) {
                    ViewGroup parentView = (ViewGroup) v;
                    IconTextView iconView = (IconTextView) parentView.getChildAt(1);
                    if (parent.isGroupExpanded(groupPosition)) {
                        iconView.animate().rotation(0);
                    } else {
                        iconView.animate().rotation(180);
                    }
                }
                taskToNavigator(resourceId);
                // Returning false for groups lets ExpandableListView perform its default expand or
                // collapse; child clicks are consumed.
                return !isGroup(childPosition);
            }
        };
        expandableListView.setOnGroupClickListener(onClickListener);
        expandableListView.setOnChildClickListener(onClickListener);
    }

    private LinkedHashMap<Integer, List<Integer>> setupListData() {

        // With neither a head nor an account, nothing can be checked for availability, so the
        // drawer gets no entries.
        if (drawerViewModel.getServiceListHead() == null && mainViewModel.getAccountManager().getCurrentAccount() == null) {
            return new LinkedHashMap<>();
        }

        LinkedHashMap<Integer, List<Integer>> listDataChild = new LinkedHashMap<>();
        Resources resources = getResources();
        // Logged-out style drawers and user-specific drawers take their entries from different
        // top-level arrays.
        String[] strings = resources.getStringArray(!drawerViewModel.showUserSpecificDrawer() ? R.array.drawer_items_before : R.array.drawer_items);

        for (String genericName : strings) {
            List<Integer> childList = new ArrayList<>();
            int id = resources.getIdentifier(genericName, "string", "com.easysquare.live.dawonia");
            int idGroup = resources.getIdentifier(genericName, "array", "com.easysquare.live.dawonia");
            // An entry that names an array rather than a string becomes a group. The array's first
            // element gives the group label id, and every other element whose id differs becomes a
            // child. For ["x","y","z"], the group is x with children [y, z].
            if (id == 0 && idGroup != 0) {
                String[] group = resources.getStringArray(idGroup);
                id = resources.getIdentifier(group[0], "string", "com.easysquare.live.dawonia");
                for (String genericChildName : group) {
                    int childId = resources.getIdentifier(genericChildName, "string", "com.easysquare.live.dawonia");
                    if (id != childId) {
                        childList.add(childId);
                    }
                }
            }
            // The LinkedHashMap keeps the array order. A repeated id keeps its first position but
            // takes the later child list.
            listDataChild.put(id, childList);
        }

        LinkedHashMap<Integer, List<Integer>> tmp = new LinkedHashMap<>();

        for (int aList : listDataChild.keySet()) {

            List<Integer> tmpEl = new ArrayList<>();

            // Groups keep only their available children and disappear when none remain. If only z
            // is available above, the result is x → [z]; if none are, x is dropped.
            if (listDataChild.get(aList).size() > 0) {

                for (int aListEl : listDataChild.get(aList)) {
                    if (checkAvailability(aListEl)) {
                        tmpEl.add(aListEl);
                    }
                }

                if (tmpEl.size() > 0) {
                    tmp.put(aList, tmpEl);
                }

            } else {
                // Leaf entries are kept only when available, with the imprint as the exception. An
                // imprint without a URL still reaches taskToNavigator, which then opens the PDF
                // view.
                if (checkAvailability(aList) ||
                        (aList == R.string.menu_caption_imprint)) { // imprint is always visible
                    tmp.put(aList, tmpEl);
                }
            }
        }

        listDataChild = tmp;

        return listDataChild;
    }

    private void taskToNavigator(int id) {

        // The URL is looked up before the switch so that link-based items can open it and the
        // imprint case can fall back when it is null.
        String url = getUrlForIdentifier(id);
        boolean withImprint = (id == R.string.menu_caption_imprint);

        switch (id) {
            // logged out - first register
            case R.string.menu_caption_register:
                // Register, login and landing all log the current account out first, then start
                // onboarding. The first two also pass a deep-link URI on the server, such as
                // .../deepjump?q=login.
                ESQAccountManager.getInstance().logoutCurrentAccount();
                startActivityBackAnimation(IntentUtils.getOnBoardingActivityIntent(Uri.parse(APIConstants.EASYSQUARE_SERVER_URL)
                        .buildUpon().appendPath("deepjump").appendQueryParameter("q", "registration").build()));
                break;
            // logged out - first login
            case R.string.menu_caption_login:
                ESQAccountManager.getInstance().logoutCurrentAccount();
                startActivityBackAnimation(IntentUtils.getOnBoardingActivityIntent(Uri.parse(APIConstants.EASYSQUARE_SERVER_URL)
                        .buildUpon().appendPath("deepjump").appendQueryParameter("q", "login").build()));
                break;
            // logged out - landing
            case R.string.menu_caption_landing:
                ESQAccountManager.getInstance().logoutCurrentAccount();
                startActivityBackAnimation(IntentUtils.getOnBoardingActivityIntent(null));
                break;

            // trigger accounts actions
            case R.string.menu_caption_claim:
            case R.string.menu_caption_delivery:
            case R.string.menu_caption_terms:
            case R.string.menu_caption_privacy:
            case R.string.menu_caption_privacy_eu:
            case R.string.menu_caption_requires:
            case R.string.menu_caption_notifications:
            case R.string.menu_caption_support:
            case R.string.menu_caption_imprint:
                // A link item without a URL does nothing when clicked, except the imprint, which
                // falls back to the PDF activity. When the imprint does have a URL, an extra on
                // the navigation intent marks it.
                if (url != null) {
                    Intent intent = ESQLinkUtil.getNavigationIntent(url, null);
                    if (withImprint) {
                        intent.putExtra("extra_pdf_impressum", true);
                    }
                    startActivityForwardAnimation(intent);
                } else if (withImprint) {
                    startActivityForwardAnimation(IntentUtils.getPDFActivityIntent(
                            null, true, false));
                }
                break;
            case R.string.menu_caption_password:
                startActivityForwardAnimation(IntentUtils.getPasswordChangeActivity(false));
                break;

            case R.string.menu_caption_activationcode:
                startActivityForwardAnimation(IntentUtils.getInputFSCActivityIntent());
                break;

            // trigger ESQ actions
            case R.string.menu_caption_profile:
                startActivityForwardAnimation(IntentUtils.getProfileActivity());
                break;
            case R.string.menu_caption_rateapp:
                // startActivity throws ActivityNotFoundException when no app handles the market
                // scheme; the same listing is then opened as a web page.
                try {
                    startActivityForwardAnimation(getOpenPlayStoreForRatingIntent());
                } catch (ActivityNotFoundException ignored) {
                    startActivityForwardAnimation(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.easysquare.live.dawonia")));
                }
                break;
            case R.string.menu_caption_logout:
                startActivityBackAnimation(IntentUtils.getLogoutActivityIntent());
                break;
        }
    }

    static Intent getOpenPlayStoreForRatingIntent() {
        Uri uri = Uri.parse("market://details?id=com.easysquare.live.dawonia");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own document task and keep it out of the history, so
        // leaving the store does not leave it on this app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return goToMarket;
    }


    private boolean checkAvailability(final int id) {
        // Account-specific rules are checked first. Login and landing are offered only to demo
        // accounts, register also needs the hasRegister flag, and password change is offered only
        // to non-demo accounts.
        ESQAccount esqAccount = mainViewModel.getAccountManager().getCurrentAccount();
        if (esqAccount != null) {
            if (id == R.string.menu_caption_login) {
                return esqAccount.isDemoAccount();
            } else if (id == R.string.menu_caption_register) {
                return esqAccount.isDemoAccount() && getResources().getBoolean(R.bool.hasRegister);
            } else if (id == R.string.menu_caption_landing) {
                return esqAccount.isDemoAccount();
            } else if (id == R.string.menu_caption_password) { // change password
                return !esqAccount.isDemoAccount();
            } else if (id == R.string.menu_caption_activationcode) {
                // The activation-code entry appears when any of the account's services, resolved
                // through the account manager, has a code status of needed, requested or
                // activated.
                for (EsqService esqService : esqAccount.getEsqServices()) {
                    EsqService esqServiceActScreen = ESQAccountManager.getInstance().getService(esqService.getServiceId());
                    if (esqServiceActScreen != null && (esqServiceActScreen.getFsCodeStatus() == FS_CODE_STATUS.needed ||
                            esqServiceActScreen.getFsCodeStatus() == FS_CODE_STATUS.requested ||
                            esqServiceActScreen.getFsCodeStatus() == FS_CODE_STATUS.activated)) {
                        return true;
                    }
                }
                return false;
            } else if (id == R.string.menu_caption_notifications) {
                // Notifications are shown only when the head has a settings URL.
                if (drawerViewModel.getServiceListHead() == null || drawerViewModel.getServiceListHead().getSettingsUrl() == null) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        // Link-based items, including notifications when there is no account, are available
        // exactly when their URL is non-null. Every other item needs a logged-in non-demo account;
        // for example, the profile entry is hidden for demo users.
        if (!"".equals(getUrlForIdentifier(id))) {
            return getUrlForIdentifier(id) != null;
        }
        return esqAccount != null && !esqAccount.isDemoAccount();
    }

    private String getUrlForIdentifier(int id) {

        String url = null;

        // Each link item reads its URL from the current head, and a missing head gives null, the
        // same as a missing link.
        switch (id) {
            case R.string.menu_caption_delivery:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getDeliveryUrl() : null;
                break;
            case R.string.menu_caption_terms:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getTermsUrl() : null;
                break;
            case R.string.menu_caption_privacy:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getPrivacyUrl() : null;
                break;
            case R.string.menu_caption_privacy_eu:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getPrivacyEuUrl() : null;
                break;
            case R.string.menu_caption_requires:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getRequiresUrl() : null;
                break;
            case R.string.menu_caption_notifications:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getSettingsUrl() : null;
                break;
            case R.string.menu_caption_support:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getSupportUrl() : null;
                break;
            case R.string.menu_caption_claim:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getClaimUrl() : null;
                break;
            case R.string.menu_caption_imprint:
                url = drawerViewModel.getServiceListHead() != null ? drawerViewModel.getServiceListHead().getImprintUrl() : null;
                break;
            default:
                url = "";
                break;
        }
        return url; // "" marks items that are not link-based, null a missing link
    }

    protected void disableScrollingForLanding() {
        // This stops the collapsing toolbar from scrolling and removes the scroll view's layout
        // behavior, so the app bar's scroll range becomes 0 and collapseIcon keeps its expanded
        // height.
        if (collapsingToolbarLayout != null && scrollView != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(0);
            collapsingToolbarLayout.setLayoutParams(params);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.setBehavior(null);
            scrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unlike onStart and checkConnectivity, this passes the force value straight through, with no
     * connectivity check and without touching the pending force flag.
     */
    protected void triggerUpdateServiceData(Boolean force) {
        drawerViewModel.startServiceCall(force);
    }
}
