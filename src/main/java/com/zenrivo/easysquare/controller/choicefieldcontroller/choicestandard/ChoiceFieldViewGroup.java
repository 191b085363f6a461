/*
 * Shows a choice field as a grid RecyclerView, with a placeholder when there are no rows and a
 * delete-all button. setModelData stores the model that createPresenter later hands to a presenter
 * it builds once. The adapter and grid layout are built on the first updateChoiceList call, and
 * later calls only swap the adapter's lists. Editable and required state move from the base class
 * hooks into the adapter, and confirmation dialogs call back into the presenter.
 */
package com.zenrivo.easysquare.controller.choicefieldcontroller.choicestandard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.controller.common.CustomizableDivider;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.List;

public class ChoiceFieldViewGroup extends EsqFieldViewGroup<ChoiceFieldView, ChoiceFieldPresenter> implements ChoiceFieldView {

    // constructors

    public ChoiceFieldViewGroup(Context context) {
        super(context);
    }

    public ChoiceFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // helpers

    private RecyclerView choiceListRecyclerView;
    private ChoiceFieldPresenter presenter;
    private ChoiceField fieldModel;
    private EsqTextView placeholderTextView;
    private IconTextView deleteBtnView;
    private ChoiceFieldAdapter adapter;

    //  lifecycle

    @Override
    public ChoiceFieldPresenter createPresenter() {
        // setModelData must come first, or the presenter is built with a null model.
        if(presenter == null) {
            presenter = new ChoiceFieldPresenter(fieldModel, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement element) { fieldModel = (ChoiceField) element; }

    @Override
    public void initView() {
        super.initView();
        choiceListRecyclerView = findViewById(R.id.choice_list);
        placeholderTextView = findViewById(R.id.placeholder_text);
        deleteBtnView = findViewById(R.id.delete_all_choices);
        // Taps are ignored until the first updateChoiceList has created the adapter.
        deleteBtnView.setOnClickListener(view -> {
            if(adapter != null) {
                presenter.deselectAllTriggered();
            }
        });
    }

    @Override
    public void updateEditableState(boolean isEditable) {
        super.updateEditableState(isEditable);
        // Skipped while no adapter exists.
        if(adapter != null) { adapter.setEditable(isEditable); }
    }

    @Override
    public void updateVisibilityState(boolean isVisible) {
        super.updateVisibilityState(isVisible);
        // For example, a non-inline field with no selections hides the list and the delete button
        // and shows the placeholder, and the delete button needs rows, non-inline mode and
        // editability.
        if(choiceListRecyclerView != null && adapter != null && placeholderTextView != null) {
            choiceListRecyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            if(deleteBtnView != null) {
                deleteBtnView.setVisibility(adapter.getItemCount() > 0 && !adapter.isInline() && adapter.isEditable() ? View.VISIBLE : View.GONE);
            }
            placeholderTextView.setVisibility(choiceListRecyclerView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateChoiceList(List<Choice> allChoices, List<Choice> selectedChoices, boolean isMultipleChoice, boolean isInlineStyle, int span) {
        if (choiceListRecyclerView != null) {
            if(adapter == null) {
                Context context = getContext();
                // The adapter takes the presenter field, so createPresenter must already have run.
                adapter = new ChoiceFieldAdapter(presenter, allChoices, selectedChoices, isMultipleChoice, isInlineStyle);
                // The column count is fixed to the span from this first call; later calls with a
                // different span don't change it.
                GridLayoutManager layoutManager = new GridLayoutManager(context, span);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int returnSpan = (adapter != null ? adapter.getSpan(position) : -1);
                        // With 4 columns, a choice span of 2 takes 2 columns, while a span of 0,
                        // -1, 4 or 6 takes the whole row.
                        return returnSpan > 0 && returnSpan < span ? returnSpan : span;
                    }
                });
                // This branch runs once, so only one divider is added rather than one per update.
                choiceListRecyclerView.addItemDecoration(new CustomizableDivider(getContext(), 0));
                choiceListRecyclerView.setLayoutManager(layoutManager);
                choiceListRecyclerView.setAdapter(adapter);
            } else {
                // Arguments are swapped here because updateFileList takes the selected list first.
                adapter.updateFileList(selectedChoices, allChoices);
            }
        }
    }

    @Override
    public void updatePlaceholderView(String placeHolderString) {
        if(placeholderTextView != null) {
            placeholderTextView.setHint(placeHolderString);
        }
    }

    @Override
    public void updateRequiredState(boolean isRequired) {
        super.updateRequiredState(isRequired);
        if(adapter != null) { adapter.setRequired(isRequired); }
    }

    @Override
    public void onTouchExecuteMainTask() {
        // A tap opens the choice list only while the placeholder shows, which means the list has
        // no rows, and it opens after AppConstants.DELAY_TIME on the main thread.
        if(placeholderTextView != null && placeholderTextView.getVisibility() == View.VISIBLE) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> presenter.showChoiceList(), AppConstants.DELAY_TIME);
        }
    }

    @Override
    public void confirmChoiceDeletion(Choice choiceToToggle) {
        Resources resources = getResources();
        DialogManager.showDialog(
                getContext(),
                resources.getString(R.string.choicefield_dialogtitleunselect),
                resources.getString(R.string.choicefield_dialogtextunselect),
                resources.getString(R.string.general_delete),
                resources.getString(R.string.general_cancel),
                (dialogInterface, which) -> presenter.onChoiceClicked(choiceToToggle),
                null
        );
    }

    @Override
    public void confirmAllDeletion() {
        Resources resources = getResources();
        DialogManager.showDialog(
                getContext(),
                resources.getString(R.string.choicefield_dialogtitleallunselect),
                resources.getString(R.string.choicefield_dialogtextallunselect),
                resources.getString(R.string.general_yes),
                resources.getString(R.string.general_no),
                (dialogInterface, which) -> {
                    // Confirming deselects every choice and records the change through the
                    // presenter.
                    presenter.deselectAllChoices();
                },
                null
        );
    }

}
