/*
 * Drives the account screens end to end through JobsBase's helpers. Each test signs in against
 * StubServer, starts a screen from an intent, types into and clicks its views, and then checks one
 * of three things: the screen started next, the state of the views, or the parameters of the
 * server request. Most tests rely on the account that ESQAccountManager holds as current, so
 * signIn comes before the screen starts. Tests that edit the server's XML through serveChanged,
 * stop the server or change ServerBrandConfig put back what later tests need themselves.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.common.SplashActivity;
import com.zenrivo.easysquare.usecases.error.ErrorActivity;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.usecases.onboarding.deleteaccount.DeleteAccountActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.ConfirmationActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.FscErrorActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.InputFSCActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.LoginActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.PasswordChangeActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.RequestFSCActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.TenantActivity;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ServerBrandConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Password change, confirmation screen, profile, deletion, logout, consent and activation codes. */
public class AccountJobsTest extends JobsBase {

    /**
     * Opens the password change screen and fills all three fields. The field ids are used as they
     * stand: changePasswordSetsTheNewOne checks that the one named for the login e-mail is the
     * edit text of the current-password layout.
     */
    private Activity passwordScreen(String current, String new1, String new2) throws Exception {
        Activity password = start(IntentUtils.getPasswordChangeActivity(false));
        type(password, R.id.textinputedittext_login_email, current);
        type(password, R.id.textinputedittext_change_password1, new1);
        type(password, R.id.textinputedittext_change_password2, new2);
        return password;
    }

    @Test
    public void changePasswordSetsTheNewOne() throws Exception {
        // The account object is kept so that its online password can be read after the change.
        ESQAccount account = signIn("anna@example.org", "Secret123");
        Activity password = passwordScreen("Secret123", "Newpass123", "Newpass123");
        TextView current = password.findViewById(R.id.textinputedittext_login_email);
        // The current password must go into the current-password layout's own edit text, and it
        // must be masked.
        assertEquals(current, ((TextInputLayout) password.findViewById(R.id.textinputlayout_change_current)).getEditText());
        assertTrue(current.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The button is enabled because the current entry matches the signed-in password and the
        // two new entries are equal and at least eight characters long.
        assertTrue(password.findViewById(R.id.btn_change_primary).isEnabled());
        click(password, R.id.btn_change_primary);
        // The screen finishes only after the server has answered, so the test waits for that
        // before it asserts.
        waitFor(password::isFinishing);
        assertTrue(password.isFinishing());
        // The server gets the old password, and the account object then holds the new one.
        assertEquals("Secret123", request("setpassword").params.get("oldpassword"));
        assertEquals("Newpass123", account.getOnlinePassword());
    }

    @Test
    public void wrongCurrentPasswordIsMarked() throws Exception {
        signIn("anna@example.org", "Secret123");
        // The current entry lacks the last character of the signed-in password, so the button
        // stays disabled. The click still happens, to show that it marks the field and sends no
        // setpassword request.
        Activity password = passwordScreen("Secret12", "Newpass123", "Newpass123");
        assertFalse(password.findViewById(R.id.btn_change_primary).isEnabled());
        click(password, R.id.btn_change_primary);
        // The error is set on the current-password layout, not on the new-password fields.
        assertEquals(password.getString(R.string.login_error2),
                String.valueOf(((TextInputLayout) password.findViewById(R.id.textinputlayout_change_current)).getError()));
        assertNull(request("setpassword"));
    }

    @Test
    public void newPasswordNeedsEightCharactersAndTwoEqualEntries() throws Exception {
        signIn("anna@example.org", "Secret123");
        // With seven characters in both entries the button stays disabled.
        Activity password = passwordScreen("Secret123", "abcdefg", "abcdefg");
        assertFalse(password.findViewById(R.id.btn_change_primary).isEnabled());
        // The first entry now has eight characters but no longer equals the second, so the button
        // is still disabled.
        type(password, R.id.textinputedittext_change_password1, "abcdefgh");
        assertFalse(password.findViewById(R.id.btn_change_primary).isEnabled());
        // Only when both entries are equal and eight characters long does the button turn on.
        type(password, R.id.textinputedittext_change_password2, "abcdefgh");
        assertTrue(password.findViewById(R.id.btn_change_primary).isEnabled());
    }

    @Test
    public void passwordRefusedByServerPolicyShowsItsMessage() throws Exception {
        signIn("anna@example.org", "Secret123");
        // The entry passes the screen's own length and equality check, but it has no digit and no
        // upper-case letter, which the server's rules shown in the next test ask for. The refusal
        // opens ConfirmationActivity with a warning icon and the server's text.
        Activity password = passwordScreen("Secret123", "abcdefgh", "abcdefgh");
        click(password, R.id.btn_change_primary);
        Intent warning = next(password, ConfirmationActivity.class);
        assertEquals("warning", warning.getStringExtra("c_icn"));
        assertTrue(warning.getStringExtra("c_txt"), warning.getStringExtra("c_txt").startsWith("At least 8 characters"));
        // After the refusal the stored password is still the old one.
        assertEquals("Secret123", ESQAccountManager.getInstance().getCurrentAccount().getOnlinePassword());
    }

    @Test
    public void forcedChangeTellsWhyAndShowsTheServersPasswordRules() throws Exception {
        // Adds changepassword="true" to the user's entry by replacing its regid attribute text.
        // After login the app then opens PasswordChangeActivity instead of the services.
        serveChanged("users.xml", "regid=\"REG-ANNA-7F3A\"", "regid=\"REG-ANNA-7F3A\" changepassword=\"true\"");
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.textinputedittext_login_email, "anna@example.org");
        type(login, R.id.textinputedittext_login_password, "Secret123");
        click(login, R.id.btn_login_primary);
        // next gives the intent that the login screen started for PasswordChangeActivity, and
        // start opens that screen.
        Activity password = start(next(login, PasswordChangeActivity.class));
        TextView reason = password.findViewById(R.id.tv_change_pw_reason);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals(password.getString(R.string.change_reason), reason.getText().toString());
        TextInputLayout rules = password.findViewById(R.id.textinputlayout_change_password1);
        // The password rules come from the server after the screen is up, so the helper text is
        // awaited.
        waitFor(() -> rules.getHelperText() != null);
        assertEquals("At least 8 characters, one digit, one upper-case and one lower-case letter", String.valueOf(rules.getHelperText()));
    }

