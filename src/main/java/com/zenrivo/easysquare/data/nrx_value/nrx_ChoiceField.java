/*
 * Exposes a ChoiceField's selection state to expressions, wrapping each selected Choice in an
 * nrx_Choice.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.ListValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;

public class nrx_ChoiceField extends FormElementValue<ChoiceField> {

    public nrx_ChoiceField(ChoiceField element) {
        super(element);
    }

    @Override
    public Value performAccess(String name) {
        switch (name) {
            case "selection":
                // The result shape depends on the field mode: a multiple-choice field yields a
                // ListValue, possibly empty, while a single-choice field yields an nrx_Choice for
                // the first selected entry, or one around null when nothing is selected, so
                // selection.title then gives NullValue instead of failing.
                ArrayList<Value> selected = new ArrayList<>(element.getSelectedChoices().size());
                if (element.isMultipleChoice()) {
                    for (Choice choice : element.getSelectedChoices()) {
                        selected.add(new nrx_Choice(choice));
                    }
                    return new ListValue(selected);
                } else if (!element.getSelectedChoices().isEmpty()) {
                    Choice choice = element.getSelectedChoices().get(0);
                    return new nrx_Choice(choice);
                } else {
                    return new nrx_Choice(null);
                }
            case "hasSelection":
                // hasSelection and empty are exact opposites, both derived from whether the
                // selected list is empty.
                return new BoolValue(!element.getSelectedChoices().isEmpty());
            case "empty":
                return new BoolValue(element.getSelectedChoices().isEmpty());
            default:
                return super.performAccess(name);
        }
    }
}
