package com.zenrivo.easysquare.data.editscript;

import org.simpleframework.xml.Element;

/**
 * Sets a field's content, kept either as plain strings or as a structured EditValue.
 */
public class EditChangeFieldContent extends EditChange {

    @Element(name = "oldString", required = false)
    private String stringOldValue;

    @Element(name = "newString", required = false)
    private String stringNewValue;

    @Element(name = "oldValue", required = false)
    private EditValue oldValue;

    @Element(name = "newValue", required = false)
    private EditValue newValue;

    @Override
    public EditChangeType getChangeType() {
        return EditChangeType.SET;
    }

    public void setStringOldValue(String stringOldValue) {
        this.stringOldValue = stringOldValue;
    }

    /**
     * Never null; an empty string stands for no value.
     */
    public String getStringNewValue() {
        return stringNewValue != null ? stringNewValue : "";
    }

    public void setStringNewValue(String stringNewValue) {
        this.stringNewValue = stringNewValue;
    }

    public void setOldValue(EditValue oldValue) {
        this.oldValue = oldValue;
    }

    /**
     * Never null; without a value an empty EditValue is returned.
     */
    public EditValue getNewValue() {
        return newValue != null ? newValue : new EditValue();
    }

    public void setNewValue(EditValue newValue) {
        this.newValue = newValue;
    }
}