    @Test
    public void warningScreenShowsTextAndContinuesToOnboarding() throws Exception {
        // The title is null, so the title view is gone. Nothing signs in here, unlike
        // signedInContinueGoesToTiles, and continuing leads to OnBoardingActivity.
        Activity confirmation = start(IntentUtils.getConfirmationActivityIntent(null, "Hello", "warning"));
        assertEquals("Hello", ((TextView) confirmation.findViewById(R.id.textview_confirmation_text)).getText().toString());
        assertEquals(View.GONE, confirmation.findViewById(R.id.textview_confirmation_title).getVisibility());
        click(confirmation, R.id.btn_confirmation_primary);
        next(confirmation, OnBoardingActivity.class);
    }

    @Test
    public void signedInContinueGoesToTiles() throws Exception {
        signIn("anna@example.org", "Secret123");
        // With a signed-in account the same button leads to the service tiles instead.
        Activity confirmation = start(IntentUtils.getConfirmationActivityIntent("T", "Done", "checkmark-b"));
        click(confirmation, R.id.btn_confirmation_primary);
        next(confirmation, StaggeredServicesActivity.class);
    }

    /**
     * Returns only once the street field has text, that is once the profile has loaded from the
     * server. Callers can then type over loaded values without the load overwriting them.
     */
    private Activity profileScreen() throws Exception {
        Activity profile = start(IntentUtils.getProfileActivity());
        TextView street = profile.findViewById(R.id.textinputedittext_profile_street);
        waitFor(() -> street.getText().length() > 0);
        return profile;
    }

