/*
 * Maps an XML authentication response onto nullable fields and turns them into plain answers:
 * absent Boolean flags read as false, and the jump target becomes a Uri or null.
 */
package com.zenrivo.easysquare.data.onboarding;

import android.net.Uri;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class AuthenticationResponse {

    /**
     * Compared case-sensitively against the message text through Objects.equals.
     */
    private static final String KEY_PASSWORD_CHANGE = "password change required";

    @Element(name = "regid", required = false)
    private String regid;

    @Element(name = "fbuser", required = false)
    private String fbUser;

    @Element(name = "fbpassword", required = false)
    private String fbPassword;

    @Element(name="acceptterms", required = false)
    private Boolean acceptTerms;

    @Element(name="acceptprivacy", required = false)
    private Boolean acceptPrivacy;

    @Element(name="message", required = false)
    private AuthenticationMessage message;

    @Element(name = "changepassword", required = false)
    private Boolean changepasswd;

    @Element(name = "jumpto", required = false)
    private String jumpto;

    /**
     * A password change is reported only when a message with non-null text is present; then it is
     * required if that text equals the key or the changepassword flag is true, so a true flag with
     * no message gives false.
     */
    public boolean isPasswordChangeRequired() {
        return (message != null && (message.text != null)) &&
                (Objects.equals(message.text, KEY_PASSWORD_CHANGE) ||
                        (changepasswd != null && changepasswd));

    }

    public boolean shouldShowAcceptTerms() {
        return acceptTerms != null && acceptTerms;
    }

    public boolean shouldShowAcceptPrivacy() {
        return acceptPrivacy != null && acceptPrivacy;
    }

    public String getRegid() {
        return regid;
    }

    public String getMessageText() {
        return message == null ? null : message.text;
    }

    public Uri getJumpto() {
        // Absent and empty targets both give null, so callers need only a null check.
        if(jumpto == null || jumpto.isEmpty()) {
            return null;
        }

        return Uri.parse(jumpto);
    }

    @Override
    public String toString() {
        return "message: " + getMessageText() + "\n jumpto: " + jumpto + "\n shouldShowAcceptPrivacy: " + shouldShowAcceptPrivacy() + "\n shouldShowAcceptTerms: " + shouldShowAcceptTerms();
    }
}
