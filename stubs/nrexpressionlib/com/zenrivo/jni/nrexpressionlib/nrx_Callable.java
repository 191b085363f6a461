// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib;

import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;

/**
 * A function callable from expressions. The arguments are bound, in order, to the parameter names
 * and read back in body through Runtime.resolve.
 */
public interface nrx_Callable {
    ArrayList<String> getParameterNames();

    Value body(Runtime runtime) throws Exception;
}
