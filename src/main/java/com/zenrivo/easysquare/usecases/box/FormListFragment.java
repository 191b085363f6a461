/*
 * Shows one box's form heads in a RecyclerView and wires the search field, quick-mark toggle,
 * filter button, sort popup and offline banner around it. The hosting FormActivity owns the state:
 * its boxViewModel keeps the adapter, search, sort and quick-mark values, so they outlive this
 * fragment's views. onCreateView binds views and reuses or creates the adapter.
 * onCreateOptionsMenu sets up the buttons once the Box is loaded. Sort choices are read from and
 * written to the Room table of recent sort criteria on background threads, with UI work posted
 * back to the main thread.
 */
package com.zenrivo.easysquare.usecases.box;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.SortCriterion;
import com.zenrivo.easysquare.database.data.RecentSortCriteriaData;
import com.zenrivo.easysquare.database.roomdatabase.AppDatabase;
import com.zenrivo.easysquare.usecases.navigation.DeepLinkURIParser;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.ConnectivityUtil;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnListFragmentInteractionListener} interface.
 */
public class FormListFragment extends Fragment {

    static final String TAG = "flf";

    /**
     * The host activity, checked in onAttach and cleared in onDetach; it is handed to a new
     * FormHeadAdapter so item clicks reach the activity.
     */
    private OnListFragmentInteractionListener mListener;
    private MaterialButton filterButton;
    private IconTextView favouriteButton;
    private IconTextView sortButton;
    private ConstraintLayout clOffline;
    /**
     * Built only once per fragment instance by setUpSortDropDown; later setups only re-sort the
     * adapter.
     */
    private PopupWindow sortButtonPopUpWindow;
    private TextInputEditText svFilter;
    private MaterialTextView formListCount;
    private TextView tvFormlistCount;

    private TextInputLayout tilFormlistSearch;
    private FrameLayout flFormlistSearchSeparator;
    private FrameLayout flFormlistTopSeparator;
    /**
     * Set in onCreateView. The other lifecycle methods, listeners and background tasks dereference
     * it without a null check, so they rely on onCreateView having run first.
     */
    private FormActivity activity;

    public FormListFragment() {
    }

