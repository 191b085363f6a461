/*
 * Tests how a form's ActionExecutor looks up and processes actions, using form F-1001 read from
 * the stub data directory. setUp prepares what the edit session needs: a WorkManager, a server
 * address in the preferences and a current account. It then reads and prepares the form, opens a
 * FormEditSession for the "tickets" service and gives the form's actions to that session's
 * executor. The tests look actions up by link or by id hash, process action XML parsed on the
 * spot, or pass a link to UrlHandler. They read the result from the returned value or from the
 * activity the application started.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.editsession.ActionExecutor;
import com.zenrivo.easysquare.editsession.ActionExecutor.ActionResponse;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.editsession.FormEditSession;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.usecases.error.ErrorActivity;
import com.zenrivo.easysquare.user.ESQAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The rules an action of a form runs by: lookup, validity, confirmation, and what a link that is no action does. */
@RunWith(RobolectricTestRunner.class)
public class ActionRulesTest {

    /**
     * Set anew by setUp before each test.
     */
    private Application app;
    private FormEditSession session;
    private ActionExecutor executor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // WorkManager may already be set up in this process by an earlier test. getInstance throws
        // IllegalStateException when it is not, and only then is it initialized here.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        // commit writes the address at once, before the account below is made for the same
        // address.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("userserver", "http://localhost:9/mytenant/api5").commit();
        ESQAccountManager.getInstance().setCurrentAccount(
                ESQAccountManager.getInstance().accountWithUsername("anna@example.org", "http://localhost:9/mytenant/api5"));
        // The path is relative to the working directory of the test run.
        Form form = EasysquareApplication.getSerializer().read(Form.class, new File("stubs/server/data/forms/F-1001.xml"));
        // The form's data is prepared before the session is created on it.
        form.prepareData();
        session = EditSessionProvider.getInstance().createFormEditSession(form, "tickets", false);
        executor = session.actionExecutor();
        // The executor gets its own list copy of the form's actions.
        executor.addActions(new ArrayList<>(form.getActions()));
    }

    private Action action(String id) {
        return executor.getAction("oppc://action?id=" + id);
    }

    /**
     * Reads one action element from an XML string with the app's serializer.
     */
    private Action parse(String xml) throws Exception {
        return EasysquareApplication.getSerializer().read(Action.class, xml);
    }

    @Test
    public void actionLinkCarriesItsParametersAndAnUnknownIdIsNoAction() {
        // The q query value is URL-decoded and becomes the server action's parameters:
        // room%3Dkitchen turns into room=kitchen.
        Action submit = executor.getAction("oppc://action?id=submit&q=room%3Dkitchen");
        assertEquals("room=kitchen", ((ServerActionType) submit.getType()).getActionParams());
        assertNull(action("nosuch"));
        assertNull(executor.getAction("https://example.org/?id=submit")); // only oppc:// links name actions
    }

    @Test
    public void anActionRequiringAValidFormIsRefusedWhileTheFormIsInvalid() {
        // getActionWithIdHash takes the String hashCode of the id.
        assertSame(action("print"), executor.getActionWithIdHash("print".hashCode())); // no validity needed
        ((TextField) session.findFormElementByRefName("description", true, null, false).get(0)).setText("");
        assertNull(executor.getActionWithIdHash("submit".hashCode()));
        assertTrue(session.isShowInValidIcon());
        assertSame(action("print"), executor.getActionWithIdHash("print".hashCode()));
        assertFalse(session.isShowInValidIcon());
    }

    @Test
    public void confirmationIsAskedOnceAndForADirtyFormOnlyWhenEdited() throws Exception {
        // With visibility true, the first call without the confirmed flag only asks for the
        // dialog; the call with the flag set runs the action.
        Action always = parse("<action id='a'><confirmation visibility='true'/><openURLAction url='https://x/?resetForm'/></action>");
        assertEquals(ActionResponse.CONFIRMATION_DIALOG_REQUESTED, executor.processAction(always, false));
        assertEquals(ActionResponse.ACTION_PROCESSED, executor.processAction(always, true));
        // With visibility dirty and no edit made to the form, no dialog is asked for.
        Action dirty = parse("<action id='d'><confirmation visibility='dirty'/><openURLAction url='https://x/?resetForm'/></action>");
        assertEquals(ActionResponse.ACTION_PROCESSED, executor.processAction(dirty, false));
    }

    @Test
    public void mailWithoutRecipientAndSummaryWithoutConfigurationFallBack() throws Exception {
        // A mail action with no recipient still runs. The started intent carries the mail intent
        // in EXTRA_INTENT, and that intent has no EXTRA_EMAIL.
        assertEquals(ActionResponse.ACTION_PROCESSED, executor.processAction(parse("<action id='m'><mailAction/></action>"), false));
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(send.hasExtra(Intent.EXTRA_EMAIL));
        assertEquals(ActionResponse.ACTION_PROCESSED, executor.processAction(parse("<action id='s'><summaryAction/></action>"), false));
        // The test's default of 0 makes the check fail if the extra is missing.
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("form_summary_state", 0)); // short
    }

    @Test
    public void aLinkThatLeadsNowhereShowsTheButtonError() {
        // a calendar link whose date can't be read opens nothing (it threw from the date parser before)
        new UrlHandler(executor, app).handleUrl("?calShow=tomorrow", false, R.string.form_errorbutton1);
        // The link opens nothing, so UrlHandler starts ErrorActivity instead.
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
    }
}
