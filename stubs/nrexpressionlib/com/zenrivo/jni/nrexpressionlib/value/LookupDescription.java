// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

import java.util.ArrayList;

/** A field reference {a/b[]/c}: its steps in order, handed to RuntimeDelegate.lookup. */
public class LookupDescription {
    private final ArrayList<Element> elements;

    public LookupDescription(ArrayList<Element> elements) {
        this.elements = elements;
    }

    public ArrayList<Element> getElements() {
        return elements;
    }
}
