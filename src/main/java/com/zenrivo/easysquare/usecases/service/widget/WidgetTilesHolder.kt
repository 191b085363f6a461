/*
 * View holder for one widget card: an icon, a title, a "more" text view and three WidgetTileView
 * tiles. It looks up these views once so binding code can reuse them. A single click listener
 * passed in by the creator is attached to the whole item view.
 */
package com.zenrivo.easysquare.usecases.service.widget

import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zenrivo.easysquare.R
import com.zenrivo.easysquare.util.widget.IconTextView

class WidgetTilesHolder(itemView: View, serviceItemClickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
    /**
     * These fields are nullable because findViewById returns null when an id is missing from the
     * inflated layout.
     */
    var widgetCard: CardView?
    var widgetIcon: IconTextView?
    var widgetTitle: MaterialTextView?
    var widgetMore: MaterialTextView?
    var widgetFirstTileView: WidgetTileView?
    var widgetSecondTileView: WidgetTileView?
    var widgetThirdTileView: WidgetTileView?
    var topSeparator: Guideline? = null

    init {
        // The whole row shares the one listener passed in by whoever creates the holder.
        itemView.setOnClickListener(serviceItemClickListener)
        widgetCard = itemView.findViewById(R.id.widgetTilesCard)
        widgetIcon = itemView.findViewById(R.id.widgetTilesIcon)
        widgetTitle = itemView.findViewById(R.id.widgetTilesTitle)
        widgetMore = itemView.findViewById(R.id.widgetTilesMore)
        widgetFirstTileView = itemView.findViewById(R.id.widgetTilesFirstTile)
        widgetSecondTileView = itemView.findViewById(R.id.widgetTilesSecondTile)
        widgetThirdTileView = itemView.findViewById(R.id.widgetTilesThirdTile)
    }
}
