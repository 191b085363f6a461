/*
 * Maps a form entry that carries only its optional formid attribute.
 */
package com.zenrivo.easysquare.data.notification;

import org.simpleframework.xml.Attribute;

public class NotificationForm {
    @Attribute(name = "formid", required = false)
    public String formId;
}
