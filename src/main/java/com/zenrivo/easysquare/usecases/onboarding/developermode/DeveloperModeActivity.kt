/*
 * Developer settings screen for editing the server base URL, turning a cache on or off, clearing
 * it, and choosing a saved base-URL account from a list that supports swipe-to-delete. onCreate
 * looks up the views once. onResume refills the URL field and the cache checkbox from the
 * presenter each time the screen comes back. Leaving through back passes the field's text to the
 * presenter. The account list is read from the Room database on a worker thread and bound to the
 * RecyclerView on the UI thread.
 */
package com.zenrivo.easysquare.usecases.onboarding.developermode

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.zenrivo.easysquare.EasysquareApplication
import com.zenrivo.easysquare.MVPBaseActivity
import com.zenrivo.easysquare.R
import com.zenrivo.easysquare.api.APIConstants
import com.zenrivo.easysquare.database.roomdatabase.AppDatabase
import com.zenrivo.easysquare.usecases.error.ErrorActivity
import com.zenrivo.easysquare.util.FileUtils
import java.util.concurrent.Executors

class DeveloperModeActivity : MVPBaseActivity<DeveloperModeView, DeveloperModePresenter>(), DeveloperModeView {

    /**
     * These view fields are nullable and assigned in onCreate, so the later `!!` accesses depend
     * on onCreate having run first.
     */
    private var editBaseUrl: EditText? = null
    private var checkBoxUseCache: CheckBox? = null
    private var editBaseUrlLayout: TextInputLayout? = null
    private var recyclerViewBaseUrlAccounts: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_developer)

        checkBoxUseCache = findViewById(R.id.checkbox_use_cache)
        editBaseUrl = findViewById(R.id.debug_tf_baseurl)
        editBaseUrlLayout = findViewById(R.id.debug_layout_baseurl)
        recyclerViewBaseUrlAccounts = findViewById<View>(R.id.recyclerViewBaseUrlAccounts) as RecyclerView
        setUpRecyclerView()
        val toolbar = findViewById<Toolbar>(R.id.easy_toolbar)
        setSupportActionBar(toolbar)

        title = resources.getString(R.string.onboarding_title_debug)
    }

    override fun onResume() {
        super.onResume()
        setTitle(R.string.onboarding_title_debug)
        // Runs on every resume, passing the application context to
        // FileUtils.logFilesPathRecursive.
        FileUtils.logFilesPathRecursive(applicationContext)
        // The field is reloaded from the presenter on each resume, so edits that were never saved
        // are replaced when the screen returns.
        editBaseUrl!!.setText(presenter!!.baseUrl)
        // APIConstants.EASYSQUARE_SERVER_URL appears under the field as helper text, for
        // comparison with the edited value.
        editBaseUrlLayout!!.helperText = APIConstants.EASYSQUARE_SERVER_URL
        checkBoxUseCache!!.isChecked = presenter!!.isCacheActive
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The typed text goes to the presenter unchanged and unvalidated, after the super call, so
        // an empty field is passed as an empty string.
        presenter!!.setBaseUrl(editBaseUrl!!.text.toString())
    }

    /**
     * This overload has the View-argument shape of a click handler and ignores the argument, so a
     * button reuses the same save-and-leave path.
     */
    fun onBackPressed(v: View) {
        onBackPressed()
    }

    fun clearCache(v: View) {
        presenter!!.clearCache()
        ErrorActivity.showInformation(this, getString(R.string.debug_cache_cleared))
    }

    fun restoreBaseUrl(v: View) {
        presenter!!.restoreBaseUrl()
        // The field is refreshed after restoring so it shows the presenter's new value.
        editBaseUrl!!.setText(presenter!!.baseUrl)
    }

    fun toggleCacheState(v: View) {
        // Flips the presenter's stored flag rather than reading checkBoxUseCache.isChecked, so the
        // result depends on the presenter's state.
        presenter!!.setCacheState(!presenter!!.isCacheActive)
    }


    private fun setUpRecyclerView() {
        // Saved accounts are read from the database off the main thread
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // This database read runs on the executor thread, not the main thread.
            val db = AppDatabase.getInstance(EasysquareApplication.getInstance().applicationContext) as AppDatabase

            val dataSet = db.baseUrlAccountDao().getAll().toMutableList()

            val adapter = BaseUrlListAdapter(dataSet,
                { item ->
                    presenter!!.setLogin(item)
                })

            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

            // The swipe callback gets the same adapter, which holds the mutable dataSet list.
            val itemTouchHelper = ItemTouchHelper(SwipeToDeleteCallback(this, adapter));

            // The list is set up and the swipe helper attached on the UI thread.
            runOnUiThread {
                recyclerViewBaseUrlAccounts!!.adapter = adapter
                recyclerViewBaseUrlAccounts!!.layoutManager = layoutManager
                recyclerViewBaseUrlAccounts!!.addItemDecoration(DividerItemDecoration(baseContext, layoutManager.orientation))
                itemTouchHelper.attachToRecyclerView(recyclerViewBaseUrlAccounts);
            }
        }
    }

    /**
     * The presenter is built from the application object cast to EasysquareApplication.
     */
    override fun createPresenter(): DeveloperModePresenter {
        return DeveloperModePresenter(application as EasysquareApplication)
    }
}
