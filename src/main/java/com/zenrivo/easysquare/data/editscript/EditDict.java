/*
 * A dictionary node of an edit value, holding entries written inline as element entries;
 * addDictElement creates the list on first use, while getEditDictionary returns null until then.
 */
package com.zenrivo.easysquare.data.editscript;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class EditDict {

    @ElementList(entry = "element", inline = true, type = EditDictElement.class, required = false)
    private List<EditDictElement> editDictElements;

    public List<EditDictElement> getEditDictionary() {
        return editDictElements;
    }

    public void addDictElement(EditDictElement editDictElement) {
        if (editDictElements == null) {
            editDictElements = new ArrayList<>();
        }
        editDictElements.add(editDictElement);
    }
}
