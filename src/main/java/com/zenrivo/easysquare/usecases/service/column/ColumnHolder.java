/*
 * View holder for one column cell of the service grid; it keeps the inner RecyclerView found by
 * the column_item id so a renderer can fill it.
 */
package com.zenrivo.easysquare.usecases.service.column;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;

class ColumnHolder extends RecyclerView.ViewHolder {


    RecyclerView column;

    /**
     * Constructor
     * @param itemView View
     */
    ColumnHolder(View itemView) {
        super(itemView);

        column = (RecyclerView) itemView.findViewById(R.id.column_item);

    }
}
