/*
 * Root of a serialized edit script: optional form and version attributes plus the edit entries,
 * written inline as edit elements; unknown XML content is ignored because strict is false.
 */
package com.zenrivo.easysquare.data.editscript;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "script", strict = false)
public class EditScript {

    @Attribute(name = "form", required = false)
    private String form;

    @Attribute(name = "version", required = false)
    private String version;

    @ElementList(name = "edit", inline = true, required = false)
    private List<Edit> edits;

    public EditScript() {
    }

    public EditScript(String formId, String version) {
        this.form = formId;
        this.version = version;
        // Creates the list up front so a new script already holds an empty edit list.
        getEdits();
    }

    public List<Edit> getEdits() {
        if (edits == null) {
            edits = new ArrayList<>();
        }
        return edits;
    }

    public String getForm() {
        // Absent attributes read as empty strings, never null.
        if (form == null) {
            return "";
        }

        return form;
    }

    public String getVersion() {
        if (version == null) {
            return "";
        }
        return version;
    }

    public void addEdit(final Edit edit) {
        this.getEdits().add(edit);
    }
}
