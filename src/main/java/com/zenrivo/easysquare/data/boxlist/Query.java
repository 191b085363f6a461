package com.zenrivo.easysquare.data.boxlist;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * A request from the server to upload a cached resource or form. Equal queries from two box list
 * loads are handled only once, so equality is by value.
 */
public class Query implements Serializable {

    private static final long serialVersionUID = 6620931L;

    @Attribute(name = "resourceId", required = false)
    private String resourceId;

    @Attribute(name = "sendType", required = false)
    private SendTypType sendType;

    public String getResourceId() {
        return resourceId;
    }

    /**
     * A missing send type means the cached item is uploaded as it is.
     */
    public SendTypType getSendType() {
        return sendType == null ? SendTypType.resource : sendType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Query query = (Query) o;
        return Objects.equals(resourceId, query.resourceId) && getSendType() == query.getSendType();
    }

    @Override
    public int hashCode() {
        return Objects.hash(resourceId, getSendType());
    }

    /**
     * log: capture the device log under the resource id, then upload it.
     */
    public enum SendTypType {
        resource, log
    }
}
