/*
 * Backs a list of search results with a fixed list. Each row shows the result's type and title in
 * two TextViews. Its filter hands back the same list for every query.
 */
package com.zenrivo.easysquare.usecases.servicelevelsearch

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.zenrivo.easysquare.R
import timber.log.Timber

/**
 * The data list is read on every call and is never replaced or narrowed by the filter.
 */
class SearchResultAdapter(
    val context: Context,
    val data: List<SearchResult>
) : BaseAdapter(), Filterable {
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * A row's id is simply its position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Without a recycled view, a new row is inflated through the context, which must be an
     * Activity. A recycled view instead has both of its texts overwritten for the new position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (convertView == null) {
            try {
                val view = (context as Activity).layoutInflater.inflate(R.layout.item_sls_search_result, parent, false)
                val textTypeView = view.findViewById<TextView>(R.id.txtSearchType)
                textTypeView.text = data[position].cType
                val textTitleView = view.findViewById<TextView>(R.id.txtSearchTitle)
                textTitleView.text = data[position].cTitle
                return view
            } catch (e: Exception) {
                Timber.e("Got no view for search result item on position %s", position)
            }
        }
        convertView!!.findViewById<TextView>(R.id.txtSearchType).text = data[position].cType
        convertView.findViewById<TextView>(R.id.txtSearchTitle).text = data[position].cTitle
        return convertView
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Every query, including null, yields the full data list.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                filterResults.values = data
                return filterResults
            }

            /**
             * Publishing ignores the results and only asks attached views to redraw.
             */
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                notifyDataSetChanged()
            }
        }
    }
}
