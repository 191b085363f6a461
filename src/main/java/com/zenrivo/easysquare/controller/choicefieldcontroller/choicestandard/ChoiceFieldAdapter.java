/*
 * Binds a choice field's choices into RecyclerView rows. In inline mode every available choice
 * gets a row whose icon shows whether it is selected; otherwise only the selected choices are
 * listed. Taps on a row's icon or container go to the presenter, or trigger its locked animation
 * while the adapter is not editable. The owning view group pushes new lists through updateFileList
 * and the editable and required flags through setters, and its grid layout asks getSpan for each
 * row's width.
 */
package com.zenrivo.easysquare.controller.choicefieldcontroller.choicestandard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFieldAdapter extends RecyclerView.Adapter<ChoiceFieldAdapter.ChoiceViewHolder> {

    /**
     * The constructor and updateFileList copy entries into these lists, so rows change only
     * through those calls and not through later changes to the caller's lists.
     */
    private List<Choice> selectedChoiceList = new ArrayList<>();
    private List<Choice> choiceList = new ArrayList<>();
    private ChoiceFieldPresenter presenter;
    private final boolean isMultiChoice, isInline;
    /**
     * Both start false, so rows are not editable until setEditable(true) is called.
     */
    private boolean isEnabled, isRequired;

    ChoiceFieldAdapter(ChoiceFieldPresenter presenter, List<Choice> allChoiceList, List<Choice> selectedChoiceList, boolean isMultiChoice, boolean isInline) {
        this.presenter = presenter;
        this.selectedChoiceList.addAll(selectedChoiceList);
        this.choiceList.addAll(allChoiceList);
        this.isMultiChoice = isMultiChoice;
        this.isInline = isInline;
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChoiceViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.itemview_choice, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder choiceViewHolder, int i) {

        // Position indexes the same list that getItemCount counts; for example, inline mode with 5
        // choices and 2 selected shows 5 rows, and non-inline mode shows 2.
        Choice choice = isInline ? choiceList.get(i) : selectedChoiceList.get(i);

        if(choice == null) { return; }

        if(choiceViewHolder.choiceIcon != null) {
            choiceViewHolder.choiceIcon.setEditable(isEnabled);
            choiceViewHolder.choiceIcon.setRequired(isRequired);
            // A non-inline single-choice field lists only its one selection, so no checkbox icon
            // is shown there.
            choiceViewHolder.choiceIcon.setVisibility(isMultiChoice || isInline ? View.VISIBLE : View.GONE);
            // Selection is tested with contains, which relies on Choice equality, and an inline
            // choice that is not selected shows the empty icon.
            choiceViewHolder.choiceIcon.setIcon(selectedChoiceList.contains(choice) ? "checkmark-b" : "no-selection");
            choiceViewHolder.choiceIcon.refreshDrawableState();
            // Listeners are set again on every bind because holders are recycled and each listener
            // must capture the choice now bound.
            choiceViewHolder.choiceIcon.setOnClickListener(view -> {
                if (isEnabled) {
                    presenter.choiceTriggered(choice);
                } else {
                    presenter.showLockedAnimation();
                }
            });
        }

        if(choiceViewHolder.choicePathTextView != null) {
            choiceViewHolder.choicePathTextView.setEditable(isEnabled);
            // An empty path is GONE and takes no space, while an empty title below is INVISIBLE so
            // the row keeps its title line.
            choiceViewHolder.choicePathTextView.setVisibility(choice.getPathString().isEmpty() ? View.GONE : View.VISIBLE);
            choiceViewHolder.choicePathTextView.setText(choice.getPathString());
        }
        if(choiceViewHolder.choiceTitleTextView != null) {
            choiceViewHolder.choiceTitleTextView.setEditable(isEnabled);
            choiceViewHolder.choiceTitleTextView.setVisibility(choice.getTitle().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            choiceViewHolder.choiceTitleTextView.setText(choice.getTitle());
        }
        if(choiceViewHolder.choiceSubTitleTextView != null) {
            choiceViewHolder.choiceSubTitleTextView.setEditable(isEnabled);
            choiceViewHolder.choiceSubTitleTextView.setVisibility(choice.getSubtitle().isEmpty() ? View.GONE : View.VISIBLE);
            choiceViewHolder.choiceSubTitleTextView.setText(choice.getSubtitle());
        }

        if(choiceViewHolder.choiceContainer != null) {
            choiceViewHolder.choiceContainer.setOnClickListener(view -> {
                if (isEnabled) {
                    presenter.choiceTriggered(choice);
                } else {
                    presenter.showLockedAnimation();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // This must pick the same list as onBindViewHolder, or get(i) would read past the end of
        // the shorter list.
        return isInline ? choiceList.size() : selectedChoiceList.size();    }

    /**
     * The selected list comes first in the parameters; both lists are replaced and every row is
     * rebound.
     */
    void updateFileList(List<Choice> selectedChoiceList, List<Choice> allChoiceList) {
        this.selectedChoiceList.clear();
        this.choiceList.clear();
        this.selectedChoiceList.addAll(selectedChoiceList);
        this.choiceList.addAll(allChoiceList);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's sub-views once; any of them may be null if the layout lacks that id,
     * which is why binding checks each one.
     */
    static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout choiceContainer;
        IconTextView choiceIcon;
        EsqTextView choicePathTextView, choiceTitleTextView, choiceSubTitleTextView;

        ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            choiceContainer = itemView.findViewById(R.id.choice_container);
            choiceIcon = itemView.findViewById(R.id.choice_icon);
            choicePathTextView = itemView.findViewById(R.id.choice_path_text);
            choiceTitleTextView = itemView.findViewById(R.id.choice_title_text);
            choiceSubTitleTextView = itemView.findViewById(R.id.choice_subtitle_text);
        }
    }

    /**
     * Rebinding all rows lets the icons, text and click handling pick up the new state.
     */
    public void setEditable(boolean isEditable) {
        isEnabled = isEditable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEnabled;
    }

    /**
     * Returns the span that the choice at this position requests for the current phone or tablet
     * layout, or -1 when the position is past the list, which the grid lookup turns into a
     * full-width row.
     */
    public int getSpan(int position) {
        if(isInline && choiceList.size() > position) {
            return choiceList.get(position).getSpan(EasysquareApplication.getInstance().isTablet());
        } else if(selectedChoiceList.size() > position) {
            return selectedChoiceList.get(position).getSpan(EasysquareApplication.getInstance().isTablet());
        } else {
            return -1;
        }
    }

    public boolean isInline() {
        return isInline;
    }

    /**
     * No rebind happens here, so the new value shows only at the next bind.
     */
    public void setRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

}
