/*
 * Holds the texts of a confirmation dialog (title, message, accept and cancel button labels) plus
 * a visibility attribute, all mapped from XML by Simple XML. The getters return the texts as
 * stored, null when absent, while visibility falls back to an empty string.
 */
package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * Fixes the order of the four child elements when the object is written to XML.
 */
@Order(elements = {"title", "message", "acceptTitle", "cancelTitle"})
public class Confirmation implements Serializable {

    // A fixed UID, so Java serialization does not derive one from the class shape.
    private static final long serialVersionUID = 5562061L;

    @Element(required = false, name = "title")
    private String title;

    @Element(required = false, name = "message")
    private String message;

    @Element(required = false, name = "acceptTitle")
    private String acceptTitle;

    @Element(required = false, name = "cancelTitle")
    private String cancelTitle;

    // An attribute rather than a child element, which is why it is not listed in @Order.
    @Attribute(required = false, name = "visibility")
    private String visibility;

    public Confirmation() {
        super();
    }

    public String getVisibility() {
        // Null becomes an empty string, so this getter never returns null.
        return visibility != null ? visibility : "";
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAcceptButtonTitle() {
        return acceptTitle;
    }

    public String getCancelButtonTitle() {
        return cancelTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Confirmation that = (Confirmation) o;
        // visibility takes no part in equals or hashCode, so two confirmations that differ only in
        // visibility compare equal.
        if (!Objects.equals(title, that.title)) return false;
        if (!Objects.equals(message, that.message)) return false;
        if (!Objects.equals(acceptTitle, that.acceptTitle)) return false;
        return Objects.equals(cancelTitle, that.cancelTitle);
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (acceptTitle != null ? acceptTitle.hashCode() : 0);
        result = 31 * result + (cancelTitle != null ? cancelTitle.hashCode() : 0);
          return result;
    }


}
