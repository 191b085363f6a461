/*
 * Fills a WidgetTilesHolder from a ServiceItem's widget data. It first sets the header icon, title
 * and "more" label, then fills up to three tile views from the item's tile list. Each shown tile
 * gets its title, value, unit, subtitle and icon, and its style decides between the full and empty
 * presentation. The holder and model are also stored as tags on the item view, keyed by string
 * resource ids.
 */
package com.zenrivo.easysquare.usecases.service.widget

import android.view.View
import androidx.core.content.ContextCompat
import com.zenrivo.easysquare.R
import com.zenrivo.easysquare.data.service.ServiceItem
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity
import com.zenrivo.easysquare.util.Utils

/**
 * The activity supplies the colors and strings used during binding.
 */
class WidgetTilesViewRenderer(val context: StaggeredServicesActivity) {

    fun bindView(model: ServiceItem, holder: WidgetTilesHolder) {
        // Without widget data the method returns before touching the holder, so a recycled holder
        // keeps whatever it showed last.
        val widgetData = model.widgetData ?: return
        // A given iconColor string goes through Utils.parseColor with color_on_surface as its
        // fallback resource. A null iconColor resolves color_on_surface directly.
        val iconColor: Int = model.iconColor?.let {
            Utils.parseColor(context, it, R.color.color_on_surface)
        } ?: ContextCompat.getColor(context, R.color.color_on_surface)
        holder.apply {
            itemView.setTag(R.string.tag_holder, this)
            itemView.setTag(R.string.tag_model, model)
            // A missing icon is GONE and frees its space, while a missing title (below) is only
            // INVISIBLE and keeps its space in the layout.
            widgetIcon?.visibility = if (model.iconName == null) View.GONE else View.VISIBLE
            // An empty icon name is passed even when the icon is hidden.
            widgetIcon?.setIcon(model.iconName ?: "")
            widgetIcon?.setTextColor(iconColor)
            widgetTitle?.visibility = if (widgetData.title == null) View.INVISIBLE else View.VISIBLE
            widgetTitle?.text = widgetData.title ?: ""
            widgetMore?.visibility = View.VISIBLE
            widgetMore?.text = context.getText(R.string.widget_tiles_more)
        }
        // widgetTiles must hold at least one entry; a second or third slot without a tile is
        // hidden.
        val firstWidgetTile = widgetData.tiles.widgetTiles[0]
        holder.apply {
            widgetFirstTileView?.title = firstWidgetTile?.title.toString()
            widgetFirstTileView?.consumptionValue = firstWidgetTile?.value.toString()
            widgetFirstTileView?.consumptionUnit = firstWidgetTile?.unit.toString()
            widgetFirstTileView?.subTitle = firstWidgetTile?.subtitle.toString()
            // Each tile that is shown must carry a non-null icon, since `!!` throws otherwise.
            widgetFirstTileView?.icon = firstWidgetTile?.icon!!
            // Only the exact style "value" shows the full tile. Any other style, including null,
            // falls to showEmptyTile.
            if (firstWidgetTile?.style.equals("value")) {
                widgetFirstTileView?.showTile()
            } else {
                widgetFirstTileView?.showEmptyTile()
            }
        }
        // getOrNull maps list size to slots: with one tile, slots two and three are GONE; with two
        // tiles, only slot three is GONE. Entries past index 2 are never shown.
        val secondWidgetTile = widgetData.tiles.widgetTiles.getOrNull(1)
        // Visibility is set before the null check, so a recycled holder hides a slot that an
        // earlier, longer list had filled.
        holder.widgetSecondTileView?.visibility = if (secondWidgetTile == null) View.GONE else View.VISIBLE
        if (secondWidgetTile != null) holder.apply {
            widgetSecondTileView?.title = secondWidgetTile?.title.toString()
            widgetSecondTileView?.consumptionValue = secondWidgetTile?.value.toString()
            widgetSecondTileView?.consumptionUnit = secondWidgetTile?.unit.toString()
            widgetSecondTileView?.subTitle = secondWidgetTile?.subtitle.toString()
            widgetSecondTileView?.icon = secondWidgetTile?.icon!!
            if (secondWidgetTile?.style.equals("value")) {
                widgetSecondTileView?.showTile()
            } else {
                widgetSecondTileView?.showEmptyTile()
            }
        }
        // The third slot follows the same visibility rule and binding as the second.
        val thirdWidgetTile = widgetData.tiles.widgetTiles.getOrNull(2)
        holder.widgetThirdTileView?.visibility = if (thirdWidgetTile == null) View.GONE else View.VISIBLE
        if (thirdWidgetTile != null) holder.apply {
            widgetThirdTileView?.title = thirdWidgetTile?.title.toString()
            widgetThirdTileView?.consumptionValue = thirdWidgetTile?.value.toString()
            widgetThirdTileView?.consumptionUnit = thirdWidgetTile?.unit.toString()
            widgetThirdTileView?.subTitle = thirdWidgetTile?.subtitle.toString()
            widgetThirdTileView?.icon = thirdWidgetTile?.icon!!
            if (thirdWidgetTile?.style.equals("value")) {
                widgetThirdTileView?.showTile()
            } else {
                widgetThirdTileView?.showEmptyTile()
            }
        }
    }
}
