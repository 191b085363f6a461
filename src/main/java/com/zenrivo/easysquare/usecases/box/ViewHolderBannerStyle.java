/*
 * Binds a FormHead as a banner row with an optional background color, icon, title and subtitle.
 * The constructor stores the adapter and box, finds the views and remembers the layout's original
 * background. bindData does nothing when box is null. Otherwise each optional field is shown when
 * present and set to GONE when null or empty, so a recycled row never keeps content from a
 * previous item.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class ViewHolderBannerStyle extends RecyclerView.ViewHolder {
    public FormHeadAdapter formHeadAdapter;
    public Box box;

    private final RelativeLayout rlBanner;
    private final TextView tvTitle;
    private final TextView tvSubtitle;
    private final IconTextView iconTvIcon;
    private final Drawable defaultBackground;

    public ViewHolderBannerStyle(View itemView, FormHeadAdapter adapter, Box box) {
        super(itemView);
        this.formHeadAdapter = adapter;
        this.box = box;

        this.rlBanner = itemView.findViewById(R.id.relativeLayout_shortStyle_banner);
        // Captured once from the inflated layout so bindData can restore it for an item without a
        // color, after an earlier item replaced it with a ColorDrawable.
        this.defaultBackground = rlBanner.getBackground();
        this.tvTitle = itemView.findViewById(R.id.textView_shortStyle_banner_title);
        this.tvSubtitle = itemView.findViewById(R.id.textView_shortStyle_banner_subtitle);
        this.iconTvIcon = itemView.findViewById(R.id.textView_shortStyle_banner_icon);
    }

    public void bindData(FormHead mItem, Context context) {
        if (box != null) {
            Resources res = itemView.getResources();

            if (mItem.getBackgroundColor() != null) {
                // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name;
                // anything else throws IllegalArgumentException, which is not caught here.
                this.rlBanner.setBackground(new ColorDrawable(Color.parseColor(mItem.getBackgroundColor())));
            } else {
                this.rlBanner.setBackground(defaultBackground);
            }

            // Visibility is set in both branches because a recycled holder may still show the icon
            // from its previous item.
            if (mItem.getIcon() != null){
                this.iconTvIcon.setIcon(mItem.getIcon());
                iconTvIcon.setVisibility(View.VISIBLE);
            }else{
                iconTvIcon.setVisibility(View.GONE);
            }

            if (mItem.getTitle() != null) {
                if (!mItem.getTitle().isEmpty()) {
                    tvTitle.setText(mItem.getTitle());
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (mItem.getSubtitle() != null) {
                if (!mItem.getSubtitle().isEmpty()) {
                    // Long subtitles go through Utils.truncateString with a limit of 280 before
                    // display.
                    tvSubtitle.setText(Utils.truncateString(mItem.getSubtitle(), 280));
                    tvSubtitle.setVisibility(View.VISIBLE);
                } else {
                    tvSubtitle.setVisibility(View.GONE);
                }
            } else {
                tvSubtitle.setVisibility(View.GONE);
            }
        }

    }
}
