/*
 * Exposes a date field to the expression library as a Date value. Comparisons use the field's
 * LocalDateTime and throw EvaluationError when either side has no date, while string forms use the
 * field's date string.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.DateField;
import com.zenrivo.jni.nrexpressionlib.EvaluationError;
import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;
import com.zenrivo.jni.nrexpressionlib.value.ValueType;

import org.threeten.bp.LocalDateTime;

public class DateFieldValue extends FormElementValue<DateField> {
    public DateFieldValue(DateField element) {
        super(element);
        valueType = ValueType.Date;
    }

    @Override
    public Value performAccess(String accessor) {
        switch (accessor) {
            case "promoteToValue":
                // "promoteToValue" yields the date as a string value, not as this Date value.
                return StringValue.withValue(element.getDate());
            case "empty":
                return new BoolValue(element.getLocaleDateTime() == null);
            case "date":
                // Returns this wrapper so that "date" keeps Date type and can still be compared.
                return this;
            default:
                return super.performAccess(accessor);
        }
    }

    @Override
    public String stringValue() {
        return element.getDate();
    }

    private LocalDateTime getDate() throws EvaluationError {
        // Turns a missing date into an EvaluationError, so compare fails on an empty field instead
        // of returning an order.
        if (element.getLocaleDateTime() == null) throw new EvaluationError("Date value to compare was null");
        return element.getLocaleDateTime();
    }

    @Override
    public Value.ComparisonResult compare(Value otherValue) throws EvaluationError {
        // Only Date-typed values are accepted; the other value is then read as a DateFieldValue.
        if (otherValue.valueType != ValueType.Date) throw new EvaluationError("You can only compare dates to other date values");
        DateFieldValue v = (DateFieldValue) otherValue;
        // Result: OrderedSame for equal dates, OrderedAscending when this date is earlier,
        // OrderedDescending otherwise.
        if (getDate().isEqual(v.getDate())) return Value.ComparisonResult.OrderedSame;
        if (getDate().isBefore(v.getDate())) return Value.ComparisonResult.OrderedAscending;
        return Value.ComparisonResult.OrderedDescending;
    }
}
