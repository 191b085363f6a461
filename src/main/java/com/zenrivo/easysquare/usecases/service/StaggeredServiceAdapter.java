/*
 * Drives a RecyclerView of mixed item models and hands view creation and binding to a renderer
 * registered for each view type. setItems replaces the list and rebuilds an index from nested
 * service ids to the position of the column that holds them, and the lookup methods read that
 * index. The constructor opens a Realm and redraws every row whenever the read-form results
 * change. The Realm is closed when the adapter is detached. A renderer must be registered for
 * every type in the list before rows are shown, because an unknown type throws.
 */
package com.zenrivo.easysquare.usecases.service;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.data.service.ServiceFolder;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.database.ReadFormDataDAO;
import com.zenrivo.easysquare.database.data.ReadFormData;
import com.zenrivo.easysquare.usecases.service.column.ColumnModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

public class StaggeredServiceAdapter extends RecyclerView.Adapter {

    /**
     * Renderers are keyed by their getType(). registerRenderer allows only one renderer per type.
     */
    private final SparseArray<StaggeredServiceViewRenderer> mRenders = new SparseArray<>();
    private final ArrayList<ItemModel> mItems = new ArrayList<>();
    /**
     * Keys are the service ids themselves, with null for a null id. Values are the column's
     * position in mItems.
     */
    private final HashMap<String, Integer> nestedItemsColumnPosition = new HashMap<>();

    /**
     * The Realm is opened in the constructor and closed on detach. results is kept as a field so
     * its change listener stays attached.
     */
    private Realm realm;
    private RealmResults<ReadFormData> results;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        StaggeredServiceViewRenderer viewRenderer = mRenders.get(viewType);
        if (viewRenderer == null) {
            throw new RuntimeException("Not supported Item View Type: " + viewType);
        }

        return viewRenderer.createViewHolder(parent);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (realm != null) {
            realm.close();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemModel item = getItem(position);
        // The renderer is chosen by the item's own type, not by the holder. The unchecked bindView
        // call works only if the renderer for that type accepts that model class and holder class.
        final StaggeredServiceViewRenderer viewRenderer = mRenders.get(item.getType());
        if (viewRenderer == null) {
            throw new RuntimeException("Not supported View Holder: " + holder);
        }

        viewRenderer.bindView(item, holder);
    }

    StaggeredServiceAdapter() {
        realm = Realm.getDefaultInstance();
        results = new ReadFormDataDAO(realm).getReadFormResults();
        // Any change to the stored read-form data redraws every row; the change set is ignored.
        results.addChangeListener((results, changeSet) -> {
            notifyDataSetChanged();
        });
    }

    void registerRenderer(final StaggeredServiceViewRenderer viewRenderer) {
        int viewType = viewRenderer.getType();
        if (mRenders.get(viewType) != null) {
            throw new RuntimeException("ViewRenderer already exist with this type: " + viewType);
        }
        mRenders.put(viewType, viewRenderer);
    }

    /**
     * Returns the live backing list. Editing it directly skips the index rebuild in setItems and
     * does not notify the view.
     */
    public ArrayList<ItemModel> getItems() {
        return mItems;
    }

    private ItemModel getItem(final int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position).getType();
    }

    /**
     * Copies the given items, so later changes to the argument list do not affect the adapter.
     */
    public void setItems(final ArrayList<ItemModel> items) {
        nestedItemsColumnPosition.clear();
        mItems.clear();
        mItems.addAll(items);

        // Map each nested service id to the position of its column
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ColumnModel) {
                for (final ServiceItem serviceItem : ((ColumnModel) mItems.get(i)).getItems()) {
                    // When one id appears in several columns, the later column wins. For example,
                    // an id found in the columns at positions 2 and 5 maps to 5.
                    nestedItemsColumnPosition.put(serviceItem.getServiceId(), i);
                }
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Returns null when the id is not in any column.
     */
    Integer getPositionForNestedService(String serviceId) {
        return nestedItemsColumnPosition.get(serviceId);
    }

    /**
     * Returns the position of the first folder whose service group equals the given id. When no
     * folder matches it returns 0, so position 0 is also the fallback.
     */
    int getServiceGroupIndex(String serviceGroupId) {
        for (ItemModel item : mItems) {
            if (item instanceof ServiceFolder && ((ServiceFolder) item).getServiceGroup().equals(serviceGroupId)) {
                return mItems.indexOf(item);
            }
        }

        return 0;
    }

    /**
     * Searches the columns in list order and returns the first nested item whose xuClass equals
     * the argument. TextUtils.equals also handles null item classes. Returns null for a null
     * argument or when nothing matches.
     */
    ServiceItem getServiceItem(String xuClass) {
        if (xuClass != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i) instanceof ColumnModel) {
                    for (final ServiceItem serviceItem : ((ColumnModel) mItems.get(i)).getItems()) {
                        if (TextUtils.equals(serviceItem.getXuClass(), xuClass)) {
                            return serviceItem;
                        }
                    }
                }
            }
        }
        return null;
    }
}
