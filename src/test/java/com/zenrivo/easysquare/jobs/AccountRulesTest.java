/*
 * Checks the plain rules under the account flows without driving any screen. These are
 * ESQLinkUtil's classification of incoming links, the intents it builds for menu links, and
 * VerifyInformation's checks on a verification link's type, date and fields, run under Robolectric
 * so that Uri and Intent work.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.zenrivo.easysquare.data.onboarding.VerifyInformation;
import com.zenrivo.easysquare.usecases.common.EasysquareBrowser;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.ESQLinkUtil.LinkEntryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/** The rules the account jobs rest on: entry-link classification, link targets, verify-link checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Parses the string with Uri.parse and classifies it by ESQLinkUtil.getAppEntryType.
     */
    private static LinkEntryType type(String link) {
        return ESQLinkUtil.getAppEntryType(Uri.parse(link));
    }

    @Test
    public void entryLinksAreClassifiedByPathQueryNameOrQueryValue() {
        // verifi and useractivate are recognised by the last path segment after this server base.
        String server = "https://portal.example/mytenant/api5";
        assertEquals(LinkEntryType.verifi, type(server + "/verifi?regid=REG-1"));
        assertEquals(LinkEntryType.useractivate, type(server + "/useractivate?user=u@x&regid=1"));
        // changebaseurl is recognised by a query parameter name, on a host other than the
        // server's.
        assertEquals(LinkEntryType.changebaseurl, type("https://portal.example/x?changebaseurl=1&baseurl=https://a.portal.example/t"));
        // debugmode is a query name with no value at all.
        assertEquals(LinkEntryType.debugmode, type(server + "?debugmode"));
        // the side menu's login and register entries restart onboarding with these deep jumps
        assertEquals(LinkEntryType.login, type(server + "/deepjump?q=login"));
        assertEquals(LinkEntryType.registration, type(server + "/deepjump?q=registration"));
        // Any other path under the server is unknown.
        assertEquals(LinkEntryType.unknown, type(server + "/service/tickets"));
    }

    @Test
    public void menuLinksOpenInAppBrowserOrLeaveTheApp() {
        // A link with apptarget=_self opens in the app's own EasysquareBrowser.
        Intent self = ESQLinkUtil.getNavigationIntent("https://x.example/help?apptarget=_self", null);
        assertEquals(EasysquareBrowser.class.getName(), self.getComponent().getClassName());
        // A PDF link leaves the app as ACTION_VIEW on the unchanged URL, and a mailto link leaves
        // as ACTION_SENDTO.
        Intent pdf = ESQLinkUtil.getNavigationIntent("https://x.example/static/terms.pdf", null);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://x.example/static/terms.pdf", pdf.getDataString());
        assertEquals(Intent.ACTION_SENDTO, ESQLinkUtil.getNavigationIntent("mailto:help@x.example", null).getAction());
    }

    /**
     * Builds a verify record with fixed user, regid and e-mail values; only the type and
     * validuntil vary between checks.
     */
    private static VerifyInformation verify(String type, String validUntil) {
        VerifyInformation v = new VerifyInformation();
        v.user = "u@x";
        v.regid = "9";
        v.email = "u@x";
        v.type = type;
        v.validuntil = validUntil;
        return v;
    }

    @Test
    public void verifyLinkNeedsTypeRorFAndAnUnexpiredDate() {
        // validuntil is an ISO-8601 instant string. An hour ahead is valid and an hour past is
        // not.
        assertTrue(verify("R", Instant.now().plus(1, ChronoUnit.HOURS).toString()).isDateValid());
        assertFalse(verify("R", Instant.now().minus(1, ChronoUnit.HOURS).toString()).isDateValid());
        assertTrue(verify("F", null).isTypeValid());
        // The type check is case-sensitive: "r" fails where "R" and "F" pass.
        assertFalse(verify("r", null).isTypeValid());
        VerifyInformation noMail = verify("R", null);
        // An empty e-mail makes the whole record invalid even though the type is valid.
        noMail.email = "";
        assertFalse(noMail.isValid());
    }
}
