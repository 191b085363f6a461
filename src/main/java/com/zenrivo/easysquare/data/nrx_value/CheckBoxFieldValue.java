/*
 * Exposes a checkbox field to the expression library as a Bool value, answering accessors and
 * boolean operations from the field's checked state.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.CheckBoxField;
import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;
import com.zenrivo.jni.nrexpressionlib.value.ValueType;

public class CheckBoxFieldValue extends FormElementValue<CheckBoxField> {
    public CheckBoxFieldValue(CheckBoxField element) {
        super(element);
        valueType = ValueType.Bool;
    }

    @Override
    public Value performAccess(String accessor) {
        switch (accessor) {
            case "checked":
            // "promoteToValue" gives the same result as "checked", so the field can be used
            // directly as a boolean.
            case "promoteToValue":
                return new BoolValue(element.isChecked());
            case "empty":
                // "empty" is true exactly when the box is unchecked.
                return new BoolValue(!element.isChecked());
            default:
                return super.performAccess(accessor);
        }
    }

    @Override
    public String stringValue() {
        // The string form is produced by BoolValue, so it matches that of a plain boolean value.
        return new BoolValue(boolValue()).toString();
    }

    @Override
    public boolean boolValue() {
        return element.isChecked();
    }

    @Override
    public Value logicalNot() {
        return new BoolValue(!boolValue());
    }

    @Override
    public boolean isEqualTo(Value otherValue) {
        // The parent check must pass first; then the two boolean states are compared, and any
        // exception from the other value counts as not equal.
        if (!super.isEqualTo(otherValue)) return false;
        try {
            return boolValue() == otherValue.boolValue();
        } catch (Exception ignored) {
            return false;
        }
    }
}
