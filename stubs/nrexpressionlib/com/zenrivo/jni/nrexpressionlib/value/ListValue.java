// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

import com.zenrivo.jni.nrexpressionlib.EvaluationError;

import java.util.ArrayList;

/** A list of values; list.count gives its size. */
public class ListValue<T extends Value> extends Value<ArrayList<T>> {

    public ListValue(ArrayList<T> items) {
        super(ValueType.List, items);
    }

    @Override
    public ArrayList<Value> sequence() {
        return new ArrayList<>(value);
    }

    @Override
    public Value performAccess(String name) throws EvaluationError {
        if (name.equals("count")) return new NumberValue(value.size());
        return super.performAccess(name);
    }
}
