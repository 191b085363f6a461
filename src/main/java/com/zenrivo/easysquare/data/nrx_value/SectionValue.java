/*
 * Exposes a section to the expression library with its subtitle, footer, child list and first or
 * last child. Each child is returned as that child's own value.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.jni.nrexpressionlib.value.ListValue;
import com.zenrivo.jni.nrexpressionlib.value.NullValue;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;

public class SectionValue extends FormElementValue<Section> {
    public SectionValue(Section element) {
        super(element);
    }

    @Override
    public Value performAccess(String accessor) {
        switch (accessor) {
            case "subtitle":
                return StringValue.withValue(element.getSubtitle());
            case "fields":
            case "children":
                // "fields" and "children" are aliases for the list of every sub-element's value,
                // in section order.
                ArrayList<Value> list = new ArrayList<>(element.getSubElements().size());

                for (FormElement f : element.getSubElements()) {
                    list.add(f.getNrxValue());
                }

                return new ListValue<>(list);
            case "footer":
                return StringValue.withValue(element.getFooter());
            case "firstChild":
                // The firstChild case deliberately has no return and falls through to the
                // lastChild code, which picks the index.
                if (element.getSubElements().isEmpty()) {
                    return new NullValue();
                }
            case "lastChild":
                int index;
                if (element.getSubElements().isEmpty()) {
                    return new NullValue();
                }

                // With 4 sub-elements, firstChild uses index 0 and lastChild uses index 3.
                index = !accessor.equals("firstChild") ? element.getSubElements().size() - 1 : 0;
                Field f = element.getSubElementAt(index);

                // A null element at that index gives NullValue.
                return f != null ? f.getNrxValue() : new NullValue();
            default:
                return super.performAccess(accessor);
        }
    }
}
