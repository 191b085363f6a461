/*
 * Wraps a single Choice for the expression library, answering title, subtitle, parent and children
 * lookups and passing other names to the base element value.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.jni.nrexpressionlib.value.ListValue;
import com.zenrivo.jni.nrexpressionlib.value.NullValue;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;

public class nrx_Choice extends BaseElementValue<Choice> {

    public nrx_Choice(Choice choice) {
        super(choice);
    }

    @Override
    public Value performAccess(String name) {
        // A wrapper built around a null choice, as nrx_ChoiceField does when nothing is selected,
        // answers NullValue for every name, including those the base class would handle.
        if (element != null) {
            switch (name) {
                case "title":
                    return StringValue.withValue(element.getTitle());
                case "subtitle":
                    return StringValue.withValue(element.getSubtitle());
                case "parent":
                    return element.getParent().getNrxValue();
                case "children":
                    // Each subchoice is converted through its own getNrxValue(), so an empty
                    // subchoice list yields an empty ListValue.
                    ArrayList<Value> subchoices = new ArrayList<>(element.getSubchoices().size());
                    for (Choice choice : element.getSubchoices()) {
                        subchoices.add(choice.getNrxValue());
                    }
                    return new ListValue(subchoices);
                default:
                    return super.performAccess(name);
            }
        } else {
            return new NullValue();
        }
    }
}
