/*
 * Exposes a note field to the expression library as a String value built from the note's text,
 * used for string conversion, concatenation and equality.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.NoteField;
import com.zenrivo.jni.nrexpressionlib.EvaluationError;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;
import com.zenrivo.jni.nrexpressionlib.value.ValueType;

public class NoteFieldValue extends FormElementValue<NoteField> {

    public NoteFieldValue(NoteField element) {
        super(element);

        // Declared String-typed so the expression library treats notes like string values.
        this.valueType = ValueType.String;
    }

    @Override
    public Value performAccess(String accessor) {
        switch (accessor) {
            case "text":
                return StringValue.withValue(element.getText());
            default:
                return super.performAccess(accessor);
        }
    }

    @Override
    public String stringValue() {
        return element.getText();
    }

    @Override
    public Value add(Value otherValue) throws EvaluationError {
        // Addition is handed to a StringValue of the text, so it follows that class's rules for
        // the other operand.
        return StringValue.withValue(element.getText()).add(otherValue);
    }

    @Override
    public boolean isEqualTo(Value otherValue) {
        // The parent check must pass first; then the texts are compared, and any exception from
        // the other value counts as not equal.
        if (!super.isEqualTo(otherValue)) return false;
        try {
            return stringValue().equals(otherValue.stringValue());
        } catch (Exception ignored) {
            return false;
        }
    }
}