    /**
     * columnCount is not used; every instance is built the same way.
     */
    public static FormListFragment newInstance(int columnCount) {

        return new FormListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so a host that does not implement the listener crashes here
        // rather than on the first item click.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_list, container, false);

        formListCount = view.findViewById(R.id.tv_formlist_count);
        LinearLayout llBoxEmpty = view.findViewById(R.id.ll_boxempty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_formlist);
        filterButton = view.findViewById(R.id.filter_button);
        favouriteButton = view.findViewById(R.id.filter_favourite_button);
        sortButton = view.findViewById(R.id.sort_button);
        tilFormlistSearch = view.findViewById(R.id.til_formlist_search);
        flFormlistSearchSeparator = view.findViewById(R.id.fl_formlist_searchseparator);
        flFormlistTopSeparator = view.findViewById(R.id.fl_formlist_topseparator);
        clOffline = view.findViewById(R.id.cl_formlist_offline);

        svFilter = view.findViewById(R.id.et_formlist_search);
        // Every text change, including ones made by setSearchViewText, sends the full current text
        // to the view model's search, so the list follows each keystroke.
        svFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.boxViewModel.updateSearchResults(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Done only hides focus and keyboard. Returning false lets the system still run its
        // default handling for the action.
        svFilter.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                svFilter.clearFocus();
                Utils.closeKeyboard(activity);
            }
            return false;
        });

        // Set the adapter
        setHasOptionsMenu(true);
        activity = (FormActivity) getActivity();
        if (activity != null) {
            if (activity.boxViewModel != null) {
                // The adapter lives in the view model, so a recreated view reuses it with its data
                // and sort state. Only the count label and empty-state view are swapped for the
                // new layout's instances.
                if (activity.boxViewModel.adapter == null) {
                    activity.boxViewModel.adapter = new FormHeadAdapter(activity, mListener, formListCount, llBoxEmpty);
                } else {
                    // In full-screen mode any selected item is cleared before the reused adapter
                    // is rebound.
                    if (activity.boxViewModel.isFullScreen)
                        activity.boxViewModel.removeSelection();
                    activity.boxViewModel.adapter.updateViews(formListCount, llBoxEmpty);
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(activity.boxViewModel.adapter);
                // The layout animation plays on the list's first layout, so items slide in from
                // the bottom when the view is built.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
                recyclerView.setLayoutAnimation(controller);
            }

            // The location lookup runs only when fine location is already granted. No permission
            // request is made here, and without the grant the adapter never gets a location.
            if (activity.boxViewModel != null
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

                // The last known location is passed to the adapter. The success listener is scoped
                // to the activity, so it is dropped when that activity stops. Failures are only
                // logged.
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(activity, activity.boxViewModel.adapter::setLocation)
                        .addOnFailureListener(e -> Timber.e(e));
            }
        }
        return view;
    }

    /**
     * Null or empty terms are ignored, so calling this cannot clear an existing search. Any other
     * term is typed into the field and, through the TextWatcher, starts a search.
     */
    void setSearchViewText(String searchTerm) {
        if (svFilter != null && searchTerm != null && !searchTerm.isEmpty()) {
            svFilter.setText(searchTerm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // In full-screen mode the toolbar shows the box title and subtitle. A "headlines" view
        // instead shows the service title with an empty subtitle.
        if (activity.boxViewModel != null) {
            if (activity.boxViewModel.isFullScreen) {
                String title = activity.boxViewModel.boxTitle;
                String subTitle = activity.boxViewModel.boxSubTitle;
                if (activity.boxViewModel.viewType != null && activity.boxViewModel.viewType.equals("headlines")) {
                    title = activity.boxViewModel.serviceTitle;
                    subTitle = "";
                }
                activity.updateToolBarTextViews(title, subTitle);
            }
        }

        // The offline banner is used only when the hasBoxlistOfflineInfo resource flag is set.
        // Connectivity is checked again on each resume, not watched.
        if (getResources().getBoolean(R.bool.hasBoxlistOfflineInfo)) {
            if (activity != null) {
                showOfflineWidget(ConnectivityUtil.isConnectedToNetwork(activity));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes every observer this fragment registered on the box LiveData, so none fire while
        // the fragment is stopped.
        if (activity.boxViewModel != null) {
            activity.boxViewModel.getLiveData().removeObservers(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Buttons are set up only when the activity has a box view model and is not showing
        // sub-elements, meaning formViewModel is absent or its subElementList is empty. They also
        // wait for the Box to be loaded into the LiveData.
        if (activity.boxViewModel != null
                && (activity.formViewModel == null || activity.formViewModel.subElementList.isEmpty())) {
            Box box = activity.boxViewModel.getLiveData().getValue();
            if (box != null) {
                setUpFavBtn(box);
                setUpSortBtn(box);
                setUpFilterBtn(box);

                // A headlines box shows no search field, separators, count or tabs. The filter,
                // favourite and sort setups above also hide their buttons for it.
                if (isHeadlinesFormlist()) {
                    tilFormlistSearch.setVisibility(View.GONE);
                    flFormlistSearchSeparator.setVisibility(View.GONE);
                    flFormlistTopSeparator.setVisibility(View.GONE);
                    formListCount.setVisibility(View.GONE);
                    activity.tabLayout.setVisibility(View.GONE);
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * true means connected and hides the banner; false shows it.
     */
    public void showOfflineWidget(boolean isConnectedTronetwork) {
        clOffline.setVisibility(isConnectedTronetwork ? View.GONE : View.VISIBLE);

    }

    /**
     * Reads the current LiveData value on each call, so the answer follows whatever Box is loaded
     * at that moment.
     */
    private boolean isHeadlinesFormlist() {
        Box box = activity.boxViewModel.getLiveData().getValue();
        return box != null && box.getViewType() != null && box.getViewType().equals("headlines");
    }

    private void setUpFilterBtn(@NonNull Box box) {
        if (filterButton != null) {
            // hide filter button when a filterformid is not set or if we are in headlines form view
            if (box.getFilterFormId() != null && !isHeadlinesFormlist()) {
                filterButton.setVisibility(View.VISIBLE);
                // The label shows whether the box currently has a filter applied.
                filterButton.setText(box.isFiltered() ? activity.getString(R.string.box_btnfiltered) : activity.getString(R.string.box_btnfilter));
                filterButton.setOnClickListener(v -> {
                    // Opens a new FormActivity on the box's filter form through a deep-link URI
                    // built from the service id, box id and filter form id; the third URI argument
                    // is null.
                    Intent formActivityIntent = IntentUtils.getFormActivityIntent(activity.boxViewModel.serviceID,
                            activity.boxViewModel.boxID,
                            activity.boxViewModel.showMapFeature,
                            true,
                            DeepLinkURIParser.createURI(
                                    activity.boxViewModel.serviceID,
                                    activity.boxViewModel.boxID,
                                    null,
                                    box.getFilterFormId(),
                                    "deeplink"
                            )
                    );
                    // Tells the opened activity that it is showing the filter form.
                    formActivityIntent.putExtra("is_filter", true);
                    activity.startActivityForwardAnimation(formActivityIntent);
                });
            } else {
                filterButton.setVisibility(View.GONE);
            }
        }
    }

    private void setUpFavBtn(@NonNull Box box) {

        if (favouriteButton != null) {
            // The favourite toggle needs a quick filter whose quicktoggle value is
            // "visibleshowall" or "visibleshowmarked". It is also hidden for headlines.
            if (box.hasQuickFilter()
                    && ((box.getQuicktoggle().equals("visibleshowall")) || (box.getQuicktoggle().equals("visibleshowmarked")))
                    && !isHeadlinesFormlist()) {
                favouriteButton.setVisibility(View.VISIBLE);

                favouriteButton.setOnClickListener(v -> {
                    // Each click flips the quick-marked mode. The list, the view model's pins and,
                    // if present, the map pins are all refreshed, so list and map show the same
                    // subset.
                    activity.boxViewModel.isQuickMarked = !activity.boxViewModel.isQuickMarked;
                    activity.boxViewModel.adapter.showQuickMarked(activity.boxViewModel.isQuickMarked);
                    activity.boxViewModel.adapter.notifyDataSetChanged();
                    activity.boxViewModel.updatePins();
                    if (activity.mapFragment != null) {
                        activity.mapFragment.loadPins();
                    }

                    // The icon shows the mode just set: filled for marked-only, empty otherwise.
                    favouriteButton.setIcon(activity.boxViewModel.isQuickMarked ? AppConstants.FAVOURITE_ICON_FILLED : AppConstants.FAVOURITE_ICON_EMPTY);
                });
            } else {
                favouriteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The saved sort choice is read on a fresh single-thread executor because Room queries must
     * not run on the main thread. The popup is built only afterwards on the UI thread, so it
     * starts with the saved values.
     */
    private void setUpSortBtn(@NonNull Box box) {
        if (sortButton != null) {
            Executors.newSingleThreadExecutor().execute(() -> {
                AppDatabase db = AppDatabase.getInstance(EasysquareApplication.getInstance().getApplicationContext());

                String path = getRecentSortCriteriaPath(box);
                RecentSortCriteriaData recentSortCriteriaData = db.recentSortCriteriaDao().findByPath(path);
                // With no saved row, the view model keeps its current sort values.
                if (recentSortCriteriaData != null) {
                    // "default" stands for no criterion, matching what saveRecentSortCriteria
                    // stores for null values, so it maps back to null title and value.
                    if (!recentSortCriteriaData.getCriteria().equals("default")) {
                        activity.boxViewModel.sortValue = recentSortCriteriaData.getCriteria();
                        activity.boxViewModel.sortTitle = recentSortCriteriaData.getTitle();
                    } else {
                        activity.boxViewModel.sortValue = activity.boxViewModel.sortTitle = null;
                    }
                    // The stored flag means ascending and the enabled Asc button means descending
                    // order is active. For example, asc=true gives btnAscEnabled=false, so the Asc
                    // button is greyed and the adapter sorts ascending.
                    activity.boxViewModel.btnAscEnabled = !recentSortCriteriaData.getAsc();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Must run on the UI thread because it builds views and re-sorts the
                        // adapter.
                        setUpSortDropDown(box);
                        sortButton.setOnClickListener(v -> sortButtonPopUpWindow.showAsDropDown(sortButton));

                        // hide sort button in headlines view
                        if (isHeadlinesFormlist()) {
                            sortButton.setVisibility(View.GONE);
                        }
                    }
                });
            });
        }
    }

    /**
     * First call builds the popup and applies the saved sort. Later calls skip building and only
     * re-sort with the current title and value.
     */
    private void setUpSortDropDown(@NonNull Box box) {
        if (sortButtonPopUpWindow == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View popupView = layoutInflater.inflate(R.layout.view_box_sort_order, null);
            sortButtonPopUpWindow = new PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT);
            sortButtonPopUpWindow.setElevation(activity.getResources().getDimension(R.dimen.button_style_corner_radius));
            sortButtonPopUpWindow.setOutsideTouchable(true);

            ListView listView = popupView.findViewById(R.id.listview);
            Button btnAsc = popupView.findViewById(R.id.buttonAsc);
            Button btnDesc = popupView.findViewById(R.id.buttonDesc);

            // Exactly one of the two buttons is enabled at a time. The disabled one marks the
            // active direction, and only the other can be pressed to switch.
            btnAsc.setEnabled(activity.boxViewModel.btnAscEnabled);
            btnDesc.setEnabled(!activity.boxViewModel.btnAscEnabled);

            // Copied, so the position sort below does not reorder the Box's own list.
            final ArrayList<SortCriterion> sortList = new ArrayList<>(box.getAvailableSortCriteria());

            // delete recentSortCriteria if we have a not valid sort criteria<-> sort value combination
            if (activity.boxViewModel.sortTitle != null && activity.boxViewModel.sortValue != null) {
                // A saved choice counts only if one criterion matches both the value and the
                // title. A matching value under a different title is rejected.
                boolean isValidSortCriteria = false;
                for (SortCriterion s : sortList) {
                    if (s.getValue() != null && s.getValue().equals(activity.boxViewModel.sortValue)) {
                        if (s.getTitle() != null && s.getTitle().equals(activity.boxViewModel.sortTitle)) {
                            isValidSortCriteria = true;
                            break;
                        }
                    }
                }

                // Clears the stale choice in memory so the list falls back to no criterion. The
                // stored row is removed only in the case handled by deleteRecentSortCriteria.
                if (!isValidSortCriteria) {
                    deleteRecentSortCriteria();

                    activity.boxViewModel.sortTitle = null;
                    activity.boxViewModel.sortValue = null;
                }
            }

            // The direction is set before sortData so the first sort already uses the saved
            // direction.
            activity.boxViewModel.adapter.isSortOrderAsc = !activity.boxViewModel.btnAscEnabled;
            activity.boxViewModel.adapter.sortData(activity.boxViewModel.sortTitle, activity.boxViewModel.sortValue);
            // Orders the entries by their position field for display.
            Collections.sort(sortList, (sort1, sort2) -> sort1.getPosition().compareTo(sort2.getPosition()));

            listView.setAdapter(new BoxSortArrayAdapter(activity, sortList));

            // Highlights the row whose value equals the current sort value. What is highlighted
            // when no row matches, for example a null value, is left to getIndexForValue.
            int pos = ((BoxSortArrayAdapter) listView.getAdapter()).getIndexForValue(activity.boxViewModel.sortValue);
            ((BoxSortArrayAdapter) listView.getAdapter()).setSelectedPosition(pos);

            // Picking an entry stores its title and value, saves them and re-sorts right away. The
            // current direction is kept.
            listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                activity.boxViewModel.sortTitle = sortList.get(position).getTitle();
                activity.boxViewModel.sortValue = sortList.get(position).getValue();

                ((BoxSortArrayAdapter) listView.getAdapter()).setSelectedPosition(position);

                // Saved before the re-sort, on its own background thread, so the database write
                // does not hold up the UI.
                saveRecentSortCriteria(box);

                activity.boxViewModel.adapter.sortData(activity.boxViewModel.sortTitle, activity.boxViewModel.sortValue);
                sortButtonPopUpWindow.dismiss();
            });

            // Only reachable while Asc is enabled, that is while descending is active. The toggle
            // then makes the order ascending and swaps which button is enabled.
            btnAsc.setOnClickListener(v -> {
                activity.boxViewModel.btnAscEnabled = !activity.boxViewModel.btnAscEnabled;
                btnAsc.setEnabled(activity.boxViewModel.btnAscEnabled);
                btnDesc.setEnabled(!activity.boxViewModel.btnAscEnabled);
                activity.boxViewModel.adapter.isSortOrderAsc = !activity.boxViewModel.btnAscEnabled;

                saveRecentSortCriteria(box);

                // The no-argument sortData re-sorts with the criterion it already has and only the
                // new direction.
                activity.boxViewModel.adapter.sortData();
                sortButtonPopUpWindow.dismiss();
            });

            // Mirror of the Asc handler: while Desc is enabled, the toggle switches back to
            // descending.
            btnDesc.setOnClickListener(v -> {
                activity.boxViewModel.btnAscEnabled = !activity.boxViewModel.btnAscEnabled;
                btnAsc.setEnabled(activity.boxViewModel.btnAscEnabled);
                btnDesc.setEnabled(!activity.boxViewModel.btnAscEnabled);
                activity.boxViewModel.adapter.isSortOrderAsc = !activity.boxViewModel.btnAscEnabled;

                saveRecentSortCriteria(box);

                activity.boxViewModel.adapter.sortData();
                sortButtonPopUpWindow.dismiss();
            });
        } else {
            // Covers repeat menu setups after the popup exists, for example when
            // onCreateOptionsMenu runs again.
            activity.boxViewModel.adapter.sortData(activity.boxViewModel.sortTitle, activity.boxViewModel.sortValue);
        }
    }

    /**
     * The row key is the box's sort group when set, so boxes sharing a group share one saved
     * choice. Otherwise it is the service and box id joined by an underscore, e.g. "s1_b2".
     */
    @NonNull
    private String getRecentSortCriteriaPath(@NonNull Box box) {
        // either sortGroup is not null or serviceID and boxID are not null
        return box.getSortGroup() != null ? box.getSortGroup() : activity.boxViewModel.serviceID + "_" + activity.boxViewModel.boxID;
    }

    private void deleteRecentSortCriteria() {
        // remove corrupt recent sort criteria if which sort value is not available for the forms in this box
        // needs to check path which is in this case serviceID_boxId since we are here where there is no sort group available in empty box
        if (activity.boxViewModel.getLiveData() == null || activity.boxViewModel.getLiveData().getValue() == null || activity.boxViewModel.getLiveData().getValue().getSortGroup() == null) {
            // The lookup and delete run on a fresh executor; the in-memory values are already
            // reset by the caller.
            Executors.newSingleThreadExecutor().execute(() -> {
                AppDatabase db = AppDatabase.getInstance(EasysquareApplication.getInstance().getApplicationContext());
                RecentSortCriteriaData data = db.recentSortCriteriaDao().findByPath(activity.boxViewModel.serviceID + "_" + activity.boxViewModel.boxID);
                if (data != null) {
                    db.recentSortCriteriaDao().delete(data);
                }
            });
        }
    }

    /**
     * Writes the current sort value, title and direction under the same key that setUpSortBtn
     * reads.
     */
    private void saveRecentSortCriteria(@NonNull Box box) {
        Executors.newSingleThreadExecutor().execute(() -> {
            String path = getRecentSortCriteriaPath(box);

            AppDatabase db = AppDatabase.getInstance(EasysquareApplication.getInstance().getApplicationContext());
            // One row per path: an existing row is updated in place, otherwise a new row is
            // inserted.
            RecentSortCriteriaData data = db.recentSortCriteriaDao().findByPath(path);

            if (data != null) {
                // Update current sort criteria
                data.setCriteria(activity.boxViewModel.sortValue == null ? "default" : activity.boxViewModel.sortValue);
                data.setTitle(activity.boxViewModel.sortTitle == null ? "default" : activity.boxViewModel.sortTitle);
                // Stores ascending as the inverse of btnAscEnabled, the same mapping setUpSortBtn
                // reverses.
                data.setAsc(!activity.boxViewModel.btnAscEnabled);
                db.recentSortCriteriaDao().update(data);
            } else {
                // Save recent sort criteria for current box
                RecentSortCriteriaData recentSortCriteriaData = new RecentSortCriteriaData(
                        path,
                        activity.boxViewModel.sortValue == null ? "default" : activity.boxViewModel.sortValue,
                        !activity.boxViewModel.btnAscEnabled,
                        activity.boxViewModel.sortTitle == null ? "default" : activity.boxViewModel.sortTitle
                );

                db.recentSortCriteriaDao().insert(recentSortCriteriaData);
            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onFormHeadClicked(String formId, boolean isFromMapFragment);

        void onFormHeadClicked(String formId, boolean isFromMapFragment, boolean isClickable);

        void onFormHeadFavouriteChange(String itemId, boolean isFavorite, String sectionValueText);
    }
}
