/*
 * Connects a TextField model to its view. attachView configures the view from the model, runs the
 * base attach, then pushes the current text. updateText stores new text, reports it to the edit
 * session only when it differs, and refreshes the view.
 */
package com.zenrivo.easysquare.controller.textfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.TextField;

public class TextFieldPresenter extends BaseFieldPresenter<TextFieldView>{

    private final TextField fieldModel;
    private TextFieldView view;

    TextFieldPresenter(TextField fieldModel, String processId) {
        super(fieldModel, processId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(TextFieldView view) {
        this.view = view;
        // init view according to model
        this.view.initView();
        // Line count must come before keyboard type, because the view picks multi-line input flags
        // from its max-lines setting.
        this.view.initLineCount(fieldModel.getMultiLines());
        this.view.initKeyboardType(fieldModel.getKeyboardType());

        super.attachView(view);
        updateView();
    }

    @Override
    protected void updateView() {
        view.updateTextView(fieldModel.getText());
        view.updateClearIconVisibility(fieldModel.getText());
        super.updateView();
    }

    void updateText(String newText) {
        String oldText = fieldModel.getText();
        fieldModel.setText(newText);
        // For example, replacing "abc" with "abc" records no edit but still refreshes the view.
        if (!oldText.equals(fieldModel.getText())) {
            editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(oldText, newText));
        }
        updateView();
    }
}
