/*
 * Exposes a sheet to the expression library with its sections as children, first and last section
 * accessors, and iteration over its sections. Anything else falls back to the form-element
 * accessors.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.jni.nrexpressionlib.EvaluationError;
import com.zenrivo.jni.nrexpressionlib.value.ListValue;
import com.zenrivo.jni.nrexpressionlib.value.NullValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;

public class SheetValue extends FormElementValue<Sheet> {
    public SheetValue(Sheet element) {
        super(element);
    }

    @Override
    public Value performAccess(String accessor) {
        int index;
        switch (accessor) {
            case "sections":
            case "children":
                // "sections" and "children" both wrap each section in a new SectionValue, in sheet
                // order.
                ArrayList<SectionValue> list = new ArrayList<>(element.getSections().size());

                for (Section s : element.getSections()) {
                    list.add(new SectionValue(s));
                }

                return new ListValue<>(list);
            // firstChild deliberately falls through to the lastChild code after its empty check.
            case "firstChild":
                if (element.getSections().isEmpty()) {
                    return new NullValue();
                }
            case "lastChild":
                if (element.getSections().isEmpty()) {
                    return new NullValue();
                }

                // With 3 sections, firstChild uses index 0 and lastChild uses index 2.
                index = !accessor.equals("firstChild") ? element.getSections().size()-1 : 0;

                Field f = element.getSectionAt(index);
                return f != null ? f.getNrxValue() : new NullValue();
            default:
                return super.performAccess(accessor);
        }

    }

    @Override
    public ArrayList sequence() throws EvaluationError {
        // Iterating a sheet iterates the list built by the "sections" accessor.
        return this.performAccess("sections").sequence();
    }
}
