// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib;

/**
 * Raised when an expression cannot be evaluated; Interpreter turns it into a null result.
 */
public class EvaluationError extends Exception {
    public EvaluationError(String message) {
        super(message);
    }
}
