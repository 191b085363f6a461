/*
 * A nested list node of an edit value: each entry is a string, another EditArray or an EditDict,
 * written by Simple XML as inline string, array or dict elements in list order. addChange is the
 * only way to append, and it rejects any other type.
 */
package com.zenrivo.easysquare.data.editscript;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class EditArray {

    @ElementListUnion({
            @ElementList(entry = "string", inline = true, type = String.class, required = false),
            @ElementList(entry = "array", inline = true, type = EditArray.class, required = false),
            @ElementList(entry = "dict", inline = true, type = EditDict.class, required = false)
    })
    private List<Object> changes;

    /**
     * A fresh empty list when nothing was added, so additions made to it are lost.
     */
    public List<Object> getChanges() {
        if (changes == null) {
            return new ArrayList<>();
        }

        return changes;
    }

    public void addChange(Object change) {
        if (!(change instanceof String) && !(change instanceof EditArray) && !(change instanceof EditDict)) {
            throw new IllegalStateException("There are only changes of type string / dict or array allowed");
        }

        if (changes == null) {
            changes = new ArrayList<>();
        }
        changes.add(change);
    }
}
