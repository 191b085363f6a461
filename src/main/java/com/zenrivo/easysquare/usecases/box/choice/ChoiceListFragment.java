/*
 * Shows a form field's choice list as a dialog and takes all of its data from the hosting
 * FormActivity's choiceViewModel and that model's adapter rather than from arguments. On each
 * resume it attaches the adapter and rebuilds the toolbar. Search filters the view model's current
 * list and pushes the result into the adapter. For multiple-choice fields, select and deselect
 * items act on all leaf choices in view. The action item either saves a multiple-choice field or
 * clears a single-choice field, and then returns through formFragment.backToLastSheet.
 */
package com.zenrivo.easysquare.usecases.box.choice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.box.FormFragment;

import java.util.List;

public class ChoiceListFragment extends DialogFragment {

    public static final String TAG = "clf";
    private RecyclerView choicesRv;
    private Toolbar toolBar;
    /**
     * Set by the one-argument constructor, otherwise filled in from the parent fragment in
     * onCreateView.
     */
    private FormFragment formFragment = null;
    private FormActivity activity;

    public ChoiceListFragment() {
    }

    public ChoiceListFragment(FormFragment formFragment) {
        this.formFragment = formFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_choice_list, container, false);
        choicesRv = view.findViewById(R.id.rv_choices);
        toolBar = view.findViewById(R.id.toolbar);
        toolBar.inflateMenu(R.menu.choiselist_menu);
        // The host is cast to FormActivity, so this dialog only works inside that activity.
        activity = activity == null ? (FormActivity) getActivity() : activity;
        // A fragment the system recreated (no-argument constructor) finds the form fragment it was
        // shown from as its parent.
        formFragment = formFragment == null ? (FormFragment) getParentFragment() : formFragment;

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment creates the dialog before the view, so the activity is resolved here as
        // well; without a host it falls back to the default dialog.
        activity = activity == null ? (FormActivity) getActivity() : activity;
        if (activity != null) {
            Dialog dialog = new Dialog(activity, getTheme()) {
                @Override
                public void onBackPressed() {
                    // Back presses go to the activity, which decides the navigation instead of the
                    // dialog simply dismissing itself.
                    activity.onBackPressed();
                }
            };
            // Touching outside the dialog does not cancel it; it can only be left through the menu
            // or the back key.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running in onResume means that a returning dialog picks up whatever adapter and menu
        // state the view model holds now.
        updateAdapter();
        setUpMenu();
    }

    /**
     * The adapter is attached only when the activity, its view model and the adapter all exist,
     * and the menu state is refreshed whenever the view model exists.
     */
    public void updateAdapter() {
        if (activity != null && activity.choiceViewModel != null && activity.choiceViewModel.choiceAdapter != null) {
            choicesRv.setAdapter(activity.choiceViewModel.choiceAdapter);
            choicesRv.setLayoutManager(new LinearLayoutManager(activity));
            // Guarded so that repeated resumes do not stack one divider decoration on top of
            // another.
            if (choicesRv.getItemDecorationCount() == 0) {
                choicesRv.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            }
        }
        if (activity != null && activity.choiceViewModel != null) {
            updateDelSelMenuItemState();
        }
    }


