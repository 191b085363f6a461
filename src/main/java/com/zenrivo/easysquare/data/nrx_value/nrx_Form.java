/*
 * Lets expressions reach a form's sheet through the name "sheet", wrapping it in a new SheetValue
 * on each access; other names go to the base element value.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.jni.nrexpressionlib.value.Value;

public class nrx_Form extends BaseElementValue<Form> {
    public nrx_Form(Form form) {
        super(form);
    }

    @Override
    public Value performAccess(String name) {
        switch (name) {
            case "sheet":
                return new SheetValue(element.getSheet());
            default:
                return super.performAccess(name);
        }
    }
}
