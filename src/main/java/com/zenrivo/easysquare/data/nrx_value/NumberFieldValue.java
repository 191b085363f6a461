/*
 * Exposes a number field to the expression library as a Number value. Arithmetic is handed to a
 * temporary NumberValue, and an empty field reads as 0 everywhere except in compare, which throws.
 * toString trims the fixed-point form so that whole numbers print without decimals.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.NumberField;
import com.zenrivo.jni.nrexpressionlib.EvaluationError;
import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.NumberValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;
import com.zenrivo.jni.nrexpressionlib.value.ValueType;

public class NumberFieldValue extends FormElementValue<NumberField> {
    public NumberFieldValue(NumberField element) {
        super(element);
        valueType = ValueType.Number;
    }

    @Override
    public Value performAccess(String accessor) {
        switch (accessor) {
            case "number":
            case "promoteToValue":
                // "number" and "promoteToValue" both give the numeric value, 0 when the field is
                // empty.
                return new NumberValue(numberValue());
            case "empty":
                // "empty" checks the stored number, because numberValue alone cannot tell empty
                // apart from 0.
                return new BoolValue(element.getNumber() == null);
            default:
                return super.performAccess(accessor);
        }
    }

    @Override
    public double numberValue() {
        // A null number becomes 0, so empty fields act as 0 in arithmetic and equality.
        return element.getNumber() == null ? 0 : element.getNumber().doubleValue();
    }

    @Override
    public Value add(Value otherValue) throws EvaluationError {
        // Each arithmetic operator wraps the current value in a NumberValue and lets it handle the
        // operand and any errors.
        return new NumberValue(numberValue()).add(otherValue);
    }

    @Override
    public Value subtract(Value otherValue) throws EvaluationError {
        return new NumberValue(numberValue()).subtract(otherValue);
    }

    @Override
    public Value multiplyWith(Value otherValue) throws EvaluationError {
        return new NumberValue(numberValue()).multiplyWith(otherValue);
    }

    @Override
    public Value divideBy(Value otherValue) throws EvaluationError {
        return new NumberValue(numberValue()).divideBy(otherValue);
    }

    @Override
    public Value modulo(Value otherValue) throws EvaluationError {
        return new NumberValue(numberValue()).modulo(otherValue);
    }

    @Override
    public boolean isEqualTo(Value otherValue) {
        // The parent check must pass first; then the numbers are compared exactly as doubles, and
        // any exception from the other value counts as not equal.
        if (!super.isEqualTo(otherValue)) return false;
        try {
            return numberValue() == otherValue.numberValue();
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public String toString() {
        // Formats with 15 decimals, then strips trailing zeros and then a trailing separator. For
        // example, 2.5 becomes "2.500000000000000" and then "2.5", while 100 becomes
        // "100.000000000000000", then "100.", then "100". The comma in the pattern covers locales
        // that format the decimal point as a comma.
        return String.format("%.15f", numberValue()).replaceAll("0+$", "").replaceAll("[.,]+$", "");
    }

    @Override
    public ComparisonResult compare(Value otherValue) throws EvaluationError {
        // Only this field's emptiness raises an error; the other operand's numberValue is used as
        // given.
        if (element.getNumber() == null) throw new EvaluationError("Cannot compare null value.");
        return numberValue() < otherValue.numberValue() ? ComparisonResult.OrderedAscending
                : (numberValue() == otherValue.numberValue() ? ComparisonResult.OrderedSame : ComparisonResult.OrderedDescending);
    }
}
