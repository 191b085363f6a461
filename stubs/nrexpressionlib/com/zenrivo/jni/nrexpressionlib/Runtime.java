// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib;

import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.Map;

/**
 * The scope a callable's body runs in: its parameters first, then the delegate's names.
 */
public class Runtime {
    private final RuntimeDelegate delegate;
    private final Map<String, Value> parameters;

    Runtime(RuntimeDelegate delegate, Map<String, Value> parameters) {
        this.delegate = delegate;
        this.parameters = parameters;
    }

    public Value resolve(String name) {
        Value v = parameters.get(name);
        return v != null ? v : delegate.resolve(name);
    }
}