    private void setUpMenu() {
        // Dereferences activity directly, so it relies on onCreateView having resolved it.
        if (activity.choiceViewModel != null) {

            MenuItem searchItem = toolBar.getMenu().findItem(R.id.menu_search);

            // The view model decides visibility, either from a long top-level list or from one
            // that has nested choices.
            if (!activity.choiceViewModel.showSearchIcon()) {
                searchItem.setVisible(false);
            } else {
                SearchView searchView = (SearchView) searchItem.getActionView();
                // Submit and text change run the same steps: filter the view model's list, copy it
                // into the adapter, then redraw. Returning false leaves SearchView's default
                // handling in place.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        if (activity.choiceViewModel != null) {
                            activity.choiceViewModel.searchChoices(s);
                            activity.choiceViewModel.choiceAdapter.setChoiceList(activity.choiceViewModel.getCurrentChoiceList());
                            activity.choiceViewModel.choiceAdapter.notifyDataSetChanged();
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (activity.choiceViewModel != null) {
                            activity.choiceViewModel.searchChoices(s);
                            activity.choiceViewModel.choiceAdapter.setChoiceList(activity.choiceViewModel.getCurrentChoiceList());
                            activity.choiceViewModel.choiceAdapter.notifyDataSetChanged();
                        }
                        return false;
                    }
                });
            }

            updateDelSelMenuItemState();

            MenuItem actionItem = toolBar.getMenu().findItem(R.id.choice_menu_action);
            // In multiple-choice mode the action item is a save icon with no title. In
            // single-choice mode it becomes a text delete item, shown only while at least one
            // choice is selected.
            if (activity.choiceViewModel.isMultipleChoiceField()) {
                actionItem.setTitle("");
                actionItem.setIcon(ContextCompat.getDrawable(activity, R.drawable.sharp_save_white_24));
            } else {
                if (activity.choiceViewModel.getChoiceField().getSelectedChoices().size() > 0) {
                    actionItem.setVisible(true);
                    actionItem.setIcon(null);
                    actionItem.setTitle(getResources().getString(R.string.choice_menutitledelete));
                } else {
                    actionItem.setVisible(false);
                }
            }

            toolBar.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == R.id.choice_menu_action) {
                    // A single-choice field is cleared before going back. A multiple-choice field
                    // just goes back, since its toggles were already recorded one by one.
                    if (!activity.choiceViewModel.isMultipleChoiceField()) {
                        activity.choiceViewModel.deselectAllChoices();
                    }
                    formFragment.backToLastSheet();
                    return true;
                } else if (menuItem.getItemId() == R.id.choice_menu_select) {
                    // Selects every leaf in the current list and then swaps the menu so that only
                    // deselect is visible; deselect does the reverse.
                    activity.choiceViewModel.changeCurrentChoiceSelection(true);
                    showSelectDeselectMenuItem(false, true);
                } else if (menuItem.getItemId() == R.id.choice_menu_deselect) {

                    activity.choiceViewModel.changeCurrentChoiceSelection(false);
                    showSelectDeselectMenuItem(true, false);

                }
                return false;

            });
            toolBar.setTitle(activity.choiceViewModel.getChoiceField().getTitle());
            // The subtitle names the choice whose subchoices are listed and is empty at the top
            // level.
            toolBar.setSubtitle(activity.choiceViewModel.getCurrentChoice() != null ? activity.choiceViewModel.getCurrentChoice().getTitle() : "");
        }


    }

    private void updateDelSelMenuItemState() {
        // Worked example: a current list with two leaves, neither selected, shows select only;
        // with one selected it shows deselect only; with only branch choices, both stay hidden.
        if (activity.choiceViewModel.isMultipleChoiceField()) {
            List<Choice> selectedChoices = activity.choiceViewModel.getChoiceField().getSelectedChoices();
            boolean noChoiceSelected = true;
            boolean hasLeafChoice = false;
            // Only leaf choices, those without subchoices, count, because branches cannot be
            // selected.
            for (Choice choice : activity.choiceViewModel.getCurrentChoiceList()) {
                if (choice.getSubchoices().size() == 0) {
                    hasLeafChoice = true;
                    if (selectedChoices.contains(choice)) {
                        noChoiceSelected = false;
                    }
                }
            }
            // "select" only while nothing in the current list is selected, otherwise "deselect"
            showSelectDeselectMenuItem(noChoiceSelected && hasLeafChoice, !noChoiceSelected);
        } else {
            // Single-choice fields never show select or deselect.
            showSelectDeselectMenuItem(false, false);
        }
    }

    private void showSelectDeselectMenuItem(boolean select, boolean deselect) {
        MenuItem deSel = toolBar.getMenu().findItem(R.id.choice_menu_deselect);
        MenuItem sel = toolBar.getMenu().findItem(R.id.choice_menu_select);
        deSel.setVisible(deselect);
        sel.setVisible(select);
    }

}
