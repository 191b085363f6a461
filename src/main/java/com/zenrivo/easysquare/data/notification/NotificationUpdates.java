/*
 * Root "updates" element collecting inline notification and service entries, ignoring unknown XML.
 * Unlike the box and service getters, these public lists stay null when absent.
 */
package com.zenrivo.easysquare.data.notification;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "updates", strict = false)
public class NotificationUpdates {
    @ElementList(entry = "notification", inline = true, name = "notification", required = false)
    public List<Notification> notificationList;

    @ElementList(entry = "service", inline = true, name = "service", required = false)
    public List<NotificationService> notificationServiceList;
}
