package com.zenrivo.easysquare.usecases.service.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.BoxlistSection;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.database.ReadFormDataDAO;
import com.zenrivo.easysquare.databinding.BoxItemBinding;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.EsqLocationManager;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.viewmodel.BoxListViewModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Binds a service tile: title, icon, unread count and, while the tile is open (or pinned), the
 * boxes of the service. Tapping a box opens it in FormActivity.
 */
public class ServiceItemViewRenderer {

    private final StaggeredServicesActivity context;
    private final Runnable onBoxlistChanged;
    private final Set<String> openServices = new HashSet<>();
    private final Map<String, Boxlist> boxlists = new HashMap<>();
    /**
     * Services whose first box opens as soon as their box list arrives (widget taps).
     */
    private final Set<String> pendingOpen = new HashSet<>();
    /**
     * Services whose box list was asked for offline and has shown no boxes yet; asked for again
     * when bound online.
     */
    private final Map<String, BoxListViewModel> askedOffline = new HashMap<>();

    /**
     * @param onBoxlistChanged run when a service's box list arrived, so the tiles are bound again
     */
    public ServiceItemViewRenderer(StaggeredServicesActivity context, Runnable onBoxlistChanged) {
        this.context = context;
        this.onBoxlistChanged = onBoxlistChanged;
    }

    /**
     * Opens or closes the box list of a tile; pinned tiles stay open.
     */
    public void toggle(ServiceItem item) {
        if (item.getServiceId() == null || item.getPinned()) {
            return;
        }
        if (!openServices.remove(item.getServiceId())) {
            openServices.add(item.getServiceId());
        }
        onBoxlistChanged.run();
    }

    /**
     * Opens the first visible box of a service, once its box list is there.
     */
    public void openFirstBox(ServiceItem item) {
        String serviceId = item.getServiceId();
        if (serviceId == null) {
            return;
        }
        List<Box> boxes = getVisibleBoxes(serviceId);
        if (!boxes.isEmpty()) {
            openBox(item, boxes.get(0));
            return;
        }
        pendingOpen.add(serviceId);
        if (!boxlists.containsKey(serviceId)) {
            loadBoxlist(item);
        }
    }

    public void bindView(ServiceItem item, ServiceItemHolder holder) {
        holder.itemView.setTag(R.string.tag_holder, holder);
        holder.itemView.setTag(R.string.tag_model, item);

        String serviceId = item.getServiceId();
        holder.serviceTitle.setText(item.getTitle() != null ? item.getTitle() : "");
        int colorOnSurface = ContextCompat.getColor(context, R.color.color_on_surface);
        if (item.getIconName() != null) {
            holder.serviceIcon.setVisibility(View.VISIBLE);
            holder.serviceIcon.setIcon(item.getIconName());
            holder.serviceIcon.setTextColor(Utils.parseColor(context, item.getIconColor(), colorOnSurface));
        } else {
            holder.serviceIcon.setIcon("");
            holder.serviceIcon.setVisibility(View.GONE);
        }

        int unread = serviceId != null ? countUnread(serviceId, null) : 0;
        String notification = unread == 1 ? item.getNotificationSingular() : item.getNotificationPlural();
        if (unread > 0) {
            holder.notificationText.setVisibility(View.VISIBLE);
            holder.notificationText.setText(notification != null ? unread + " " + notification : String.valueOf(unread));
        } else {
            holder.notificationText.setText("");
            holder.notificationText.setVisibility(View.GONE);
        }

        boolean open = serviceId != null && (item.getPinned() || openServices.contains(serviceId));
        String toggleText = open ? item.getTileOpenedStateText() : item.getTileClosedStateText();
        if (!item.getPinned() && toggleText != null) {
            holder.listToggle.setVisibility(View.VISIBLE);
            holder.listToggle.setText(toggleText);
            holder.listIcon.setVisibility(item.getOpenTile() != null ? View.VISIBLE : View.GONE);
            holder.listIcon.setIcon(item.getOpenTile() != null ? item.getOpenTile() : "");
            holder.listIcon.setRotation(open ? 180 : 0);
        } else {
            holder.listToggle.setVisibility(View.GONE);
            holder.listIcon.setVisibility(View.GONE);
        }

        if (!open) {
            holder.boxListRecycler.setVisibility(View.GONE);
            holder.serviceProgress.setVisibility(View.GONE);
            return;
        }
        if (!boxlists.containsKey(serviceId)) {
            loadBoxlist(item);
        } else if (askedOffline.containsKey(serviceId) && context.mainViewModel.hasConnectivity()) {
            askedOffline.remove(serviceId).startBoxListCall(true);
        }
        List<Box> boxes = getVisibleBoxes(serviceId);
        holder.serviceProgress.setVisibility(boxes.isEmpty() ? View.VISIBLE : View.GONE);
        holder.boxListRecycler.setVisibility(boxes.isEmpty() ? View.GONE : View.VISIBLE);
        holder.boxListRecycler.setLayoutManager(new LinearLayoutManager(context));
        holder.boxListRecycler.setAdapter(new BoxAdapter(item, boxes));
    }

