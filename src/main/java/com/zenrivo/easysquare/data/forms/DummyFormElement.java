package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.data.BaseElement;

/**
 * Empty placeholder handed out by lookups of the DummyEditSession.
 */
public class DummyFormElement extends FormElement {

    public DummyFormElement() {
    }

    public DummyFormElement(BaseElement prototype) {
        super(prototype);
    }
}
