/*
 * A search bar view that sends the typed query to the current account's search request when the
 * keyboard search action fires, shows a spinner as the start icon meanwhile, and fills a drop-down
 * with the hits. results and targets are parallel lists: results feeds the adapter and targets
 * holds each hit's link, so a clicked position maps to the same index in targets. operationRunning
 * blocks a second search while one is pending, and operationCanceled lets a lost focus suppress
 * the drop-down. Every search path ends in setResultList, which restores the icon and resets both
 * flags.
 */
package com.zenrivo.easysquare.usecases.servicelevelsearch

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.getDrawableOrThrow
import com.google.android.material.textfield.TextInputLayout
import com.zenrivo.easysquare.ESQCallback
import com.zenrivo.easysquare.R
import com.zenrivo.easysquare.data.SearchListResponse
import com.zenrivo.easysquare.user.ESQAccountManager
import com.zenrivo.easysquare.util.ESQLinkUtil
import com.zenrivo.easysquare.util.Utils

class ServiceLevelSearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Drop-down rows; may hold a single "no result" or timeout row that has no matching entry in
     * targets.
     */
    private var results: MutableList<SearchResult> = mutableListOf()

    /**
     * Links at the same index as their row in results.
     */
    private var targets: MutableList<String> = mutableListOf()
    private var lastInput = ""
    private var operationRunning = false
    private var operationCanceled = false

    init {
        inflate(context, R.layout.view_service_level_search, this)
        operationRunning = false
        operationCanceled = false
        // The layout is hidden when this resource flag is false; hideView checks the same flag
        // again.
        if (!context.resources.getBoolean(R.bool.hasServiceLevelSearch))
            findViewById<ConstraintLayout>(R.id.serviceLevelSearchLayout).visibility = GONE

        findViewById<AutoCompleteTextView>(R.id.resultDropDown).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !operationRunning) {
                lastInput = findViewById<AutoCompleteTextView>(R.id.resultDropDown).text.toString()
                // The cast requires the view to be inflated with an Activity context, otherwise it
                // throws ClassCastException.
                Utils.closeKeyboard(context as Activity)
                clearFocus()
                // show a spinning progress indicator while the search is running
                findViewById<TextInputLayout>(R.id.tilServiceLevelSearch).startIconDrawable =
                    getProgressBarDrawable(context)
                // Set before the request so further search presses are ignored until setResultList
                // clears it.
                operationRunning = true
                searchForResults()
                true
            } else { false }
        }

        findViewById<AutoCompleteTextView>(R.id.resultDropDown).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Keeps lastInput in step with each edit; the search action also re-reads the text
                // before searching.
                lastInput = s.toString()
            }
        })

        findViewById<AutoCompleteTextView>(R.id.resultDropDown).setOnItemClickListener { _, _, position, _ ->
            jumpToItem(position)
            // Clearing the text fires afterTextChanged, so lastInput becomes empty as well.
            findViewById<AutoCompleteTextView>(R.id.resultDropDown).text.clear()
        }

        findViewById<AutoCompleteTextView>(R.id.resultDropDown).setOnFocusChangeListener { view, hasFocus ->
            if (operationRunning && !hasFocus) {
                // This only marks the search as cancelled; the request still completes, and
                // setResultList then skips the drop-down.
                operationCanceled = true
                findViewById<TextInputLayout>(R.id.tilServiceLevelSearch).startIconDrawable = getSearchIcon()
            }
        }
    }

    fun hideView(hidden: Boolean) {
        // Both conditions are needed to show it, e.g. hideView(false) still leaves it GONE when
        // the flag is false.
        findViewById<ConstraintLayout>(R.id.serviceLevelSearchLayout).visibility = if (!hidden &&
            context.resources.getBoolean(R.bool.hasServiceLevelSearch)) VISIBLE else GONE
    }

    private fun searchForResults() {
        // Both lists are cleared together so their indices stay aligned for the new hits.
        results.clear()
        targets.clear()

        val searchCallback: ESQCallback<SearchListResponse> = object : ESQCallback<SearchListResponse>() {
            override fun onResponse(response: SearchListResponse?) {
                response?.let {
                    for (hit in response.hits.hits) {
                        // Each hit adds a row of type plus " - " and title, and its link at the
                        // same index in targets.
                        val searchResult = SearchResult(
                            hit.source.cType,
                            " - " + hit.source.cTitle
                        )
                        results.add(searchResult)
                        targets.add(hit.source.mLink)
                    }
                }
                // A null response or zero hits yields one placeholder row and no target.
                if (results.size == 0) {
                    val search = context.resources.getString(R.string.search_no_result_text)
                    val searchResult = SearchResult(search, "")
                    results.add(searchResult)
                }
                setResultList()
            }

            override fun onFailure(errorMessage: String?) {
                // The timeout row is added only for a non-null message; with null, results stays
                // empty and an empty drop-down is shown.
                errorMessage?.let {
                    val searchResult = SearchResult(
                        context.resources.getString(R.string.search_timeout_text), ""
                    )
                    results.add(searchResult)
                }
                setResultList()
            }
        }

        val account = ESQAccountManager.getInstance( ).currentAccount
        if (account != null) {
            ESQAccountManager.getInstance( ).requestSearch(account, lastInput, searchCallback)
        } else {
            // Without an account, no request is sent; this still restores the icon and resets the
            // flags.
            setResultList()
        }
    }

    private fun getProgressBarDrawable(context: Context): Drawable {
        val sValueTypedArray = TypedValue( )

        // Resolves the theme's small progress bar style into a resource id, whose indeterminate
        // drawable is read next.
        context.theme.resolveAttribute(
            android.R.attr.progressBarStyleSmall, sValueTypedArray, false
        )

        val progressBarStyle = context.obtainStyledAttributes(
            sValueTypedArray.data,
            intArrayOf(android.R.attr.indeterminateDrawable)
        )

        // Throws if the style defines no such drawable; the typed array is recycled only after the
        // read.
        val drawable = progressBarStyle.getDrawableOrThrow(0)
        progressBarStyle.recycle( )

        (drawable as? Animatable)?.start( )

        return drawable
    }

    private fun jumpToItem(position: Int) {
        // Guards placeholder rows, which exist only when targets is empty.
        if (targets.size == 0) {
            return
        }
        // A null intent means the link could not be mapped, so nothing is started.
        ESQLinkUtil.getNavigationIntent(targets[position], null)?.let { intent ->
            context.startActivity(intent)
        }
    }

    fun setResultList() {
        findViewById<TextInputLayout>(R.id.tilServiceLevelSearch).startIconDrawable = getSearchIcon()
        if (!operationCanceled) {
            findViewById<AutoCompleteTextView>(R.id.resultDropDown).setAdapter(
                SearchResultAdapter(context, results)
            )
            findViewById<AutoCompleteTextView>(R.id.resultDropDown).showDropDown( )
        }
        // Reset on every path so the next search action is accepted.
        operationRunning = false
        operationCanceled = false
    }

    private fun getSearchIcon( ): Drawable? {
        // Can be null if the resource is missing; the tint is then skipped.
        val searchIcon = ContextCompat.getDrawable(context, R.drawable.ic_search_white)
        searchIcon?.setTint(context.getColor(R.color.color_primary))
        return searchIcon
    }
}
