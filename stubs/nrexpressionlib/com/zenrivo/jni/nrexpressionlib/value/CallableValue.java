// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

import com.zenrivo.jni.nrexpressionlib.nrx_Callable;

/** A function value; calling it runs the callable's body. */
public class CallableValue extends Value<nrx_Callable> {

    public CallableValue(nrx_Callable callable) {
        super(ValueType.Callable, callable);
    }

    public nrx_Callable getCallable() {
        return value;
    }
}
