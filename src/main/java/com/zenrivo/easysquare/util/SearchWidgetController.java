package com.zenrivo.easysquare.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

/**
 * Class that sets up and shows the search field inside the toolbar and handles the event.
 */
public class SearchWidgetController {

	private final SearchSupportingFragment fragment;
	private final SearchSupportingPresenter presenter;
	private SearchView searchView;

	/**
	 * Constructor.
	 *
	 * @param fragment  a Fragment that supports search.
	 * @param presenter a Presenter that supports search.
	 */
	public SearchWidgetController(SearchSupportingFragment fragment, SearchSupportingPresenter presenter) {
		this.fragment = fragment;
		this.presenter = presenter;
	}

	/**
	 * Creates the searchView inside the given searchMenuItem in the given activity.
	 *
	 * @param searchMenuItem the menuItem from the app bar for search.
	 * @param activity       the activity that will provide the searchableInfo
	 * @param savedFilter    a previous search string to restore, may be null or empty
	 */
	public void createSearchView(MenuItem searchMenuItem, Activity activity, String savedFilter) {
		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		// The view is taken from the given item on each call, so a recreated menu gets its listeners.
		searchView = (SearchView) searchMenuItem.getActionView();
		if (searchView == null) return; // menu item has no search action view
		if (searchManager != null) {
			// Links the view to this activity's searchable configuration; if the search service is
			// unavailable, the view still works with only the query listener below.
			searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
		}
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String queryText) {
				presenter.searchForQueryText(queryText);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String queryText) {
				// Every keystroke runs a search, not only submit. A cleared field also tells the
				// fragment to show the search view again.
				presenter.searchForQueryText(queryText);
				if (TextUtils.isEmpty(queryText)) {
					fragment.showSearchView();
				}
				return true;
			}
		});

		// Keep the search view and fragment in sync with expanding/collapsing the menu item
		searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Opening the field here makes it take input as soon as the menu item expands.
				searchView.setIconified(false);
				fragment.showSearchView();
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				searchView.setIconified(true);
				fragment.closeSearchView();
				return true;
			}
		});

		// Only a non-empty filter is restored, so an empty saved value leaves the view collapsed.
		if (savedFilter != null && !"".equals(savedFilter)) {
			restoreSearchView(savedFilter);
		}
	}

	private void restoreSearchView(String savedFilter) {
		searchView.setIconified(false);
		// Passing true submits the query, so the listener set above hands the restored filter to
		// the presenter. Restoring therefore has to run after the listeners are set.
		searchView.setQuery(savedFilter, true);
	}

	/**
	 * Interface that needs to be implemented in the Fragment the SearchView is used in.
	 */
	public interface SearchSupportingFragment {
		void showSearchView();

		void closeSearchView();
	}

	/**
	 * Interface that needs to be implemented in the Presenter the SearchView passes its filter text to.
	 */
	public interface SearchSupportingPresenter {
		void searchForQueryText(String queryText);
	}
}
