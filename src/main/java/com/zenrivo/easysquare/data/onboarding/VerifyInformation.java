/*
 * Holds the fields of a parsed verification XML element and offers independent checks on them:
 * required values present, a known type, and a validity date not yet passed.
 */
package com.zenrivo.easysquare.data.onboarding;

import android.text.TextUtils;

import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.threeten.bp.LocalDateTime;

public class VerifyInformation {

    @Element(name = "type", required = false)
    public String type;

    @Element(name = "regid", required = false)
    public String regid;

    @Element(name = "user", required = false)
    public String user;

    @Element(name = "serverurl", required = false)
    public String serverurl;

    @Element(name = "email", required = false)
    public String email;

    @Element(name="validuntil", required = false)
    public String validuntil;

    @Element(name="message", required = false)
    private AuthenticationMessage message;

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so user, regid and email must each be a
        // non-empty string.
        return !TextUtils.isEmpty(user) && !TextUtils.isEmpty(regid) && !TextUtils.isEmpty(email);
    }

    public boolean isTypeValid() {
        // Only the exact, case-sensitive values R and F pass; a null type fails.
        return Objects.equals("R", type) || Objects.equals("F", type);
    }

    public boolean isDateValid() {
        if(validuntil == null) {
            return true;
        }

        // A missing date, or one the formatter returns as null, counts as valid; otherwise the
        // check fails once the current local time is after it.
        LocalDateTime dateFromString = EasysquareDateFormatter.getDateFromString(validuntil);

        return !(dateFromString != null && (LocalDateTime.now().isAfter(dateFromString)));
    }

    public String getMessageText() {
        return message == null ? null : message.text;
    }

    public String getUser() {
        return user;
    }

    public String getRegid() {
        return regid;
    }

    public String getEmail() {
        return email;
    }
}
