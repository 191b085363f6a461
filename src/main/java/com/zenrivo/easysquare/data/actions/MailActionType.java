/*
 * Mail action type holding an optional recipient read from XML; its constructor stamps the type
 * code "mat" that the base class keeps for finding this subclass again.
 */
package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Sends the form XML by e-mail. Without a recipient the mail app asks for one.
 */
public class MailActionType extends ActionType implements Serializable {

    private static final long serialVersionUID = 3390417L;

    @Attribute(name = "recipient", required = false)
    private String recipient;

    public MailActionType() {
        super();
        setType("mat");
    }

    public String getRecipient() {
        return recipient;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Only the recipient is compared, so two mail actions with the same recipient, or both
        // without one, are equal.
        return Objects.equals(recipient, ((MailActionType) o).recipient);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null recipient hashes to 0, like Objects.hashCode.
        return recipient != null ? recipient.hashCode() : 0;
    }
}
