/*
 * Maps a notification service: an optional id attribute and inline box entries, which in turn hold
 * forms.
 */
package com.zenrivo.easysquare.data.notification;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class NotificationService {
    @Attribute (name = "serviceid", required = false)
    public String serviceId;

    @ElementList (entry = "box", inline = true, name = "box", required = false)
    private List<NotificationBox> boxes;

    public String getServiceId() {
        return serviceId;
    }

    public List<NotificationBox> getBoxes() {
        // Returns an empty list when no box entries were parsed, so callers can iterate without a
        // null check.
        return boxes == null ? Collections.<NotificationBox>emptyList() : boxes;
    }

}
