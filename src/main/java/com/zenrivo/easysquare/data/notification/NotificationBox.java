/*
 * Maps a notification box: an optional id attribute and inline form entries.
 */
package com.zenrivo.easysquare.data.notification;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class NotificationBox {
    @Attribute(name = "boxid", required = false)
    public String boxId;

    @ElementList(entry = "form", inline = true, name = "form", required = false)
    private List<NotificationForm> forms;

    public String getBoxId() {
        return boxId;
    }

    public List<NotificationForm> getForms() {
        // Returns an empty list when no form entries were parsed, so callers can iterate without a
        // null check.
        return forms == null ? Collections.<NotificationForm>emptyList() : forms;
    }

}
