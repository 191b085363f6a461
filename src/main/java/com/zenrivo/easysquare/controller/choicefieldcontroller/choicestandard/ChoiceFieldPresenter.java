/*
 * Connects a ChoiceField model to its view. attachView sets up the view, wires the field icon of
 * non-inline fields to open the choice list or show the locked animation, and then pushes the
 * choices, selection, mode and span through updateView. Each edit records the serialized value
 * from before and after with the edit session and then refreshes the view. When the model asks for
 * confirmation, the view shows a dialog and calls back onChoiceClicked or deselectAllChoices.
 */
package com.zenrivo.easysquare.controller.choicefieldcontroller.choicestandard;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class ChoiceFieldPresenter extends BaseFieldPresenter<ChoiceFieldView> {

    // helpers

    private ChoiceField fieldModel;
    /**
     * Set in attachView; every method that uses view needs attachView to have run first.
     */
    private ChoiceFieldView view;

    // lifecycle

    ChoiceFieldPresenter(ChoiceField choiceField, String sessionId) {
        super(choiceField, sessionId);
        fieldModel = choiceField;
    }

    @Override
    public void attachView(ChoiceFieldView view) {
        this.view = view;
        this.view.initView();
        // Inline fields show all their choices in place, so only non-inline fields get an icon
        // that opens the list.
        if(!fieldModel.isInlineStyle()) {
            this.view.initFieldIcon(fieldModel.getFieldIcon(), iconView -> {
                view.removeFocusFromAllViews();
                // Editability is read from the tapped icon itself, so a view that is not an
                // IconTextView always gets the locked animation.
                if(iconView instanceof IconTextView && ((IconTextView)iconView).isEditable()) {
                    showChoiceList();
                } else {
                    showLockedAnimation();
                }
            });
        }
        super.attachView(view);
        updateView();

    }

    @Override
    public void updateView() {
        view.updateChoiceList(
                fieldModel.getChoiceList(),
                fieldModel.getSelectedChoices(),
                fieldModel.isMultipleChoice(),
                fieldModel.isInlineStyle(),
                fieldModel.getSpan(EasysquareApplication.getInstance().isTablet())
        );
        super.updateView();
    }

    // modify model data

    void deselectAllTriggered() {
        // This is the model's check for whether the view's confirmation dialog must come before
        // deselectAllChoices.
        if(fieldModel.needsDeleteAllChoicesDeleteConfirmation()) {
            view.confirmAllDeletion();
        } else {
            deselectAllChoices();
        }
    }

    void deselectAllChoices() {
        // The value must be captured before the model changes, so the edit session receives a true
        // before and after pair.
        String beforeChange = fieldModel.serializedValueForEditScript();
        fieldModel.deselectAllChoices();
        editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(
                beforeChange,
                fieldModel.serializedValueForEditScript()
        ));
        updateView();
    }

    /**
     * Inline taps toggle directly; in the non-inline list only selected choices appear, so a
     * multi-choice tap removes one, after confirmation if the model asks for it, and a
     * single-choice tap opens the full list to pick a replacement.
     */
    void choiceTriggered(Choice choice) {
        if(fieldModel.isInlineStyle()) {
            onChoiceClicked(choice);
        } else {
            if (fieldModel.isMultipleChoice()) {
                if(fieldModel.needsDeleteSingleChoiceConfirmation()) {
                    view.confirmChoiceDeletion(choice);
                } else {
                    onChoiceClicked(choice);
                }
            } else {
                showChoiceList();
            }
        }
    }


    void onChoiceClicked(Choice choice) {
        if (fieldModel != null) {
            String beforeChange = fieldModel.serializedValueForEditScript();
            fieldModel.toggleChoice(choice);
            editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(
                    beforeChange,
                    fieldModel.serializedValueForEditScript()
            ));
            updateView();
        }
    }


    // view actions

    void showChoiceList() {
        ((FormActivity)view.getContext()).toSubContent(fieldModel.getUuid());
    }

    /**
     * The attached view must be an EsqFieldViewGroup, or this cast throws.
     */
    public void showLockedAnimation() {
        ((EsqFieldViewGroup)view).showLockedAnimation();
    }

}
