/*
 * Checks three things the link utility does with a link: the navigation type it picks, the
 * absolute URL it builds from a relative or short link, and the deep-jump string it makes from a
 * back jump. setUp stores SERVER as the "userserver" preference, and every expected server URL
 * below is built on it. The deep-link test switches the account manager singleton between no
 * account and a current account. Because of that, that test logs out first rather than relying on
 * a clean state.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.ESQLinkUtil.LinkNavigationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How ESQLinkUtil reads a link: its navigation type, its absolute form, and the back jump. */
@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {

    /**
     * Expected URLs are written as this value plus a suffix, and the signed-in account in
     * deepLinksNeedAnAccount is created on this same server.
     */
    private static final String SERVER = "http://localhost:9/mytenant/api5";

    @Before
    public void setUp() {
        // ESQAccount schedules its sync through WorkManager, which androidx.startup sets up on a device.
        try {
            // WorkManager.getInstance throws IllegalStateException until WorkManager has been
            // initialized. Trying it first lets setUp run whether or not an earlier test in the
            // same process already initialized it, since initializing twice also throws.
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        // commit() writes synchronously, so the link utility reads this server when the test body
        // runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userserver", SERVER).commit();
    }

    private static LinkNavigationType type(String link) {
        // Every link goes through Uri.parse, so percent escapes such as %2F are decoded only when
        // a query parameter is read.
        return ESQLinkUtil.getLinkNavigationType(Uri.parse(link));
    }

    @Test
    public void navigationTypeFollowsTheFirstMatchingRule() {
        assertEquals(LinkNavigationType.onboarding, type("mailto:login@example.org")); // onboarding words win
        // Without those words a mailto link keeps the mailto type, and a plain https page that
        // matches no rule falls through to unknown.
        assertEquals(LinkNavigationType.mailto, type("mailto:info@example.org"));
        assertEquals(LinkNavigationType.pdf, type("https://x/sap/doc.pdf?apptarget=_self"));
        assertEquals(LinkNavigationType.downloadAndShowPdf, type("https://x/sap/pui_xmlpdf?id=1"));
        assertEquals(LinkNavigationType.oppc, type("oppc://action?id=submit"));
        assertEquals(LinkNavigationType.sso, type("https://x/?sso=sso"));
        assertEquals(LinkNavigationType.unknown, type("https://example.org/page"));
    }

    @Test
    public void deepLinksNeedAnAccount() {
        // Logging out first means the result does not depend on an account left behind by another
        // test. With no account, a deeplink is classified as onboarding and its navigation intent
        // targets OnBoardingActivity.
        ESQAccountManager.getInstance().logoutCurrentAccount();
        assertEquals(LinkNavigationType.onboarding, type("https://x/?deeplink=%2FTICKET"));
        assertEquals(OnBoardingActivity.class.getName(),
                ESQLinkUtil.getNavigationIntent("https://x/?deeplink=%2FTICKET", null).getComponent().getClassName());
        // Once an account on SERVER is current, the same link is classified as deeplink instead of
        // onboarding.
        ESQAccountManager.getInstance().setCurrentAccount(ESQAccountManager.getInstance().accountWithUsername("anna@example.org", SERVER));
        assertEquals(LinkNavigationType.deeplink, type("https://x/?deeplink=%2FTICKET"));
        // a deep jump replaces the tiles without reloading them, unless the link says the services changed
        assertFalse(ESQLinkUtil.getNavigationIntent("https://x/deepjump?q=%2FTICKET", null).getBooleanExtra("s_update", true));
        assertTrue(ESQLinkUtil.getNavigationIntent("https://x/deepjump?q=%2FTICKET&servicesChanged=true", null)
                .getBooleanExtra("s_update", false));
    }

    @Test
    public void relativeAndShortLinksBecomeServerUrls() {
        // The "url:" prefix is dropped and the rest is appended to SERVER after a slash, so
        // "url:static/rules.html?apptarget=_self" becomes SERVER +
        // "/static/rules.html?apptarget=_self".
        assertEquals(SERVER + "/static/rules.html?apptarget=_self", ESQLinkUtil.getUri("url:static/rules.html?apptarget=_self", null).toString());
        // A link starting with "/" resolves against the host of EASYSQUARE_BASE_URL, not the
        // stored server; only the host is compared.
        assertEquals(Uri.parse(APIConstants.EASYSQUARE_BASE_URL).getHost(), ESQLinkUtil.getUri("/sap/x.pdf", null).getHost());
        // The parameter name becomes the path segment and its value becomes q, with the given
        // application added: "?deepquery=contract" with "TICKET" becomes
        // "/deepquery?application=TICKET&q=contract" on SERVER.
        assertEquals(SERVER + "/deepquery?application=TICKET&q=contract", ESQLinkUtil.getUri("?deepquery=contract", "TICKET").toString());
        // an absolute link keeps its server's port
        assertEquals("http://portal.example:8191/static/a.pdf?x=1", ESQLinkUtil.getUri("http://portal.example:8191/static/a.pdf?x=1", null).toString());
    }

    @Test
    public void backJumpBecomesADeepJump() {
        // %26 is an encoded "&", so backJump sits inside the decoded deeplink value
        // "/TICKET&backJump=/METER/open:f1" rather than being its own query parameter.
        Uri entry = Uri.parse("https://x/?deeplink=%2FTICKET%26backJump=%2FMETER%2Fopen:f1");
        assertTrue(ESQLinkUtil.hasEntryUriBackjumpParameter(entry));
        // The colon is escaped again as %3A while the slashes stay literal.
        assertEquals("?deepjump=/METER/open%3Af1", ESQLinkUtil.getBackJumpUrlString(entry));
    }
}
