// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

/** Nothing: prints as "", is false, and every member of it is again NullValue. */
public class NullValue extends Value<Object> {

    public NullValue() {
        super(ValueType.Null, null);
    }

    @Override
    public Value performAccess(String name) {
        return new NullValue();
    }

    @Override
    public String stringValue() {
        return "";
    }

    @Override
    public boolean boolValue() {
        return false;
    }
}
