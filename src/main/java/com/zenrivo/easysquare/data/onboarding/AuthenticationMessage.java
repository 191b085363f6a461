/*
 * Holds the optional text, number, severity and id of a server message nested in authentication
 * and verification responses.
 */
package com.zenrivo.easysquare.data.onboarding;

import org.simpleframework.xml.Element;

class AuthenticationMessage {

    @Element(name="text", required = false)
    String text;

    @Element(name="msgno", required = false)
    Integer messageNumber;

    @Element(name = "severity", required = false)
    String severity;

    @Element(name = "msgid", required = false)
    String messageId;
}
