/*
 * Shows stored base URL accounts in a RecyclerView, with a username, a URL and a login button on
 * each row. Tapping the button passes that row's item to the listener. deleteItem takes an item
 * out of both the list and the database and remembers it, and restoreItem puts the remembered item
 * back into both. The list changes on the calling thread, while database work runs on a background
 * executor.
 */
package com.zenrivo.easysquare.usecases.onboarding.developermode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.zenrivo.easysquare.EasysquareApplication
import com.zenrivo.easysquare.R
import com.zenrivo.easysquare.database.data.BaseUrlAccountData
import com.zenrivo.easysquare.database.roomdatabase.AppDatabase

import java.util.concurrent.Executors

class BaseUrlListAdapter(
    private val mBaseUrlList: MutableList<BaseUrlAccountData>,
    private val listener: (BaseUrlAccountData) -> Unit,
) : RecyclerView.Adapter<BaseUrlListAdapter.ViewHolder>() {

    /**
     * Holds only the most recent item removed by deleteItem, which restoreItem puts back. It is
     * null until the first delete.
     */
    private var restoreItem: BaseUrlAccountData? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvAccountName: TextView = itemView.findViewById(R.id.account_name)
        var tvBaseUrl: TextView = itemView.findViewById(R.id.base_url)
        var btnLogIn: MaterialButton = itemView.findViewById(R.id.login_button)
    }

    var context: Context? = null
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val baseUrlDeveloperView = inflater.inflate(R.layout.baseurl_listitem_developer_view, parent, false)
        return ViewHolder(baseUrlDeveloperView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val baseUrlAccountData = mBaseUrlList[position]
        holder.tvAccountName.text = baseUrlAccountData.username
        holder.tvBaseUrl.text = baseUrlAccountData.baseurl
        // The listener is set again each time a holder is bound, so a recycled row reports its
        // current item and not an old one.
        holder.btnLogIn.setOnClickListener { listener(baseUrlAccountData) }
    }

    override fun getItemCount(): Int {
        return mBaseUrlList.size
    }

    /**
     * The list is updated and notified before the database delete finishes, so the row disappears
     * at once. The position must be inside the list, or removeAt throws.
     */
    fun deleteItem(position: Int) {
        val dp = mBaseUrlList[position]
        restoreItem = dp
        mBaseUrlList.removeAt(position)
        notifyItemRemoved(position)

        // Room rejects queries on the main thread by default, so the delete runs on a new
        // single-thread executor.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val db = AppDatabase.getInstance(EasysquareApplication.getInstance().applicationContext) as AppDatabase
            db.baseUrlAccountDao().delete(dp)
        }
    }

    fun restoreItem() {
        restoreItem?.let {
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                val db = AppDatabase.getInstance(EasysquareApplication.getInstance().applicationContext) as AppDatabase
                val baseUrlDao = db.baseUrlAccountDao()
                // Inserts the item captured when restore was requested
                baseUrlDao.insert(it)
            }
            // The item goes back at the end of the list, not at its old position.
            // notifyDataSetChanged rebinds every row because no index is known for it.
            mBaseUrlList.add(it)
            notifyDataSetChanged()
        }
    }
}
