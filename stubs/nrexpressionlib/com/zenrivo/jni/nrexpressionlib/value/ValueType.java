// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

/**
 * Kind of a value. Object is the default of a plain Value (e.g. element wrappers); the library itself
 * never creates Date values, only the host's wrappers are Date-typed.
 */
public enum ValueType {
    Object, Null, Bool, Number, String, Date, List, Callable
}
