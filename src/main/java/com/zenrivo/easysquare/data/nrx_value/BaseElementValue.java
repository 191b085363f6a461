/*
 * Wraps a BaseElement as an expression-library value, answering named property accesses from the
 * element. Subclasses handle their own accessors first and fall back to this one.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.jni.nrexpressionlib.value.NullValue;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

public class BaseElementValue<T extends BaseElement> extends Value {
    T element;

    public BaseElementValue(T element) {
        this.element = element;
    }

    @Override
    public Value performAccess(String accessor) {
        // Any accessor not listed here yields a NullValue rather than an error, which ends every
        // subclass's fallback chain.
        switch (accessor) {
            case "typeString":
                return StringValue.withValue(element.getEditScriptIdentifier());
            case "meta":
                return new nrx_Metadata(element.getMetaData());
            case "id":
                return StringValue.withValue(element.getId());
            default:
                return new NullValue();
        }
    }
}
