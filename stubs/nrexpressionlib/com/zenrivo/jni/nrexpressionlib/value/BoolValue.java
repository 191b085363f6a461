// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

/** A boolean; prints as "true" or "false". */
public class BoolValue extends Value<Boolean> {

    public BoolValue(boolean b) {
        super(ValueType.Bool, b);
    }

    @Override
    public boolean boolValue() {
        return value;
    }
}
