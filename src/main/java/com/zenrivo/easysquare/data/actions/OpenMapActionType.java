package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Opens the form's location in a map app. Only "comgooglemaps" names a particular app; anything
 * else, or none, uses the default map app.
 */
public class OpenMapActionType extends ActionType implements Serializable {

    private static final long serialVersionUID = 7720184L;

    @Attribute(name = "application", required = false)
    private String application;

    public OpenMapActionType() {
        super();
        setType("omat");
    }

    public String getApplication() {
        return application;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(application, ((OpenMapActionType) o).application);
    }

    @Override
    public int hashCode() {
        return application != null ? application.hashCode() : 0;
    }
}