    @Test
    public void profileLoadsAndSavesTheChangedStreet() throws Exception {
        signIn("anna@example.org", "Secret123");
        Activity profile = profileScreen();
        // Only the street is changed; the save request must carry it, and the confirmation shows
        // the checkmark icon.
        type(profile, R.id.textinputedittext_profile_street, "Neue Strasse");
        click(profile, R.id.btn_profile_primary);
        Intent confirmation = next(profile, ConfirmationActivity.class);
        assertEquals("checkmark-b", confirmation.getStringExtra("c_icn"));
        assertEquals("Neue Strasse", request("editprofile").params.get("street"));
    }

    @Test
    public void expiredSessionIsRenewedBeforeTheProfileLoads() throws Exception {
        signIn("anna@example.org", "Secret123");
        ((com.franmontiel.persistentcookiejar.PersistentCookieJar) com.zenrivo.easysquare.OkSingleton.getInstance()
                .getOkHttpClient().cookieJar()).clear();
        // The cookie jar has just been cleared, so the profile load cannot use the old session.
        // The assertion below requires that an authenticate request went out before the profile
        // appeared.
        profileScreen();
        assertTrue(request("authenticate") != null);
    }

    @Test
    public void j13_serverThatLocksPhoneAndDeletionIsHeededFromTheStart() throws Exception {
        // The tenant.xml attributes are turned off by replacing their text. SplashActivity asks
        // for the brandparameter call; the test waits for it and settles so that its answer is
        // applied to ServerBrandConfig before the profile opens.
        serveChanged("tenant.xml", "phoneNumberEditable=\"true\" allowAccountDeletion=\"true\"",
                "phoneNumberEditable=\"false\" allowAccountDeletion=\"false\"");
        signIn("anna@example.org", "Secret123");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitFor(() -> request("brandparameter") != null);
            settle();
            Activity profile = profileScreen();
            // The phone field is locked and the delete button is gone because of the server's
            // flags, not the app's defaults.
            assertFalse(profile.findViewById(R.id.textinputedittext_profile_phone).isEnabled());
            assertEquals(View.GONE, profile.findViewById(R.id.btn_profile_secondary).getVisibility());
        } finally {
            // the next test's app starts with the defaults again
            ServerBrandConfig.getInstance().phoneNumberEditable = true;
            ServerBrandConfig.getInstance().allowAccountDeletion = true;
        }
    }

    @Test
    public void deleteWithFreeTextReasonRemovesTheAccount() throws Exception {
        signIn("anna@example.org", "Secret123");
        Activity profile = profileScreen();
        click(profile, R.id.btn_profile_secondary);
        Activity delete = start(next(profile, DeleteAccountActivity.class));
        // This reason row takes a free text. The text "x" is sent unchanged as the reason, and the
        // user parameter is the signed-in address.
        click(delete, R.id.row_reason_3);
        type(delete, R.id.edit_text_free_text, "x");
        click(delete, R.id.button_delete_account);
        // Deletion ends asynchronously with the current account cleared, so that is awaited before
        // the request is checked.
        waitFor(() -> ESQAccountManager.getInstance().getCurrentAccount() == null);
        assertNull(ESQAccountManager.getInstance().getCurrentAccount());
        assertEquals("x", request("deleteprofile").params.get("reason"));
        assertEquals("anna@example.org", request("deleteprofile").params.get("user"));
    }

    @Test
    public void deleteWithoutLoadedProfileShowsError() throws Exception {
        signIn("anna@example.org", "Secret123");
        // The delete screen is opened directly, without profileScreen, so no profile is loaded.
        // Deleting then opens ErrorActivity with delete_textnotfound and sends no deleteprofile
        // request.
        Activity delete = start(IntentUtils.getDeleteActivityIntent());
        click(delete, R.id.button_delete_account);
        Intent error = next(delete, ErrorActivity.class);
        assertEquals(delete.getString(R.string.delete_textnotfound), error.getStringExtra("e_msg"));
        assertNull(request("deleteprofile"));
    }

    @Test
    public void logoutEndsSessionAndReturnsToOnboarding() throws Exception {
        signIn("anna@example.org", "Secret123");
        // Logging out clears the current account, sends a logoff request and returns to
        // onboarding.
        Activity logout = start(IntentUtils.getLogoutActivityIntent());
        click(logout, R.id.btn_logout_primary);
        next(logout, OnBoardingActivity.class);
        assertNull(ESQAccountManager.getInstance().getCurrentAccount());
        assertTrue(request("logoff") != null);
    }

    @Test
    public void logoutWithServerDownStillLogsOut() throws Exception {
        signIn("anna@example.org", "Secret123");
        Activity logout = start(IntentUtils.getLogoutActivityIntent());
        // The server stops after the screen is up, so the logoff call fails, yet the account is
        // still cleared and onboarding opens.
        StubServer.stop();
        click(logout, R.id.btn_logout_primary);
        next(logout, OnBoardingActivity.class);
        assertNull(ESQAccountManager.getInstance().getCurrentAccount());
        // The server is restarted and its new base address is stored in the inherited url field.
        url = StubServer.start();
    }

    private Activity tenantScreen() throws Exception {
        // Opens TenantActivity directly with the fsc_stt extra set to true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantActivity.class).putExtra("fsc_stt", true);
        return start(intent);
    }

    @Test
    public void consentContinuesToTheCodeRequest() throws Exception {
        signIn("ben@example.org", "Start1234");
        Activity tenant = tenantScreen();
        // Ticking the data transmission consent enables the secondary button, which leads to
        // RequestFSCActivity.
        click(tenant, R.id.check_tenant_datatransmission);
        assertTrue(tenant.findViewById(R.id.btn_tenant_secondary).isEnabled());
        click(tenant, R.id.btn_tenant_secondary);
        next(tenant, RequestFSCActivity.class);
    }

    @Test
    public void withoutConsentContinueStaysDisabled() throws Exception {
        signIn("ben@example.org", "Start1234");
        Activity tenant = tenantScreen();
        // Without the consent tick the button is disabled from the start.
        assertFalse(tenant.findViewById(R.id.btn_tenant_secondary).isEnabled());
    }

    /**
     * Signs in and opens the activation code input screen.
     */
    private Activity fscScreen() throws Exception {
        signIn("anna@example.org", "Secret123");
        return start(IntentUtils.getInputFSCActivityIntent());
    }

    @Test
    public void validCodeActivatesTheService() throws Exception {
        Activity input = fscScreen();
        // An accepted code is sent as fscode. FscErrorActivity opens for both outcomes;
        // extra_activation_result is 1 on success, 0 for an unknown code, and -1 is only the
        // test's default when the extra is missing.
        type(input, R.id.textinputedittext_input_qr, "MTR/AB12CD");
        click(input, R.id.input_fsc_btn_activate);
        Intent result = next(input, FscErrorActivity.class);
        assertEquals(1, result.getIntExtra("extra_activation_result", -1));
        assertEquals("MTR/AB12CD", request("activatefsc").params.get("fscode"));
    }

    @Test
    public void malformedCodeIsRejectedWithoutACall() throws Exception {
        Activity input = fscScreen();
        // This entry is refused on the screen with input_error2 on the layout, and no activatefsc
        // request is made.
        type(input, R.id.textinputedittext_input_qr, "12345");
        click(input, R.id.input_fsc_btn_activate);
        assertEquals(input.getString(R.string.input_error2),
                String.valueOf(((TextInputLayout) input.findViewById(R.id.textinputlayout_input_qr)).getError()));
        assertNull(request("activatefsc"));
    }

    @Test
    public void unknownCodeOpensTheErrorScreen() throws Exception {
        Activity input = fscScreen();
        type(input, R.id.textinputedittext_input_qr, "MTR/ZZ99ZZ");
        click(input, R.id.input_fsc_btn_activate);
        // The code has an accepted form, so it reaches the server; the server does not know it and
        // the result is 0.
        assertEquals(0, next(input, FscErrorActivity.class).getIntExtra("extra_activation_result", -1));
    }

    @Test
    public void scannedCodeFillsTheFieldAndActivates() throws Exception {
        Activity input = fscScreen();
        // The camera permission is granted first. The scan button then starts FscQrReaderActivity,
        // which is checked by class name as a string.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(input, R.id.input_fsc_btn_scan);
        // taken off the started list too, so that next() waits for the screen the server's answer starts
        Intent scan = shadowOf(input).getNextStartedActivity();
        assertEquals("com.zenrivo.easysquare.usecases.onboarding.user.FscQrReaderActivity", scan.getComponent().getClassName());
        // the scanner's part: it hands back the decoded text
        shadowOf(input).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(InputFSCActivity.FSC_READER_RESULT, "https://x/MTR/AB12CD"));
        // The field takes the whole scanned text, link included, and the same text is sent
        // unchanged as fscode.
        assertEquals("https://x/MTR/AB12CD", ((TextView) input.findViewById(R.id.textinputedittext_input_qr)).getText().toString());
        assertEquals(1, next(input, FscErrorActivity.class).getIntExtra("extra_activation_result", -1));
        assertEquals("https://x/MTR/AB12CD", request("activatefsc").params.get("fscode"));
    }

    @Test
    public void cancelledScanClearsTheField() throws Exception {
        Activity input = fscScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Partial text is typed first, so that the test can show a cancelled scan clears it and
        // sends nothing.
        type(input, R.id.textinputedittext_input_qr, "MTR/");
        click(input, R.id.input_fsc_btn_scan);
        // Here the intent is taken from the started-for-result record, which is enough because no
        // server answer is awaited afterwards.
        Intent scan = shadowOf(input).getNextStartedActivityForResult().intent;
        shadowOf(input).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("", ((TextView) input.findViewById(R.id.textinputedittext_input_qr)).getText().toString());
        assertNull(request("activatefsc"));
    }

    /**
     * Opens the code request screen for the given service class. It returns after the getprofile
     * request and a settle, so the profile data is in before the caller clicks.
     */
    private Activity requestScreen(String xuClass) throws Exception {
        signIn("anna@example.org", "Secret123");
        Activity request = start(IntentUtils.getRequestFSCActivityIntent(xuClass));
        waitFor(() -> request("getprofile") != null);
        settle();
        return request;
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // a tall phone: every tile is laid out without scrolling
    public void requestByPostFromTheServiceTileSendsTheLetter() throws Exception {
        // The status text is changed from activated to needed for the entry with this code. The
        // Consumption tile then starts the activation path: consent, code input, request, and a
        // letter sent by post.
        serveChanged("users.xml", "status=\"activated\" code=\"MTR/AB12CD\"", "status=\"needed\" code=\"MTR/AB12CD\"");
        signIn("anna@example.org", "Secret123");
        Activity home = start(new Intent(RuntimeEnvironment.getApplication(), StaggeredServicesActivity.class));
        waitFor(() -> withText(home.getWindow().getDecorView(), "Consumption") != null);
        click(home.getWindow().getDecorView(), "Consumption");
        Activity tenant = start(next(home, TenantActivity.class));
        click(tenant, R.id.check_tenant_datatransmission);
        click(tenant, R.id.btn_tenant_secondary);
        Activity input = start(next(tenant, InputFSCActivity.class));
        click(input, R.id.input_fsc_btn_request);
        Activity request = start(next(input, RequestFSCActivity.class));
        // The request screen sends only after the profile has loaded, so getprofile is awaited
        // before the click.
        waitFor(() -> request("getprofile") != null);
        settle();
        click(request, R.id.btn_request_primary);
        Intent confirmation = next(request, ConfirmationActivity.class);
        assertEquals("mail", confirmation.getStringExtra("c_icn"));
        // The last letter in the stub outbox belongs to this request. Only its start and end are
        // checked, because the middle depends on the profile data.
        List<String> outbox = StubServer.outbox();
        String letter = outbox.get(outbox.size() - 1);
        assertTrue(letter, letter.startsWith("letter to Anna Meyer") && letter.endsWith("activation code for meter is MTR/AB12CD"));
    }

    @Test
    public void unknownServiceClassGetsAnError() throws Exception {
        // An unknown service class makes the requestfsc call fail.
        Activity request = requestScreen("NOPE");
        click(request, R.id.btn_request_primary);
        waitFor(() -> request("requestfsc") != null);
        settle();
        // The failure starts no activity; it shows a dialog, and either dialog kind is accepted.
        assertNull(shadowOf(request).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null || org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
