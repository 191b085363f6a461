// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

public class StringValue extends Value<String> {

    public StringValue(String string) {
        super(ValueType.String, string);
    }

    /** A StringValue, or a NullValue for null. */
    public static Value withValue(String string) {
        return string != null ? new StringValue(string) : new NullValue();
    }

    @Override
    public String stringValue() {
        return value;
    }
}
