// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

import com.zenrivo.jni.nrexpressionlib.EvaluationError;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Base of all expression values. Conversions throw unless valueType fits; operators work through
 * the conversions, so subclasses only override what they hold.
 */
public class Value<T> {

    public enum ComparisonResult { OrderedAscending, OrderedSame, OrderedDescending }

    public ValueType valueType = ValueType.Object;
    protected T value;

    public Value() {
    }

    protected Value(ValueType valueType, T value) {
        this.valueType = valueType;
        this.value = value;
    }

    /** Member access x.name. */
    public Value performAccess(String name) throws EvaluationError {
        throw new EvaluationError("no member " + name);
    }

    public String stringValue() throws EvaluationError {
        switch (valueType) {
            case Number:
                return NumberValue.format(numberValue());
            case Bool:
                return boolValue() ? "true" : "false";
            default:
                throw new EvaluationError("not a string");
        }
    }

    public double numberValue() throws EvaluationError {
        throw new EvaluationError("not a number");
    }

    public boolean boolValue() throws EvaluationError {
        throw new EvaluationError("not a boolean");
    }

    public ArrayList<Value> sequence() throws EvaluationError {
        throw new EvaluationError("not a list");
    }

    public Value logicalNot() throws EvaluationError {
        return new BoolValue(!boolValue());
    }

    /** Equal when of the same type and the same content; failures count as not equal. */
    public boolean isEqualTo(Value other) {
        if (other == null || other.valueType != valueType) return false;
        try {
            switch (valueType) {
                case Null:
                    return true;
                case Number:
                    return numberValue() == other.numberValue();
                case Bool:
                    return boolValue() == other.boolValue();
                case String:
                    return Objects.equals(stringValue(), other.stringValue());
                case Date:
                    return compare(other) == ComparisonResult.OrderedSame;
                default:
                    return this == other;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Concatenates when either side is a string, else adds numbers. */
    public Value add(Value o) throws EvaluationError {
        if (valueType == ValueType.String || o.valueType == ValueType.String) {
            return new StringValue(Objects.toString(stringValue(), "") + Objects.toString(o.stringValue(), ""));
        }
        return new NumberValue(numberValue() + o.numberValue());
    }

    public Value subtract(Value o) throws EvaluationError {
        return new NumberValue(numberValue() - o.numberValue());
    }

    public Value multiplyWith(Value o) throws EvaluationError {
        return new NumberValue(numberValue() * o.numberValue());
    }

    public Value divideBy(Value o) throws EvaluationError {
        double d = o.numberValue();
        if (d == 0) throw new EvaluationError("division by zero");
        return new NumberValue(numberValue() / d);
    }

    public Value modulo(Value o) throws EvaluationError {
        double d = o.numberValue();
        if (d == 0) throw new EvaluationError("division by zero");
        return new NumberValue(numberValue() % d);
    }

    /** Numbers compare numerically, strings lexicographically; other types cannot be ordered. */
    public ComparisonResult compare(Value o) throws EvaluationError {
        int c;
        switch (valueType) {
            case Number:
                double a = numberValue(), b = o.numberValue();
                c = a < b ? -1 : (a > b ? 1 : 0);
                break;
            case String:
                c = Objects.toString(stringValue(), "").compareTo(Objects.toString(o.stringValue(), ""));
                break;
            default:
                throw new EvaluationError("values cannot be ordered");
        }
        return c < 0 ? ComparisonResult.OrderedAscending
                : (c == 0 ? ComparisonResult.OrderedSame : ComparisonResult.OrderedDescending);
    }

    @Override
    public String toString() {
        try {
            return Objects.toString(stringValue(), "");
        } catch (EvaluationError e) {
            return "";
        }
    }
}
