/*
 * Extends the base element value with accessors shared by all form elements: state flags such as
 * filledOut, valid, editable and required, and navigation to the parent, siblings and neighbours.
 * Navigation works only when the parent is a Section or a Sheet and returns each target's own
 * value. Accessors not handled here fall back to the base class.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.NullValue;
import com.zenrivo.jni.nrexpressionlib.value.NumberValue;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

public class FormElementValue<T extends FormElement> extends BaseElementValue<T> {
    public FormElementValue(T element) {
        super(element);
    }

    @Override
    public Value performAccess(String accessor) {
        switch (accessor) {
            case "title":
                return StringValue.withValue(element.getTitle());
            case "filledOut":
                return new BoolValue(element.isFilledOut());
            case "next":
            case "previous":
                // "next" and "previous" share one path; the flag only picks the direction.
                boolean isNext = accessor.equals("next");
                // A missing parent makes both neighbours NullValue.
                if (element.getParent() != null) {

                    FormElement newChild = null;

                    if (element.getParent() instanceof Section) {
                        Section parent = (Section) element.getParent();
                        // The neighbour index is the element's index plus or minus one, for
                        // example 2 gives 3 for next and 1 for previous. The parent's
                        // getSubElementAt decides what an out-of-range index returns.
                        int newIndex = isNext ? element.getIndexInParent() + 1 : element.getIndexInParent() - 1;
                        newChild = parent.getSubElementAt(newIndex);
                    } else if (element.getParent() instanceof Sheet) {
                        Sheet parent = (Sheet) element.getParent();
                        int newIndex = isNext ? element.getIndexInParent() + 1 : element.getIndexInParent() - 1;
                        // Under a Sheet, the neighbours are sections rather than sub-elements.
                        newChild = parent.getSectionAt(newIndex);
                    }

                    // A null neighbour, or a parent that is neither a Section nor a Sheet, gives
                    // NullValue.
                    if (newChild != null) return newChild.getNrxValue();
                    else return new NullValue();
                } else return new NullValue();
            case "parent":
                return element.getParent() != null ? element.getParent().getNrxValue() : new NullValue();
            case "siblings":
                // Siblings are the parent's full "children" list, which includes this element
                // itself.
                if (element.getParent() != null) {
                    if (element.getParent() instanceof Section) {
                        return (new SectionValue((Section) element.getParent())).performAccess("children");
                    } else if (element.getParent() instanceof Sheet) {
                        return (new SheetValue((Sheet) element.getParent())).performAccess("children");
                    }
                }

                // Reached when there is no parent or the parent is neither a Section nor a Sheet.
                return new NullValue();
            case "valid":
                return new BoolValue(element.isValid());
            case "index":
                return new NumberValue(element.getIndexInParent());
            case "refname":
                return StringValue.withValue(element.getRefName());
            case "editable":
                return new BoolValue(element.isEditable());
            case "visibility":
                // The visibility is exposed as its string form.
                return StringValue.withValue(element.getVisibility().toString());
            case "required":
                return new BoolValue(element.isRequired());
            default:
                return super.performAccess(accessor);
        }
    }
}
