/*
 * Binds a form head into a compact list row: an optional icon, a title, an optional subtitle and a
 * background tinted from the item's colour or rebuilt from the layout's original. The title goes
 * to one of two text views, depending on whether a subtitle is present. The constructor captures
 * the original background's constant state once, so later binds can build a fresh copy of it. The
 * row's selected state follows the adapter's selected id. The click listener calls the adapter's
 * listener only for items other than the selected one.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class ViewHolderShortStyle extends RecyclerView.ViewHolder {
    private final ConstraintLayout clFormHead;
    private final TextView tvTitle;
    private final TextView tvTitleSingle;
    private final TextView tvSubtitle;
    private final IconTextView iconTvIcon;
    /**
     * Constant state of the background as inflated, or null if the layout had none; it is used to
     * rebuild a fresh background for items that carry no colour.
     */
    private final Drawable.ConstantState defaultBackground;

    public Box box;
    public FormHeadAdapter formHeadAdapter;

    public ViewHolderShortStyle(View itemView, FormHeadAdapter formHeadAdapter,Box box) {
        super(itemView);
        this.formHeadAdapter = formHeadAdapter;
        this.box=box;
        clFormHead = (ConstraintLayout) itemView.findViewById(R.id.cl_formhead);
        Drawable background = clFormHead.getBackground();
        defaultBackground = background != null ? background.getConstantState() : null;
        tvTitle = (TextView) itemView.findViewById(R.id.textViewShortStyle_title);
        tvTitleSingle= (TextView) itemView.findViewById(R.id.textViewShortStyle_titleSingle);
        tvSubtitle = (TextView) itemView.findViewById(R.id.textViewShortStyle_subtitle);
        iconTvIcon = (IconTextView) itemView.findViewById(R.id.iconTextViewSortStyle_icon);
    }



    /**
     * When box is null the views are left untouched and only the click listener is installed.
     */
    public void bindData(FormHead mItem, Context context) {
        if(box!=null){
            if (mItem.getIcon() != null){
                iconTvIcon.setIcon(mItem.getIcon());
                iconTvIcon.setVisibility(View.VISIBLE);
            }else{
                iconTvIcon.setVisibility(View.GONE);
            }

            clFormHead.setVisibility(View.VISIBLE);


            // tvTitle is used only when both title and subtitle are non-empty. For title "A" with
            // subtitle "" or null, the next block puts it in tvTitleSingle instead. So exactly one
            // of the two shows for a non-empty title, and neither shows for a null or empty one.
            if (mItem.getTitle() != null && !(mItem.getTitle().isEmpty() || (mItem.getSubtitle()==null ||( mItem.getSubtitle()!=null && mItem.getSubtitle().isEmpty())) )) {
                tvTitle.setText(mItem.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }else{
                tvTitle.setVisibility(View.GONE);

            }

            if (mItem.getTitle() != null && (!mItem.getTitle().isEmpty() &&(mItem.getSubtitle()==null || (mItem.getSubtitle()!=null &&  mItem.getSubtitle().isEmpty() ) ))) {
                tvTitleSingle.setText(mItem.getTitle());
                tvTitleSingle.setVisibility(View.VISIBLE);
            }else{
                tvTitleSingle.setVisibility(View.GONE);

            }


            if (mItem.getSubtitle() != null && !mItem.getSubtitle().isEmpty()){
                tvSubtitle.setText(mItem.getSubtitle());
                tvSubtitle.setVisibility(View.VISIBLE);
            }else{
                tvSubtitle.setVisibility(View.GONE);
            }

            if (mItem.getBackgroundColor() != null) {
                // Assumes the background is a StateListDrawable whose first two children are
                // GradientDrawables. mutate() gives this row its own drawable state, so tinting
                // does not spread to other rows that share it.
                StateListDrawable stateListDrawable=(StateListDrawable)clFormHead.getBackground().mutate();
                DrawableContainer.DrawableContainerState drawableContainerState=(DrawableContainer.DrawableContainerState)stateListDrawable.getConstantState();
                Drawable drawable[]=drawableContainerState.getChildren();

                GradientDrawable gradientDrawableStroke=(GradientDrawable) drawable[0];
                GradientDrawable gradientDrawable=(GradientDrawable) drawable[1];
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                int colorBg=Color.parseColor(mItem.getBackgroundColor());
                // Child 0 gets the colour at alpha 63 of 255 (about 25%) with a 1 px stroke in the
                // full colour; child 1 gets alpha 38 (about 15%) and no stroke.
                gradientDrawableStroke.setColor(ColorUtils.setAlphaComponent(colorBg, 63));
                gradientDrawableStroke.setStroke(1,colorBg);
                gradientDrawable.setColor(ColorUtils.setAlphaComponent(colorBg, 38));
                gradientDrawable.setStroke(0,0);

            } else if (defaultBackground != null) {
                // A recycled holder still carries the earlier item's colour.
                clFormHead.setBackground(defaultBackground.newDrawable(context.getResources()));
            }

            // Setting the selected state lets a state-dependent background draw the highlight for
            // the adapter's selected item.
            clFormHead.setSelected(mItem.getId().equals(formHeadAdapter.getSelectedItemID()));
        }


        //Set click listener in case the item isn't selected already
        itemView.setOnClickListener((v)->{
            if (formHeadAdapter.getmListener() != null) {
                // Notify the listener that an item has been selected.

                if (!mItem.getId().equals(formHeadAdapter.getSelectedItemID())) {
                    // Clicks on the already selected item are ignored; any other item passes its
                    // id and the adapter's getShowOnlyQuickMarked value.
                    formHeadAdapter.getmListener().onFormHeadClicked(mItem.getId(), formHeadAdapter.getShowOnlyQuickMarked());
                }

            }
        });
    }



}
