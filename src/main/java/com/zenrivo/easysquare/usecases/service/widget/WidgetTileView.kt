/*
 * Custom tile that inflates widget_tile into itself and shows either a subtitle-only empty state
 * or a full tile with title, value, unit and an optional tinted icon. Callers assign the public
 * fields and then call showTile or showEmptyTile. The fields are read only by those calls, so
 * changing a field alone leaves the view as it is. The constructor starts the tile in the empty
 * state.
 */
package com.zenrivo.easysquare.usecases.service.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrivo.easysquare.R
import com.zenrivo.easysquare.data.service.WidgetIcon
import com.zenrivo.easysquare.util.Utils
import com.zenrivo.easysquare.util.widget.IconTextView

class WidgetTileView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * These are plain properties with no redraw logic; call a show method after changing them.
     */
    var consumptionValue: String = ""
    var consumptionUnit: String = ""
    var subTitle: String = ""
    var title: String = ""
    /**
     * Neither show method reads style.
     */
    var style: String = ""
    var icon: WidgetIcon = WidgetIcon()

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_tile, this, true)
        // At construction the subtitle is still its initial value, so only the subtitle view is
        // visible.
        showEmptyTile()
    }

    fun showEmptyTile() {
        findViewById<TextView>(R.id.widgetTile_title).visibility = View.GONE
        findViewById<IconTextView>(R.id.widgetTile_icon).visibility = View.GONE
        findViewById<TextView>(R.id.widgetTile_value).visibility = View.GONE
        findViewById<TextView>(R.id.widgetTile_unit).visibility = View.GONE
        findViewById<TextView>(R.id.widgetTile_subtitle).visibility = View.VISIBLE

        findViewById<TextView>(R.id.widgetTile_subtitle).text = subTitle
        // Six lines are allowed here because the subtitle is the only visible text; showTile
        // resets this to two.
        findViewById<TextView>(R.id.widgetTile_subtitle).maxLines = 6
    }

    fun showTile() {
        // Set first because an earlier showEmptyTile may have raised the limit to six.
        findViewById<TextView>(R.id.widgetTile_subtitle).maxLines = 2

        // Subtitle
        if (subTitle.isEmpty()) {
            // An empty subtitle is hidden rather than left as a blank line.
            findViewById<TextView>(R.id.widgetTile_subtitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.widgetTile_subtitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.widgetTile_subtitle).text = subTitle
        }

        // Title
        findViewById<TextView>(R.id.widgetTile_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.widgetTile_title).text = title

        // Consumption
        findViewById<TextView>(R.id.widgetTile_unit).visibility = View.VISIBLE
        // Title, unit and value are shown even when their strings are empty.
        findViewById<TextView>(R.id.widgetTile_unit).text = consumptionUnit
        findViewById<TextView>(R.id.widgetTile_value).visibility = View.VISIBLE
        findViewById<TextView>(R.id.widgetTile_value).text = consumptionValue

        // Icon
        if (icon.iconName.isNotEmpty()) {
            findViewById<IconTextView>(R.id.widgetTile_icon).visibility = View.VISIBLE
            findViewById<IconTextView>(R.id.widgetTile_icon).setIcon(icon.iconName)
            findViewById<IconTextView>(R.id.widgetTile_icon).setTextColor(Color.WHITE)

            val drawable = findViewById<IconTextView>(R.id.widgetTile_icon).background
            // mutate() stops the tint from reaching other views that share this drawable's state.
            drawable?.mutate()
            // The tint comes from icon.bgColor through Utils.parseColor, with 0 passed as the
            // third argument.
            val bgColor = Utils.parseColor(context, icon.bgColor, 0)
            drawable?.setTint(bgColor)
            // The background is reassigned only when one exists; a null background stays as it is.
            if (drawable != null) {
                findViewById<IconTextView>(R.id.widgetTile_icon).background = drawable
            }

        } else {
            // With no icon name, the icon view is removed from the layout.
            findViewById<IconTextView>(R.id.widgetTile_icon).visibility = View.GONE
        }
    }
}
