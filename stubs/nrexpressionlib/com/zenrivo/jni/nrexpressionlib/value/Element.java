// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

/** One step of a field reference: a refname matched once (Single) or every time (Multi). */
public class Element {

    public enum ElementType { Single, Multi }

    public String name;
    public ElementType type;

    public Element(String name, ElementType type) {
        this.name = name;
        this.type = type;
    }
}