    private List<Box> getVisibleBoxes(String serviceId) {
        List<Box> boxes = new ArrayList<>();
        Boxlist boxlist = boxlists.get(serviceId);
        if (boxlist != null) {
            for (BoxlistSection section : boxlist.getSections()) {
                for (Box box : section.getBoxes()) {
                    if (box.getType() != Box.BoxType.hidden) {
                        boxes.add(box);
                    }
                }
            }
        }
        return boxes;
    }

    @SuppressWarnings("unchecked")
    private void loadBoxlist(ServiceItem item) {
        String serviceId = item.getServiceId();
        // Keyed by service id, so each service's view model is made once and cleared with the activity.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new BoxListViewModel(serviceId);
            }
        };
        BoxListViewModel viewModel = new ViewModelProvider(context, factory).get(serviceId, BoxListViewModel.class);
        boxlists.put(serviceId, new Boxlist());
        viewModel.getLiveData().observe(context, boxlist -> {
            if (boxlist != null) {
                boxlists.put(serviceId, boxlist);
                List<Box> boxes = getVisibleBoxes(serviceId);
                if (!boxes.isEmpty()) {
                    askedOffline.remove(serviceId);
                    if (pendingOpen.remove(serviceId)) {
                        openBox(item, boxes.get(0));
                    }
                }
                // Posted: offline the cached list is published at once, inside the tiles list's layout (from bindView).
                context.getWindow().getDecorView().post(onBoxlistChanged);
            }
        });
        boolean online = context.mainViewModel.hasConnectivity();
        if (!online) {
            askedOffline.put(serviceId, viewModel);
        }
        viewModel.startBoxListCall(online);
    }

    private int countUnread(String serviceId, String boxId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ReadFormDataDAO dao = new ReadFormDataDAO(realm);
            return boxId == null ? dao.getReadFormResults(serviceId, false).size() : dao.getReadFormResults(serviceId, boxId, false).size();
        }
    }

    private void openBox(ServiceItem item, Box box) {
        EsqLocationManager.shared.setLocationIsNeededByServiceItem(item.isNeedsLocation());
        Intent intent;
        if (box.getLink() != null) {
            intent = ESQLinkUtil.getNavigationIntent(box.getLink(), item.getServiceId());
        } else {
            intent = IntentUtils.getFormActivityIntent(item.getServiceId(), box.getBoxid(), box.showMapFeature(), box.isFullscreen(), null);
        }
        if (intent != null) {
            context.startActivityForwardAnimation(intent);
        }
    }

    private class BoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ServiceItem item;
        private final List<Box> boxes;

        BoxAdapter(ServiceItem item, List<Box> boxes) {
            this.item = item;
            this.boxes = boxes;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BoxItemBinding binding = BoxItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(binding.getRoot()) {
            };
            binding.getRoot().setTag(binding);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Box box = boxes.get(position);
            BoxItemBinding binding = (BoxItemBinding) holder.itemView.getTag();
            binding.boxTitle.setText(box.getTitle());
            binding.boxIcon.setIcon(box.getIconName() != null ? box.getIconName() : "");
            binding.boxIcon.setTextColor(Utils.parseColor(context, box.getIconColorCode(), ContextCompat.getColor(context, R.color.color_on_surface)));
            int unread = countUnread(item.getServiceId(), box.getBoxid());
            binding.boxCount.setText(unread > 0 ? String.valueOf(unread) : "");
            binding.boxCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> openBox(item, box));
        }

        @Override
        public int getItemCount() {
            return boxes.size();
        }
    }
}
