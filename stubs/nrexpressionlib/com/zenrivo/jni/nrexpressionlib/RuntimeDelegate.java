// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib;

import com.zenrivo.jni.nrexpressionlib.value.LookupDescription;
import com.zenrivo.jni.nrexpressionlib.value.Value;

/**
 * Implemented by the host application: answers bare identifiers (resolve) and field references
 * (lookup). Interpreter calls setUuid before and resetUuid after each evaluation.
 */
public interface RuntimeDelegate {
    Value resolve(String name);

    Value lookup(LookupDescription description);

    void setUuid(String uuid);

    void resetUuid();

    void print(String text);
}
