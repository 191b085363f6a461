package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.box.FormListFragment;
import com.zenrivo.easysquare.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Open a form, a web form, resume an unfinished edit, leave a form. */
public class FormOpenJobsTest extends FormJobsBase {

    @Test
    public void openFormLoadsItAndTellsTheServer() throws Exception {
        // The action bar shows the form's title, and request(param, value) returns the first
        // logged openform request, which must name this id.
        FormActivity activity = openForm("F-1001");
        assertEquals("Leaking tap", activity.getSupportActionBar().getTitle().toString());
        assertNotNull(request("name", "openform"));
        assertEquals("F-1001", request("name", "openform").params.get("id"));
    }

    @Test
    public void unknownFormIdShowsTheErrorDialog() throws Exception {
        // a head in the inbox whose form the server does not have
        serveWith("boxlists/tickets.xml", "<head type=\"readonly\"", "<head type=\"standard\"><id>F-9999</id><title>Gone</title></head><head type=\"readonly\"");
        tapRowAndSeeTheErrorDialog("F-9999");
    }

    @Test
    public void unreadableFormShowsTheErrorDialog() throws Exception {
        // minImages gets a non-numeric value, so the form arrives but cannot be read, and this
        // must end in the same dialog as a missing form.
        serveWith("forms/F-1002.xml", "minImages=\"0\"", "minImages=\"none\"");
        tapRowAndSeeTheErrorDialog("F-1002");
    }

    /** Taps the inbox row of that form: the error dialog shows and no form opens. */
    private void tapRowAndSeeTheErrorDialog(String formId) throws Exception {
        FormActivity activity = openBox("tickets", "inbox");
        tapRow(activity, formId);
        // The dialog shows only after the server answer reaches the main looper, so the check
        // polls instead of asserting right after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No fragment tagged "ff" means the failed load opened no form.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ff"));
    }

    @Test
    public void webFormOpensItsPageInAWebView() throws Exception {
        FormActivity activity = openBox("tickets", "inbox");
        tapRow(activity, "U-1");
        // A web form gets a fragment tagged "uff" instead, and its WebView must load the server's
        // static page with JavaScript on.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("uff") != null);
        WebView web = (WebView) find(activity.getSupportFragmentManager().findFragmentByTag("uff").getView(), WebView.class);
        assertEquals(url + "/static/rules.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void unfinishedEditIsOfferedAndResumed() throws Exception {
        FormActivity first = openForm("F-1001");
        type(first, "email", "new@example.org");
        // The script sits under the account's services directory, in editscript/ and named by the
        // form id; its existence shows that typing alone stored the unfinished edit.
        File script = new File(FileUtils.getServicesDirectoryUrlForAccount(EasysquareApplication.getInstance(),
                account.getAccountId(), true) + "editscript/F-1001");
        assertTrue(script.exists());

        // Opening the inbox without leaving the form brings up the offer to resume; the positive
        // button brings the typed text back into the field.
        FormActivity again = openBox("tickets", "inbox");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> again.findViewById(R.id.rv_form) != null);
        assertEquals("new@example.org", ((TextField) element(again, "email")).getText());
    }

    @Test
    public void discardingTheEditAsksTwiceThenDeletesTheScript() throws Exception {
        FormActivity first = openForm("F-1001");
        type(first, "email", "new@example.org");
        File script = new File(FileUtils.getServicesDirectoryUrlForAccount(EasysquareApplication.getInstance(),
                account.getAccountId(), true) + "editscript/F-1001");
        openBox("tickets", "inbox");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(script.exists()); // a second question first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(script.exists());
    }

    @Test
    public void leavingAReadConfirmFormSendsTheConfirmation() throws Exception {
        FormActivity activity = openForm("F-1002");
        // Leaving F-1002 asks for a read confirmation; accepting logs a $BS_READCONFIRMED request
        // carrying the form id.
        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> request("name", "$BS_READCONFIRMED") != null);
        assertEquals("F-1002", request("name", "$BS_READCONFIRMED").params.get("id"));
    }

    @Test
    public void backOnAnUneditedFormReturnsToTheList() throws Exception {
        FormActivity activity = openForm("F-1001");
        activity.onBackPressed();
        idle();
        // With nothing typed, back needs no dialog and the container shows FormListFragment again.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FormListFragment);
    }

    @Test
    public void leavingAnEditedFormAsksToDiscard() throws Exception {
        FormActivity activity = openForm("F-1001");
        type(activity, "email", "new@example.org");
        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the discard is accepted, either no session is left or it is not edited, and F-1001
        // sends no read confirmation.
        assertFalse(activity.formViewModel.getFormEditSession() != null
                && activity.formViewModel.getFormEditSession().isCurrentFormEdited());
        assertNull(request("name", "$BS_READCONFIRMED"));
    }

    /** Types into a text field and leaves it, as a user does. */
    static void type(FormActivity activity, String refName, String text) {
        // Focus is taken before the text is set and dropped after it, so the field goes through
        // the same focus change as a user's typing; idle then runs what that queued.
        EditText edit = (EditText) fieldView(activity, refName, EditText.class);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        idle();
    }
}
