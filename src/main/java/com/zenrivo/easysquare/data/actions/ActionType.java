package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;

/**
 * Base of all action types. The type code is not mapped to XML (the element name picks the
 * subclass there); it is what the Gson adapters in database.serializer use to find the subclass
 * again. Subclasses set it in their constructor and must not declare another field named type.
 */
public abstract class ActionType implements Serializable {

    private static final long serialVersionUID = 4410272L;

    private String type;

    public ActionType() {
    }

    public String getType() {
        return type;
    }

    protected void setType(String type) {
        this.type = type;
    }

    public boolean supportsUIEntries() {
        return true;
    }

    public boolean supportsPreconditions() {
        return true;
    }

    public boolean supportsConfirmation() {
        return true;
    }
}
