package com.zenrivo.easysquare.controller.numberfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.NumberField;

import java.util.Objects;

/**
 * NumberFieldPresenter receives view events,
 * updates the field Title and number text on the view
 */
public class NumberFieldPresenter extends BaseFieldPresenter<NumberFieldView> {

    private NumberFieldView view;
    private final NumberField fieldModel;

    NumberFieldPresenter(NumberField model, String sessionId) {
        super(model,sessionId);
        this.fieldModel = model;
    }

    @Override
    public void attachView(NumberFieldView view) {
        this.view = view;
        view.initView();
        this.view.initKeyboardType(fieldModel.getKeyboardType());
        super.attachView(view);
        updateView();
    }

    /**
     * Reflects the contents of the field into view components
     */
    @Override protected void updateView() {
        // The edit text shows the first string while focused and the concatenated form otherwise.
        String numberOnFocus = fieldModel.getStringForNumber();
        String numberOutOfFocus = fieldModel.getConcatenatedNumber();
        view.updateTextView(numberOnFocus, numberOutOfFocus);
        view.updateClearIconVisibility(fieldModel.getStringForNumber());
        super.updateView();
    }

    /**
     * Triggered from View when user exits the number editing with a new text.
     * Parses the text, saves the resulting number
     * and reports a changed value to the edit session
     * @param numberText new number as typed into the view (i.e. "   12(45)  ))0   ")
     */
    void updateNumber(String numberText) {
        Double oldNumber = fieldModel.getNumber();
        // A null or empty text clears the number to null instead of parsing it.
        if(numberText != null && !numberText.isEmpty()) {
            fieldModel.setNumber(fieldModel.getNumberFromText(numberText));
        } else {
            fieldModel.setNumber(null);
        }
        // Objects.equals lets null compare equal to null, so the session hears only about a real
        // change. Values are sent as String.valueOf, e.g. 12.0 becomes "12.0", and null becomes
        // "".
        if(!Objects.equals(fieldModel.getNumber(), oldNumber)) {
            editSession.fieldValueEdited(fieldModel,
                    EditChange.withChangeValue(oldNumber != null ? String.valueOf(oldNumber) : "",
                            fieldModel.getNumber() != null ? String.valueOf(fieldModel.getNumber()) : ""));
        }
        // Runs even when nothing changed, so the typed text is replaced by the model's formatting.
        updateView();
    }

}
