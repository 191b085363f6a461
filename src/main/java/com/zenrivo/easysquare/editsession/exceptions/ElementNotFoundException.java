/*
 * Unchecked exception, carrying only a message, for an edit-session element lookup.
 */
package com.zenrivo.easysquare.editsession.exceptions;

public class ElementNotFoundException extends RuntimeException {

    public ElementNotFoundException(final String detailMessage) {
        super(detailMessage);
    }

}
