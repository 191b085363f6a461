/*
 * Robolectric tests that sign in, open the side menu of a signed-in screen, tap its entries and
 * check the intent each tap starts, and that follow developer-mode and server-switch links into
 * the default shared preferences. The helpers tapMenu and menuCaptions read the menu through its
 * ExpandableListAdapter, whose groups and children are string resource ids rather than texts. The
 * inherited url field is state shared across the class: serverWithoutImprintUrl reassigns it, so
 * it must run before signIn. Each test asserts on the screen's next started intent, so taps and
 * next() calls have to alternate one for one.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.common.PDFActivity;
import com.zenrivo.easysquare.usecases.common.EasysquareBrowser;
import com.zenrivo.easysquare.usecases.common.SplashActivity;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.usecases.onboarding.developermode.DeveloperModeActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.ConfirmationActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.LoginActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.LogoutActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.PasswordChangeActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.ProfileActivity;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Developer mode, server switch link, side menu, imprint, rating. */
public class DrawerJobsTest extends JobsBase {

    /** A signed-in user's screen with the side menu (the logout screen is one), its menu built from the server's links. */
    private Activity drawerScreen() throws Exception {
        return start(IntentUtils.getLogoutActivityIntent());
    }

    /** Taps the side-menu entry with the caption, opening its group first when it is a child. */
    private static void tapMenu(Activity activity, int caption) {
        ExpandableListView list = activity.findViewById(R.id.expandableListView_items);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups are scanned in adapter order, and each group's own caption is tried before its
        // children, so if a caption occurs twice the first hit in that order is the one clicked.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Adapter items are string resource ids, so the caption is compared as an int id and
            // not as displayed text.
            if ((int) adapter.getGroup(g) == caption) {
                // performItemClick needs the row's flat position, so the packed group position is
                // converted to the index the list currently shows; the last argument passes the
                // group index as the row id.
                list.performItemClick(adapter.getGroupView(g, false, null, list), list.getFlatListPosition(
                        ExpandableListView.getPackedPositionForGroup(g)), g);
                // idle() runs the work the click queued, so the caller's next() finds the started
                // intent.
                idle();
                return;
            }
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if ((int) adapter.getChild(g, c) == caption) {
                    // A child only gets a flat row while its group is expanded; without
                    // expandGroup, getFlatListPosition would not map to a visible row.
                    list.expandGroup(g);
                    list.performItemClick(adapter.getChildView(g, c, false, null, list), list.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(g, c)), c);
                    idle();
                    return;
                }
            }
        }
        // Reached only when no group and no child carries the id; the message shows the resolved
        // text so a failure is readable.
        throw new AssertionError("no menu entry " + activity.getString(caption));
    }

    /**
     * Flattens the menu into caption texts, each group followed by all its children whether
     * expanded or not; tests can then check which entries exist without tapping any.
     */
    private static List<String> menuCaptions(Activity activity) {
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.expandableListView_items)).getExpandableListAdapter();
        List<String> captions = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            captions.add(activity.getString((int) adapter.getGroup(g)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                captions.add(activity.getString((int) adapter.getChild(g, c)));
            }
        }
        return captions;
    }

    @Test
    public void developerModeFromLinkSavesUrlCacheSwitchAndListsSavedAccounts() throws Exception {
        // a sign-in through the login screen leaves a saved account for the developer screen
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.textinputedittext_login_email, "anna@example.org");
        type(login, R.id.textinputedittext_login_password, "Secret123");
        click(login, R.id.btn_login_primary);
        next(login, StaggeredServicesActivity.class);
        // Ending the current session while keeping the saved account lets the link below go
        // through onboarding, and the developer screen still lists one account.
        com.zenrivo.easysquare.user.ESQAccountManager.getInstance().logoutCurrentAccount();

        // The splash screen gets a view link whose query holds the debugmode flag; it forwards to
        // onboarding, which forwards to the developer screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url + "?debugmode"))).setup().get();
        Activity onBoarding = start(next(splash, OnBoardingActivity.class));
        // A controller is kept instead of using start(), so that the finished screen can be taken
        // through pause, stop and destroy later.
        org.robolectric.android.controller.ActivityController<DeveloperModeActivity> controller =
                Robolectric.buildActivity(DeveloperModeActivity.class, next(onBoarding, DeveloperModeActivity.class)).setup();
        Activity developer = controller.get();
        RecyclerView accounts = developer.findViewById(R.id.recyclerViewBaseUrlAccounts);
        // The account list is filled asynchronously, so the test waits until the adapter exists
        // and holds exactly one entry.
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 1);
        assertEquals(1, accounts.getAdapter().getItemCount());

        // Ticking the cache box is what later shows up as usecache true.
        click(developer, R.id.checkbox_use_cache);
        // Restoring the default first puts the built-in server URL back in the field, which the
        // next assertion checks before a new address is typed.
        click(developer.getWindow().getDecorView(), "Restore default");
        assertEquals(com.zenrivo.easysquare.api.APIConstants.EASYSQUARE_SERVER_URL,
                ((TextView) developer.findViewById(R.id.debug_tf_baseurl)).getText().toString());
        type(developer, R.id.debug_tf_baseurl, "https://test.example/t/api5");
        click(developer, R.id.button_back);
        assertTrue(developer.isFinishing());
        controller.pause().stop().destroy(); // the system ends the finished screen
        // Preferences are read only after destroy, so the assertions cover whatever the screen has
        // written by the end of its teardown.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(developer);
        assertEquals("https://test.example/t/api5", prefs.getString("userserver", null));
        assertTrue(prefs.getBoolean("usecache", false));
    }

    /**
     * Builds a link with changebaseurl=1 and the address as baseurl, where appendQueryParameter
     * encodes it. The link is passed to onboarding, and the method returns the confirmation intent
     * that onboarding starts; callers read its c_icn and c_txt extras.
     */
    private Intent changeBaseUrl(String baseUrl) throws Exception {
        Uri link = Uri.parse("https://portal.example/x").buildUpon().appendQueryParameter("changebaseurl", "1")
                .appendQueryParameter("baseurl", baseUrl).build();
        Activity onBoarding = start(IntentUtils.getOnBoardingActivityIntent(link));
        return next(onBoarding, ConfirmationActivity.class);
    }

    @Test
    public void whitelistedServerLinkSwitchesTheServer() throws Exception {
        Intent confirmation = changeBaseUrl("https://a.portal.example/t/api5");
        assertEquals("checkmark-b", confirmation.getStringExtra("c_icn"));
        // For an allowed host, userserver holds exactly the address from the link.
        assertEquals("https://a.portal.example/t/api5",
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("userserver", null));
    }

    @Test
    public void hostOutsideTheWhitelistIsRefused() throws Exception {
        Intent confirmation = changeBaseUrl("https://evilportal.example/t/api5");
        assertEquals("warning", confirmation.getStringExtra("c_icn"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirmation_errorbaseurl1), confirmation.getStringExtra("c_txt"));
        // After the refusal, userserver still equals url, the address set up before the link was
        // followed.
        assertEquals(url, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("userserver", null));
    }

    @Test
    public void menuOffersAccountItemsAndOpensSupportInTheAppBrowser() throws Exception {
        signIn("anna@example.org", "Secret123");
        Activity screen = drawerScreen();
        List<String> captions = menuCaptions(screen);
        // The whole caption list is the failure message, so a failing run shows what the menu
        // held.
        assertTrue(captions.toString(), captions.contains(screen.getString(R.string.menu_caption_profile)));
        assertFalse(captions.contains(screen.getString(R.string.menu_caption_login)));
        tapMenu(screen, R.string.menu_caption_support);
        Intent browser = next(screen, EasysquareBrowser.class);
        // Only the prefix is fixed, so the browser URI may carry more after the support page path.
        assertTrue(String.valueOf(browser.getData()), String.valueOf(browser.getData()).startsWith(url + "/static/support.html"));
        // The same screen is reused for several taps; each tap is paired with one next() check, so
        // the order of taps and checks must match.
        tapMenu(screen, R.string.menu_caption_password);
        next(screen, PasswordChangeActivity.class);
        tapMenu(screen, R.string.menu_caption_profile);
        next(screen, ProfileActivity.class);
        tapMenu(screen, R.string.menu_caption_logout);
        next(screen, LogoutActivity.class);
    }

    @Test
    public void demoAccountMenuOffersLoginInsteadOfProfile() throws Exception {
        signIn("demo@example.com", "demo1234");
        Activity screen = drawerScreen();
        List<String> captions = menuCaptions(screen);
        assertTrue(captions.toString(), captions.contains(screen.getString(R.string.menu_caption_login)));
        assertFalse(captions.contains(screen.getString(R.string.menu_caption_profile)));
        // A demo sign-in drops both account entries, profile and password change, and offers login
        // in their place.
        assertFalse(captions.contains(screen.getString(R.string.menu_caption_password)));
    }

    @Test
    public void imprintOpensTheServersImprintPdf() throws Exception {
        signIn("anna@example.org", "Secret123");
        Activity screen = drawerScreen();
        tapMenu(screen, R.string.menu_caption_imprint);
        // No expected class is given here; the extra and the data URI are what identify the
        // imprint screen.
        Intent imprint = next(screen);
        assertTrue(imprint.getBooleanExtra("extra_pdf_impressum", false));
        // The imprint path from the server data is resolved against url.
        assertEquals(url + "/static/imprint.pdf", String.valueOf(imprint.getData()));
    }

    /** The stand-in server again, its service list's HEAD without an IMPRINT_URL. */
    private void serverWithoutImprintUrl() throws Exception {
        // Works on a copy, so the default server data stays unchanged for other tests.
        File data = serverDataCopy();
        Path tenant = data.toPath().resolve("tenant.xml");
        // Whole-file read and write with an exact text replace: if the attribute text differs even
        // in quoting, the file stays as it was and the later assertions fail.
        Files.write(tenant, new String(Files.readAllBytes(tenant), StandardCharsets.UTF_8)
                .replace("IMPRINT_URL=\"static/imprint.pdf\"", "").getBytes(StandardCharsets.UTF_8));
        // Repointing url makes the following signIn and menu links go to the served copy.
        url = serve(data);
    }

    @Test
    public void withoutImprintUrlTheBuiltInTextShows() throws Exception {
        serverWithoutImprintUrl();
        signIn("anna@example.org", "Secret123");
        Activity screen = drawerScreen();
        tapMenu(screen, R.string.menu_caption_imprint);
        Intent imprint = next(screen, PDFActivity.class);
        assertTrue(imprint.getBooleanExtra("extra_pdf_impressum", false));
        // With no IMPRINT_URL, the intent carries no data URI, so the PDF screen has nothing to
        // download.
        assertNull(imprint.getData());
        Activity pdf = start(imprint);
        TextView fallback = pdf.findViewById(R.id.fallback_imprint_text);
        // The fallback text becomes visible asynchronously; the pager is checked as GONE once the
        // text shows.
        waitFor(() -> fallback.getVisibility() == View.VISIBLE);
        assertEquals(pdf.getString(R.string.default_imprint_text), fallback.getText().toString());
        assertEquals(View.GONE, pdf.findViewById(R.id.pdf_pager).getVisibility());
    }

    @Test
    public void rateAppOpensThePlayStorePage() throws Exception {
        signIn("anna@example.org", "Secret123");
        Activity screen = drawerScreen();
        tapMenu(screen, R.string.menu_caption_rateapp);
        // Robolectric does not check by default whether any app handles an intent, so the store
        // link is recorded as started as it is.
        Intent store = next(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market scheme carries the app's own id.
        assertEquals("market://details?id=com.easysquare.live.dawonia", String.valueOf(store.getData()));
    }

    @Test
    public void withoutPlayStoreTheWebPageOpens() throws Exception {
        signIn("anna@example.org", "Secret123");
        Activity screen = drawerScreen();
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, so the store link fails and the code has to fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // a browser is installed, the store app is not
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Only the https store page is registered to the browser, so it is the one rate-app intent
        // that resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.easysquare.live.dawonia")), browser);
        tapMenu(screen, R.string.menu_caption_rateapp);
        Intent web = next(screen);
        assertEquals("https://play.google.com/store/apps/details?id=com.easysquare.live.dawonia", String.valueOf(web.getData()));
    }
}
