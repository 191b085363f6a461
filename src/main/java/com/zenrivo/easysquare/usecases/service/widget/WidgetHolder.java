/*
 * Holds the child views of one service widget card in a RecyclerView row, so the renderer can
 * rebind them without looking them up again.
 */
package com.zenrivo.easysquare.usecases.service.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class WidgetHolder extends RecyclerView.ViewHolder {

    ConstraintLayout widgetCard;
    IconTextView widgetIcon;
    MaterialTextView widgetTitle;
    MaterialTextView widgetDate;
    Guideline topSeparator;
    ImageView widgetImage;
    MaterialTextView widgetSubtitle;
    MaterialTextView widgetAbstract;

    /**
     * The click listener goes on the whole row view. The renderer tags that view with this holder
     * and its model, so the listener can read both back from the clicked view.
     */
    public WidgetHolder(View v, View.OnClickListener serviceItemClickListener) {
        super(v);
        v.setOnClickListener(serviceItemClickListener);

        // These lookups run once per holder; the renderer later detaches and re-adds these same
        // view objects on every bind.
        widgetCard = v.findViewById(R.id.service_item_layout);

        widgetIcon = v.findViewById(R.id.widget_icon);
        widgetTitle = v.findViewById(R.id.widget_title);
        widgetDate = v.findViewById(R.id.widget_date);
        topSeparator = v.findViewById(R.id.top_separator);
        widgetImage = v.findViewById(R.id.widget_image);
        widgetSubtitle = v.findViewById(R.id.widget_subtitle);
        widgetAbstract = v.findViewById(R.id.widget_abstract);
    }

}
