/*
 * Caches the child views of one service tile, looked up once by id when the holder is created, so
 * binding code can reach them without repeated lookups. The given click listener is set on the
 * whole tile view. The fields are package-private so code in this package can read them directly.
 */
package com.zenrivo.easysquare.usecases.service.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

/**
 * Holds the views of one service tile (service_item or service_item_small, which share their ids).
 */
public class ServiceItemHolder extends RecyclerView.ViewHolder {

    ConstraintLayout serviceItemLayout;
    LinearLayout topContainer;
    IconTextView serviceIcon;
    TextView serviceTitle;
    TextView notificationText;
    IconTextView listIcon;
    TextView listToggle;
    RecyclerView boxListRecycler;
    ProgressBar serviceProgress;

    /**
     * findViewById returns null for an id the inflated layout lacks, so a field stays null for any
     * view missing from the layout used.
     */
    public ServiceItemHolder(View v, View.OnClickListener serviceItemClickListener) {
        super(v);
        // The renderer tags the item view with this holder and its model.
        v.setOnClickListener(serviceItemClickListener);

        serviceItemLayout = v.findViewById(R.id.service_item_layout);
        topContainer = v.findViewById(R.id.top_container);
        serviceIcon = v.findViewById(R.id.service_icon);
        serviceTitle = v.findViewById(R.id.service_title);
        notificationText = v.findViewById(R.id.notification_text);
        listIcon = v.findViewById(R.id.list_icon);
        listToggle = v.findViewById(R.id.list_toggle);
        boxListRecycler = v.findViewById(R.id.box_list_recycler);
        serviceProgress = v.findViewById(R.id.service_progress);
    }
}
