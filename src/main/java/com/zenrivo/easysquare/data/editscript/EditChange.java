/*
 * Base of the entries in an edit script, carrying the class and path attributes. Static factories
 * build the concrete kinds: copy or removal of a Section, or a field content change from plain
 * strings or from EditValues. Subclasses supply getChangeType, and getSection returns null unless
 * overridden.
 */
package com.zenrivo.easysquare.data.editscript;

import com.zenrivo.easysquare.data.forms.Section;

import org.simpleframework.xml.Attribute;

/**
 * Base class for all EditChanges of the Editscript
 */
public class EditChange {

    /**
     * Both attributes are required by default, so parsing a change without class or path fails.
     */
    @Attribute(name = "class")
    private String clazz;

    @Attribute(name = "path")
    private String path;

    public static EditCopySection withCopySection(final Section section) {
        EditCopySection copySection = new EditCopySection();
        copySection.section = section;

        return copySection;
    }

    public static EditRemoveSection withRemoveSection(final Section section) {
        EditRemoveSection copySection = new EditRemoveSection();
        copySection.section = section;

        return copySection;
    }

    /**
     * Null strings become empty strings, so the result always carries both values.
     */
    public static EditChangeFieldContent withChangeValue(final String oldValue, final String newValue) {
        EditChangeFieldContent editChangeFieldContent = new EditChangeFieldContent();
        editChangeFieldContent.setStringOldValue(oldValue == null ? "" : oldValue);
        editChangeFieldContent.setStringNewValue(newValue == null ? "" : newValue);

        return editChangeFieldContent;
    }

    public static EditChangeFieldContent withChangeValue(final EditValue oldValue, final EditValue newValue) {
        // Returns null when both sides are empty; a single null side is kept as null.
        if (oldValue == null && newValue == null) {
            return null;
        }

        EditChangeFieldContent editChangeFieldContent = new EditChangeFieldContent();
        editChangeFieldContent.setOldValue(oldValue);
        editChangeFieldContent.setNewValue(newValue);

        return editChangeFieldContent;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Throws unless a subclass overrides it, so calling it on a bare EditChange fails.
     */
    public EditChangeType getChangeType() {
        throw new IllegalStateException("getChangeType() must be overridden in EditChange");
    }

    public Section getSection() {
        return null;
    }

    public enum EditChangeType {
        SET, COPY_SECTION, REMOVE_SECTION
    }
}
