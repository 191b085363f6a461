/*
 * Base RecyclerView holder for form-head list rows. The constructor finds the views of five
 * stacked rows once: title and date with unread, replied and favourite icons; subtitle and
 * distance; address; two images plus a property table; and an abstract. It also finds a loading
 * spinner and a separator, and exposes them all as public fields. Subclasses assign
 * formHeadAdapter and box and implement bindData to fill these views for one FormHead. Because the
 * references are kept on the holder, a subclass may detach and re-add the views during binding,
 * and they stay valid across rebinds of the recycled holder.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.util.widget.IconTextView;

public abstract class ViewHolderAbstract extends RecyclerView.ViewHolder {
    /**
     * Assigned by subclasses, not here; bindData reads adapter state through it, such as the
     * Realm, the service id and the selection.
     */
    public FormHeadAdapter formHeadAdapter;
    public Box box;
    public FormHead mItem;
    //superrow
    public LinearLayout ll1;
    public IconTextView ll1IconUnRead;
    public IconTextView ll1IconReplied;
    public IconTextView ll1IconFavourite;
    public MaterialTextView ll1TxtTitle;
    public MaterialTextView ll1TxtDate;
    //subrow
    public LinearLayout ll2;
    public View ll2Spacer;
    public MaterialTextView ll2SubTitle;
    public MaterialTextView ll2Distance;
    //addressrow
    public LinearLayout ll3;
    public View ll3Spacer;
    public MaterialTextView ll3Address;
    //propertiesrow
    public LinearLayout ll4;
    public View ll4Spacer;
    public ImageView ll4Image1;
    public ImageView ll4Image2;
    public TableLayout ll4Table;
    //abstractrow
    public LinearLayout ll5;
    public View ll5Spacer;
    public TextView ll5Abstract;
    //loading indicator
    public SpinKitView spinKit;
    //separator
    public View separator;

    public ViewHolderAbstract(View view) {
        super(view);
        //superrow
        ll1 = view.findViewById(R.id.ll_formhead_row1);
        ll1IconReplied = view.findViewById(R.id.icon_formhead_row1replied);
        ll1IconUnRead = view.findViewById(R.id.icon_formhead_row1unread);
        ll1IconFavourite = view.findViewById(R.id.icon_formhead_row1favourite);
        ll1TxtTitle = view.findViewById(R.id.txt_formhead_row1title);
        ll1TxtDate = view.findViewById(R.id.txt_formhead_row1date);
        //subrow
        ll2 = view.findViewById(R.id.ll_formhead_row2);
        ll2Spacer = view.findViewById(R.id.ll_formhead_row2spacer);
        ll2SubTitle = view.findViewById(R.id.txt_formhead_row2subtitle);
        ll2Distance = view.findViewById(R.id.txt_formhead_row2distance);
        //addressrow
        ll3 = view.findViewById(R.id.ll_formhead_row3);
        ll3Spacer = view.findViewById(R.id.ll_formhead_row3spacer);
        ll3Address = view.findViewById(R.id.txt_formhead_row3address);
        //propertiesrow
        ll4 = view.findViewById(R.id.ll_formhead_row4);
        ll4Spacer = view.findViewById(R.id.ll_formhead_row4spacer);
        ll4Image1 = view.findViewById(R.id.iv_formhead_1);
        ll4Image2 = view.findViewById(R.id.iv_formhead_2);
        ll4Table = view.findViewById(R.id.include_formhead_row4dynamic);
        //abstractrow
        ll5 = view.findViewById(R.id.ll_formhead_row5);
        ll5Spacer = view.findViewById(R.id.ll_formhead_row5spacer);
        ll5Abstract = view.findViewById(R.id.txt_formhead_row5abstract);
        //loading indicator
        spinKit = view.findViewById(R.id.ll_formhead_spinkit);
        //separator
        separator = view.findViewById(R.id.fl_formhead_separator);
        if (separator != null) {
            // mutate gives this separator its own drawable state, so later changes to it, such as
            // alpha or tint, do not spread to other views sharing the same drawable resource.
            separator.getBackground().mutate();
            separator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called for each bound item; because the holder is reused for different items,
     * implementations must set every view they touch in both its shown and hidden state.
     */
    public abstract void bindData(FormHead mItem, Context context);

}
