/*
 * Presenter for a checkbox field. It pushes the subtitle, checked state and multi-line flag to the
 * view before the base update, and flips the checked value on request. Each flip is reported to
 * the edit session as an old and new value pair.
 */
package com.zenrivo.easysquare.controller.checkboxfieldcontroller;

import androidx.annotation.NonNull;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.CheckBoxField;

public class CheckBoxFieldPresenter extends BaseFieldPresenter<CheckBoxFieldView> {

    private final CheckBoxField fieldModel;
    private CheckBoxFieldView view;

    CheckBoxFieldPresenter(@NonNull CheckBoxField model, @NonNull String sessionId) {
        super(model, sessionId);
        this.fieldModel = model;
    }

    @Override
    public void attachView(CheckBoxFieldView view) {
        this.view = view;
        this.view.initView();
        super.attachView(view);
        updateView();
    }

    @Override
    public void updateView() {
        view.updateSubtitleTextView(fieldModel.getSubtitle());
        view.updateCheckedState(fieldModel.isChecked());
        view.isTextViewMultiLine(fieldModel.getMultiLine());
        super.updateView();

    }

    void toggleSelectedState() {
        // The model is flipped first, so after the flip the negation is the old value. Going from
        // true to false reports ("true", "false").
        fieldModel.setChecked(!fieldModel.isChecked());
        editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(
                String.valueOf(!fieldModel.isChecked()),
                String.valueOf(fieldModel.isChecked())));
    }
}
