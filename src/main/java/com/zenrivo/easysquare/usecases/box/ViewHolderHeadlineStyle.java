/*
 * Binds a FormHead as a headline row that shows only the item's category text. When box is null
 * nothing changes; otherwise the title shows the category text and is set to GONE when there is no
 * category or its text is empty.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;

public class ViewHolderHeadlineStyle extends RecyclerView.ViewHolder {
    public FormHeadAdapter formHeadAdapter;
    public Box box;

    private final TextView tvTitle;

    public ViewHolderHeadlineStyle(View itemView, FormHeadAdapter adapter, Box box) {
        super(itemView);
        this.formHeadAdapter = adapter;
        this.box = box;

        this.tvTitle = itemView.findViewById(R.id.textViewHeadlineStyle_title);
    }

    public void bindData(FormHead mItem, Context context) {
        if (box != null) {
            Resources res = itemView.getResources();

            if (mItem.getCategory() != null) {
                // Only emptiness is checked, so a present category must carry non-null text.
                if (!mItem.getCategory().getText().isEmpty()) {
                    tvTitle.setText(mItem.getCategory().getText());
                    tvTitle.setVisibility(View.VISIBLE);
                }else{
                    tvTitle.setVisibility(View.GONE);
                }
            }else{
                tvTitle.setVisibility(View.GONE);
            }


        }

    }
}
