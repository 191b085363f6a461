/*
 * Drives the onboarding screens under Robolectric against StubServer: landing, login, forgotten
 * password, demo sign-in, registration, terms, mailed verify links and activation links. Each test
 * starts an activity, types into fields and clicks through the JobsBase helpers. It then checks
 * the intent started next and its extras, the requests the server recorded, the server's outbox,
 * and the account manager's current account. The tests depend on the server's known users,
 * including one who must still accept the terms. The tests that stop the server start it again
 * before they finish.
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

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.ActivateUserActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.ConfirmationActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.LoginActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.PasswordChangeActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.RegistrationActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.TermsAndPrivacyActivity;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.user.ESQAccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Start, intro, sign-in, password mail, demo, registration, terms, verify and activation links. */
public class OnboardingJobsTest extends JobsBase {

    /**
     * Searches the whole window's decor view, so a view is found by tag anywhere on screen; the
     * result is null when no view carries the tag.
     */
    private static View tag(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private Activity loginScreen() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * The button must already be enabled before the click, so a form that stays disabled fails
     * here and not later while waiting for the next screen. The returned intent is the one next
     * yields for the expected class.
     */
    private Intent login(String user, String password, Class<?> expected) throws Exception {
        Activity login = loginScreen();
        type(login, R.id.textinputedittext_login_email, user);
        type(login, R.id.textinputedittext_login_password, password);
        assertTrue(login.findViewById(R.id.btn_login_primary).isEnabled());
        click(login, R.id.btn_login_primary);
        return next(login, expected);
    }

    @Test
    public void startWithoutAccountShowsLandingWithLoginAndRegister() throws Exception {
        Activity landing = landing(true);
        // The register button only appears after asynchronous work, so the test waits for it
        // before checking both buttons.
        waitFor(() -> tag(landing, "landing_button_register").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tag(landing, "landing_button_login").getVisibility());
        assertEquals(View.VISIBLE, tag(landing, "landing_button_register").getVisibility());
    }

    @Test
    public void landingLoginButtonOpensLogin() throws Exception {
        Activity landing = landing(true);
        landing.findViewById(R.id.landing_button_login).performClick();
        Activity login = start(next(landing, LoginActivity.class));
        assertTrue(login.findViewById(R.id.btn_login_primary).isShown());
    }

    @Test
    public void storedAccountWithOutdatedPasswordStaysOnLanding() throws Exception {
        // Stores an account whose saved password the server no longer accepts, and marks it as the
        // current account, so opening onboarding attempts an automatic sign-in with that password.
        ESQAccountManager.getInstance().accountWithUsername("anna@example.org", url).setPassword("Old-Secret1");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("currentAccount", "anna@example.org").commit();
        Activity landing = onBoarding(null);
        ViewPager pager = landing.findViewById(R.id.pager);
        // The pager gets its adapter once the landing pages are shown; by then the sign-in attempt
        // has gone out.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("Old-Secret1", request("authenticate").params.get("password"));
        // After the stored password is rejected, the current account is cleared and no activity is
        // started, so the user stays on the landing screen.
        assertNull(ESQAccountManager.getInstance().getCurrentAccount());
        assertNull(org.robolectric.Shadows.shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void loginLandsOnServiceTiles() throws Exception {
        Intent tiles = login("anna@example.org", "Secret123", StaggeredServicesActivity.class);
        // The default of true means the assertion needs fsc_fst to be present and false.
        assertFalse(tiles.getBooleanExtra("fsc_fst", true));
        assertEquals("anna@example.org", ESQAccountManager.getInstance().getCurrentAccount().getAccountId());
    }

    @Test
    public void wrongPasswordShowsFieldError() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.textinputedittext_login_email, "anna@example.org");
        type(login, R.id.textinputedittext_login_password, "wrong");
        click(login, R.id.btn_login_primary);
        TextInputLayout email = login.findViewById(R.id.textinputlayout_login_email);
        waitFor(() -> email.getError() != null);
        // The login error appears on the email field's layout, not the password field's, and uses
        // login_error2.
        assertEquals(login.getString(R.string.login_error2), String.valueOf(email.getError()));
        assertNull(ESQAccountManager.getInstance().getCurrentAccount());
    }

    @Test
    public void forgotPasswordSendsMailAndConfirms() throws Exception {
        Activity login = loginScreen();
        // The forgotten-password button stays disabled until an address is typed.
        assertFalse(login.findViewById(R.id.btn_login_forgotten).isEnabled());
        type(login, R.id.textinputedittext_login_email, "anna@example.org");
        click(login, R.id.btn_login_forgotten);
        Intent confirmation = next(login, ConfirmationActivity.class);
        assertEquals("paperplane", confirmation.getStringExtra("c_icn"));
        // Each outbox entry has the form "mail to <address>: <link>", and the link points to the
        // server's verifi path with a regid parameter.
        assertTrue(StubServer.outbox().get(0).startsWith("mail to anna@example.org: " + url + "/verifi?regid="));
    }

    @Test
    public void unknownAddressShowsErrorTitle() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.textinputedittext_login_email, "nobody@example.org");
        click(login, R.id.btn_login_forgotten);
        Intent confirmation = next(login, ConfirmationActivity.class);
        // An address the server does not know produces a confirmation whose title is
        // confirmation_errortitle formatted with 404, and no mail is sent.
        assertEquals(String.format(login.getString(R.string.confirmation_errortitle), 404), confirmation.getStringExtra("c_ttl"));
        assertTrue(StubServer.outbox().isEmpty());
    }

    @Test
    public void demoButtonSignsInTheDemoAccount() throws Exception {
        Activity landing = landing(true);
        View demo = tag(landing, "demo_container");
        assertEquals(View.VISIBLE, demo.getVisibility());
        demo.performClick();
        next(landing, StaggeredServicesActivity.class);
        assertTrue(ESQAccountManager.getInstance().getCurrentAccount().isDemoAccount());
        // The demo tile sends its fixed demo password in the authenticate request, and the account
        // that signs in is a demo account.
        assertEquals("demo1234", request("authenticate").params.get("password"));
    }

    @Test
    public void demoWithServerDownReenablesButtons() throws Exception {
        Activity landing = landing(true);
        // Stopping the server after the landing page is shown makes the demo sign-in fail at the
        // network level.
        StubServer.stop();
        View demo = tag(landing, "demo_container");
        demo.performClick();
        // The tile is disabled as soon as the click happens and enabled again only once the failed
        // request returns.
        assertFalse(demo.isEnabled());
        waitFor(demo::isEnabled);
        assertTrue(demo.isEnabled());
        assertNull(ESQAccountManager.getInstance().getCurrentAccount());
        // The server is started again and url is reassigned, so tests that run later still reach a
        // server.
        url = StubServer.start();
    }

    @Test
    public void demoAnswerAfterTheUserLeftOpensNothing() throws Exception {
        // The port is kept so that each loop pass can start the server again on the same port,
        // which keeps url valid.
        int port = java.net.URI.create(url).getPort();
        // failed with the server down, then signed in, each time after the landing screen closed
        for (boolean serverUp : new boolean[]{false, true}) {
            // An ActivityController lets the test destroy the screen itself, so the sign-in answer
            // arrives after the activity is gone.
            org.robolectric.android.controller.ActivityController<OnBoardingActivity> screen =
                    Robolectric.buildActivity(OnBoardingActivity.class, onBoardingIntent(null)).setup();
            showPages(screen.get(), true);
            if (!serverUp) {
                StubServer.stop();
            }
            tag(screen.get(), "demo_container").performClick();
            screen.pause().stop().destroy(); // the user left before the answer came
            if (serverUp) {
                // With the server up, the test waits until the authenticate request has actually
                // arrived, so the answer really comes after the destroy.
                waitFor(() -> request("authenticate") != null);
            }
            settle();
            // A destroyed screen must not start the tiles or any other activity, whether the
            // request failed or succeeded.
            assertNull(shadowOf(screen.get()).getNextStartedActivity());
            // Uses the same port and data directory, so the next pass and later tests see the
            // server as before.
            StubServer.start(port, new java.io.File("stubs/server/data"));
        }
    }

    private Activity registrationScreen() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class));
    }

    /**
     * Before each of the three consent checkboxes is ticked the primary button is still disabled,
     * so registration becomes possible only with all three ticked.
     */
    private void register(Activity registration, String email) {
        type(registration, R.id.textinputedittext_registration_email, email);
        for (int id : new int[]{R.id.check_registration_privacy, R.id.check_registration_delivery, R.id.check_registration_deliveryelectronic}) {
            assertFalse(registration.findViewById(R.id.btn_registration_primary).isEnabled());
            click(registration, id);
        }
        assertTrue(registration.findViewById(R.id.btn_registration_primary).isEnabled());
        click(registration, R.id.btn_registration_primary);
    }

    @Test
    public void registrationWithAllConsentsSendsMail() throws Exception {
        Activity registration = registrationScreen();
        register(registration, "new@x.de");
        assertEquals("paperplane", next(registration, ConfirmationActivity.class).getStringExtra("c_icn"));
        // The typed address is sent as the user parameter of the register request.
        assertEquals("new@x.de", request("register").params.get("user"));
    }

    @Test
    public void registeredAddressShowsErrorUnderEmail() throws Exception {
        Activity registration = registrationScreen();
        register(registration, "anna@example.org");
        TextInputLayout email = registration.findViewById(R.id.textinputlayout_registration_email);
        waitFor(() -> email.getError() != null);
        // An address that is already registered is reported under the email field, with
        // registration_error formatted with that address.
        assertEquals(String.format(registration.getString(R.string.registration_error), "anna@example.org"), String.valueOf(email.getError()));
    }

    private Activity termsScreen(Intent intent) throws Exception {
        Activity terms = start(intent);
        // nothing ticked yet: accepting is not offered
        assertFalse(terms.findViewById(R.id.btn_terms_primary).isEnabled());
        // All three consents must be ticked before accepting becomes possible.
        for (int id : new int[]{R.id.check_terms_privacy, R.id.check_terms_delivery, R.id.check_terms_deliveryelectronic}) {
            click(terms, id);
        }
        assertTrue(terms.findViewById(R.id.btn_terms_primary).isEnabled());
        click(terms, R.id.btn_terms_primary);
        return terms;
    }

    @Test
    public void loginWithPendingTermsAcceptsThemAndLandsOnTiles() throws Exception {
        // A user whose terms are still pending is sent to TermsAndPrivacyActivity instead of the
        // tiles; the terms_strings extra holds the registration id at index 2.
        Intent termsIntent = login("ben@example.org", "Start1234", TermsAndPrivacyActivity.class);
        String[] strings = termsIntent.getStringArrayExtra("terms_strings");
        assertEquals("REG-BEN-2C9D", strings[2]);
        Activity terms = termsScreen(termsIntent);
        next(terms, StaggeredServicesActivity.class);
        // Accepting sends that registration id in the terms request, and then the sign-in
        // completes.
        assertEquals("REG-BEN-2C9D", request("terms").params.get("regid"));
        assertEquals("ben@example.org", ESQAccountManager.getInstance().getCurrentAccount().getAccountId());
    }

    @Test
    public void wrongPasswordAfterTermsShowsLoginWarning() throws Exception {
        Intent termsIntent = login("ben@example.org", "Start1234", TermsAndPrivacyActivity.class);
        // Keeps the user and registration id but puts a wrong password at index 1. Accepting then
        // leads to the sign-in failing and to a confirmation screen showing login_error.
        termsIntent.putExtra("terms_strings", new String[]{"ben@example.org", "wrong", "REG-BEN-2C9D"});
        Activity terms = termsScreen(termsIntent);
        Intent warning = next(terms, ConfirmationActivity.class);
        assertEquals(terms.getString(R.string.login_error), warning.getStringExtra("c_txt"));
    }

    /** The mailed verify link of a fresh registration. */
    private String registeredLink(String email) throws Exception {
        Activity registration = registrationScreen();
        register(registration, email);
        next(registration, ConfirmationActivity.class);
        List<String> outbox = StubServer.outbox();
        // The newest mail is the last outbox entry, so mails left by earlier steps in the same
        // test are skipped.
        String mail = outbox.get(outbox.size() - 1);
        // Skips the ": " separator (two characters) and returns everything after it, which is the
        // link.
        return mail.substring(mail.indexOf(": ") + 2);
    }

    @Test
    public void verifyLinkSetsFirstPasswordAndSignsIn() throws Exception {
        String link = registeredLink("new@x.de");
        Activity onBoarding = onBoarding(Uri.parse(link));
        Intent change = next(onBoarding, PasswordChangeActivity.class);
        // A first password is set without asking for an old one, so v_showold must be present and
        // false.
        assertFalse(change.getBooleanExtra("v_showold", true));
        assertEquals("new@x.de", change.getStringExtra("v_username"));
        Activity password = start(change);
        type(password, R.id.textinputedittext_change_password1, "Newpass123");
        type(password, R.id.textinputedittext_change_password2, "Newpass123");
        assertTrue(password.findViewById(R.id.btn_change_primary).isEnabled());
        click(password, R.id.btn_change_primary);
        next(password, StaggeredServicesActivity.class);
        // The regid taken from the mailed link is forwarded unchanged in the setpassword request.
        assertEquals(Uri.parse(link).getQueryParameter("regid"), request("setpassword").params.get("regid"));
        assertEquals("new@x.de", ESQAccountManager.getInstance().getCurrentAccount().getAccountId());
    }

    @Test
    public void unknownVerifyLinkShowsWarning() throws Exception {
        // A regid the server never issued leads to a warning confirmation instead of the password
        // screen.
        Activity onBoarding = onBoarding(Uri.parse(url + "/verifi?regid=REG-NOPE"));
        Intent warning = next(onBoarding, ConfirmationActivity.class);
        assertEquals("warning", warning.getStringExtra("c_icn"));
        assertEquals("This link is not valid any more", warning.getStringExtra("c_txt"));
    }

    private Activity activationScreen() throws Exception {
        // Registering first creates a real regid on the server. The activation link then carries
        // user, regid, email, type and serverurl as query parameters built on that regid.
        String regid = Uri.parse(registeredLink("new@x.de")).getQueryParameter("regid");
        Uri link = Uri.parse(url + "/useractivate").buildUpon().appendQueryParameter("user", "new@x.de")
                .appendQueryParameter("regid", regid).appendQueryParameter("email", "new@x.de")
                .appendQueryParameter("type", "R").appendQueryParameter("serverurl", url).build();
        Activity onBoarding = onBoarding(link);
        return start(next(onBoarding, ActivateUserActivity.class));
    }

    @Test
    public void activationLinkSetsPasswordAndOpensTiles() throws Exception {
        Activity activate = activationScreen();
        type(activate, R.id.textinputedittext_activation_password1, "abc12345X");
        type(activate, R.id.textinputedittext_activation_password2, "abc12345X");
        click(activate, R.id.btn_activation_primary);
        next(activate, StaggeredServicesActivity.class);
        // The password typed twice is sent as newpassword when activation completes.
        assertEquals("abc12345X", request("setpassword").params.get("newpassword"));
    }

    @Test
    public void differentPasswordsKeepActivateDisabled() throws Exception {
        Activity activate = activationScreen();
        type(activate, R.id.textinputedittext_activation_password1, "abc12345X");
        type(activate, R.id.textinputedittext_activation_password2, "abc12345Y");
        // If the two entries differ, activation stays disabled, and the second field shows
        // activate_helpermiss as helper text.
        assertFalse(activate.findViewById(R.id.btn_activation_primary).isEnabled());
        assertEquals(activate.getString(R.string.activate_helpermiss),
                String.valueOf(((TextInputLayout) activate.findViewById(R.id.textinputlayout_activation_password2)).getHelperText()));
    }
}
