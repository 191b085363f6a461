/*
 * Models one edit in XML, with timestamp, location and count as attributes and a mixed list of
 * changes. The element names set, copySection and removeSection select EditChangeFieldContent,
 * EditCopySection and EditRemoveSection. New changes go through addChange, which uses getChanges
 * so that the list exists before the first add.
 */
package com.zenrivo.easysquare.data.editscript;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * One recorded edit of the edit script: when and where it was made, its running number and the
 * changes it holds. The element name of each change picks its class.
 */
public class Edit {

    @Attribute(name = "timestamp", required = false)
    private String timestamp;

    @Attribute(name = "lat", required = false)
    private Double latitude;

    @Attribute(name = "lon", required = false)
    private Double longitude;

    /**
     * This is a primitive int, so an absent count attribute reads as 0.
     */
    @Attribute(name = "count", required = false)
    private int count;

    @ElementListUnion({
            @ElementList(entry = "set", inline = true, required = false, type = EditChangeFieldContent.class),
            @ElementList(entry = "copySection", inline = true, required = false, type = EditCopySection.class),
            @ElementList(entry = "removeSection", inline = true, required = false, type = EditRemoveSection.class)
    })
    private List<EditChange> changes;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 0.0 when no location was recorded.
     */
    public Double getLatitude() {
        // The field is boxed, so it stays null when the attribute is absent; this getter then
        // reports 0.0 instead of null.
        return latitude != null ? latitude : 0.0;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        // Same rule as the latitude: 0.0 when no longitude was read or set.
        return longitude != null ? longitude : 0.0;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<EditChange> getChanges() {
        // The list is created on first access and kept in the field, so changes added through
        // addChange are stored and later written out.
        if (changes == null) {
            changes = new ArrayList<>();
        }
        return changes;
    }

    public void addChange(EditChange change) {
        getChanges().add(change);
    }
}
