/*
 * Maps one notification entry: an optional id attribute and optional title, uri and body child
 * elements, each left null when absent.
 */
package com.zenrivo.easysquare.data.notification;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Notification {
    @Attribute(name = "notificationid", required = false)
    public String notificationId;

    @Element(required = false)
    public String title;

    @Element(required = false)
    public String uri;

    @Element(required = false)
    public String body;
}
