/*
 * Exposes a form text field to the expression library as a string value. Member access, string
 * conversion, addition and equality each read element.getText() at call time, so results follow
 * later edits of the field.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.jni.nrexpressionlib.EvaluationError;
import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;
import com.zenrivo.jni.nrexpressionlib.value.ValueType;

public class TextFieldValue extends FormElementValue<TextField> {

    public TextFieldValue(TextField element) {
        super(element);
        this.valueType = ValueType.String;
    }

    @Override
    public Value performAccess(String name) {
        switch (name) {
            case "text":
                return StringValue.withValue(element.getText());
            case "empty":
                return new BoolValue(element.getText().isEmpty());
            default:
                return super.performAccess(name);
        }
    }

    @Override
    public String stringValue() {
        return element.getText();
    }

    @Override
    public Value add(Value otherValue) throws EvaluationError {
        return StringValue.withValue(element.getText()).add(otherValue);
    }

    @Override
    public boolean isEqualTo(Value otherValue) {

        if(!super.isEqualTo(otherValue)) {
            return false;
        }

        // A null text here, or an exception from the other value's stringValue(), makes the
        // comparison false instead of propagating.
        try {
            return this.stringValue().equals(otherValue.stringValue());

        } catch(Exception e) {
            return false;
        }
    }
}
