/*
 * Unchecked exception, carrying only a message, for an edit-session model state.
 */
package com.zenrivo.easysquare.editsession.exceptions;

public class InvalidModelStateException extends RuntimeException {

    public InvalidModelStateException(final String detailMessage) {
        super(detailMessage);
    }

}
