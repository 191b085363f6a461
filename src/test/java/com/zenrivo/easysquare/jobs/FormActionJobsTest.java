/*
 * Robolectric tests that open a form, trigger its buttons, links and quick-action menu, and check
 * two things: the requests the StubServer logged, looked up by parameter through request(key,
 * value), and the intents the form screen starts. serveWith edits a file of the served data before
 * the form is opened, so it must come first in a test. The PdfRendererHost shadow applies to every
 * test in the class. type() here goes through the field's view, while several tests set a field's
 * model element directly so that no user edit is recorded.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.box.FormListFragment;
import com.zenrivo.easysquare.usecases.common.PDFActivity;
import com.zenrivo.easysquare.usecases.error.ErrorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The actions of an opened form (F-1001), run as its buttons and links run them. */
@Config(shadows = PdfRendererHost.class)
public class FormActionJobsTest extends FormJobsBase {

    /** Types into the text field with that refname as a user does (focus, text, leave). */
    static void type(FormActivity activity, String refName, String text) {
        // The field's row is found by the element's UUID tag, then its edit box; if the row is not
        // bound, findViewWithTag returns null and the next call throws.
        android.widget.EditText edit = activity.findViewById(R.id.rv_form)
                .findViewWithTag(element(activity, refName).getUuid()).findViewById(R.id.edit_txt);
        edit.requestFocus();
        edit.setText(text);
        // Clearing focus after setText runs any focus-change listener, as leaving the field would.
        edit.clearFocus();
        idle();
    }

    @Test
    public void sendButtonSavesTheFormAndSendsTheServerAction() throws Exception {
        FormActivity activity = openForm("F-1001");
        type(activity, "description", "Tap drips, please hurry");
        // The typed text marks the session as edited; the later back press relies on the send
        // clearing that flag.
        assertTrue(activity.formViewModel.getFormEditSession().isCurrentFormEdited());
        tapButton(activity, "b1"); // oppc://action?id=submit
        // Only the action is awaited; the save is looked up without waiting, so it must have been
        // logged before or together with the action.
        waitFor(() -> request("name", "submit") != null);
        assertNotNull("no submit action sent", request("name", "submit"));
        StubServer.Request save = request("resourceType", "Form");
        assertNotNull("form not saved first", save);
        assertFalse("the edited form is sent as a new copy", "F-1001".equals(request("name", "submit").params.get("id")));
        waitFor(() -> !waitingDialog().isShowing()); // the server accepted
        activity.onBackPressed(); // the sent form is no longer "edited": back asks nothing
        idle();
        // If no discard prompt opened, the latest dialog is still the closed waiting dialog, so
        // isShowing is false and the assertion passes.
        assertFalse("asks to discard a sent form", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FormListFragment);
    }

    @Test
    public void actionRunOfflineIsSentWhenBackOnline() throws Exception {
        FormActivity activity = openForm("F-1001");
        type(activity, "description", "Tap drips, please hurry");
        // The port is taken from url so that the restarted server answers at the address the app
        // already uses.
        int port = java.net.URI.create(url).getPort();
        StubServer.stop();
        tapButton(activity, "b1");
        // A real sleep lets the failed background send finish; idle() then runs its main-thread
        // results.
        Thread.sleep(1000);
        idle();
        type(activity, "description", "And the shower too"); // typed after the send went out
        StubServer.start(port, new File("stubs/server/data"));
        // The receiver is called directly with a connectivity broadcast, which triggers the resend
        // without any real network change.
        new com.zenrivo.easysquare.util.NetworkChangeReceiver().onReceive(activity,
                new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // the restarted server lost the session: the queue signs in again and sends save, then action
        waitFor(() -> request("name", "submit") != null && request("resourceType", "Form") != null);
        java.util.List<StubServer.Request> sent = StubServer.requests();
        StringBuilder calls = new StringBuilder();
        for (StubServer.Request r : sent) {
            // Each request becomes "METHOD lastSegment name;": the regex keeps what follows the
            // last slash, so a submit call reads "GET tickets submit;".
            calls.append(r.method).append(' ').append(r.path.replaceAll(".*/", "")).append(' ').append(r.params.getOrDefault("name", "")).append(';');
        }
        // endsWith fixes the order: the save comes second to last and the action last, after an
        // authenticate call somewhere earlier.
        assertTrue(calls.toString(), calls.toString().contains("authenticate") && calls.toString().endsWith("POST tickets save;GET tickets submit;"));
        Thread.sleep(500); // the server's answer is handled
        idle();
        activity.onBackPressed(); // the later edit was not sent: back asks
        idle();
        // The discard prompt proves that the edit typed while offline is still pending.
        assertTrue("later edit dropped", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Discard changes?"));
    }

    @Test
    public void invalidFormIsNotSent() throws Exception {
        FormActivity activity = openForm("F-1001");
        ((TextField) element(activity, "description")).setText(""); // required field emptied
        tapButton(activity, "b1");
        // The error screen is expected as soon as the button is tapped, with no waiting.
        Intent error = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        java.util.List<String> shown = texts(start(error)); // the error screen says why, and no later try helps
        assertTrue(shown.toString(), shown.contains("The form is incomplete or has an invalid value.") && !shown.toString().contains("try again"));
        // The wait makes sure no submit goes out late before its absence is asserted.
        Thread.sleep(500);
        idle();
        assertNull(request("name", "submit"));
    }

    /** The last dialog shown, checked to be the "waiting for server" one. */
    private static Dialog waitingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog without the progress bar fails here; the dialog is returned so callers
        // can check isShowing.
        assertNotNull("no waiting dialog", dialog != null ? dialog.findViewById(R.id.progressBar) : null);
        return dialog;
    }

    @Test
    public void actionTheServerRefusesShowsItsError() throws Exception {
        // a box action, offered by F-1002 (which has no actions of its own); the server runs only a form's own actions
        serveWith("boxlists/tickets.xml", "<actions>",
                "<actions><action id=\"accept\" title=\"Accept\"><serverAction command=\"accept\" waitForResponse=\"true\"/></action>");
        FormActivity activity = openForm("F-1002");
        View button = activity.findViewById(R.id.fab_form);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        // Tag -1 opens the menu; entries carry the hashCode of their action id as tag.
        button.findViewWithTag(-1).performClick(); // opens the menu
        idle();
        button.findViewWithTag("accept".hashCode()).performClick();
        idle();
        Activity error = start(next(activity, ErrorActivity.class));
        // The error screen shows the action name and the server's 400 status code.
        assertTrue(texts(error).toString(), texts(error).contains("SendAction accept failed. Code: 400"));
        assertFalse("the waiting dialog stays", waitingDialog().isShowing());
    }

    @Test
    public void quickMenuEntryRunsItsServerAction() throws Exception {
        FormActivity activity = openForm("F-1001");
        View button = activity.findViewById(R.id.fab_form);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("quick-action button hidden", View.VISIBLE, button.getVisibility());
        button.findViewWithTag(-1).performClick(); // opens the menu
        idle();
        View entry = button.findViewWithTag("send_pdf".hashCode()); // the action with a title
        assertNotNull("no menu entry for send_pdf", entry);
        // An action without a title gets no entry, so looking up its tag finds nothing.
        assertNull("an action without a title has an entry", button.findViewWithTag("print".hashCode()));
        entry.performClick();
        waitFor(() -> request("name", "send_pdf") != null);
        assertNotNull("the tapped entry's action was not sent", request("name", "send_pdf"));
        // The request's command parameter is "action", while the action id travels as name.
        assertEquals("action", request("name", "send_pdf").params.get("command"));
    }

    @Test
    public void mapActionOpensTheHeadAddressInGoogleMaps() throws Exception {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Installing a package under the maps app's name is what keeps the map action available.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        Intent intent = followLink("oppc://action?id=map");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.google.android.apps.maps", intent.getComponent().getPackageName());
        // The geo URI uses 0,0 and puts the coordinates and street from the form head in the q
        // part.
        assertEquals("geo:0,0?q=52.532101,13.384900(Hauptstrasse 5)", intent.getData().toString());
    }

    @Test
    public void mapActionIsDroppedWithoutGoogleMaps() throws Exception {
        FormActivity activity = openForm("F-1001");
        // Waiting for the mail action first shows that the actions have loaded, so a null map
        // action means it was dropped, not that it is still loading.
        waitFor(() -> activity.formViewModel.getFormEditSession().actionExecutor().getAction("oppc://action?id=mail") != null);
        assertNull(activity.formViewModel.getFormEditSession().actionExecutor().getAction("oppc://action?id=map"));
        assertNotNull(activity.formViewModel.getFormEditSession().actionExecutor().getAction("oppc://action?id=mail"));
    }

    @Test
    public void mailActionAttachesTheFormAsXml() throws Exception {
        Intent chooser = followLink("oppc://action?id=mail");
        // The send intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("caretaker@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // a content URI the mail app may read (a file URI would throw as it leaves the app)
        Uri xml = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", xml.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.easysquare.live.dawonia.provider", xml.getAuthority());
        assertEquals("Leaking tap.xml", xml.getLastPathSegment());
        // The attachment file lives in the external cache under easysquare/formxml, named by the
        // URI's last segment.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "easysquare/formxml/" + xml.getLastPathSegment());
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").contains("Tap drips constantly"));
    }

    @Test
    public void summaryActionOpensAReadOnlyLongSummary() throws Exception {
        Intent intent = followLink("oppc://action?id=summary");
        assertEquals(FormActivity.class.getName(), intent.getComponent().getClassName());
        // The summary request is carried in extras: state 2, box id inbox and the b_fs flag.
        assertEquals(2, intent.getIntExtra("form_summary_state", 0));
        assertEquals("inbox", intent.getStringExtra("b_id"));
        assertTrue(intent.getBooleanExtra("b_fs", false));
        FormActivity summary = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        // The form session is built asynchronously, so the test waits for it before reading the
        // title.
        waitFor(() -> summary.formViewModel != null && summary.formViewModel.getFormEditSession() != null);
        assertEquals("Leaking tap", summary.formViewModel.getFormEditSession().getParentForm().getSheet().getTitle());
    }

    @Test
    public void resetFormLinkDiscardsTheEdits() throws Exception {
        FormActivity activity = linkForm("https://example.org/?resetForm");
        ((TextField) element(activity, "description")).setText("changed");
        tapButton(activity, "link");
        // No screen is started; the reset is done in place on the open form.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", ((TextField) element(activity, "description")).getText()); // back to the field's default
    }

    @Test
    public void printActionWaitsForTheServerAndShowsItsPdf() throws Exception {
        // A print button is inserted before the closing section tag of the served form.
        serveWith("forms/F-1001.xml", "</section>", "<button id=\"b2\" title=\"Print\" url=\"oppc://action?id=print\"/></section>");
        FormActivity activity = openForm("F-1001");
        View menu = activity.findViewById(R.id.fab_form);
        // The print link is tapped only once the quick-action button shows, that is, once the
        // form's actions have arrived.
        waitFor(() -> menu.getVisibility() == View.VISIBLE); // the form's actions have arrived
        tapButton(activity, "b2");
        Intent pdf = next(activity, PDFActivity.class);
        // The PDF address is url plus pui_xmlpdf with the form id and apptarget.
        assertEquals(url + "/pui_xmlpdf?id=F-1001&apptarget=_self", pdf.getDataString());
        assertFalse("the waiting dialog stays", waitingDialog().isShowing());
        assertEquals("F-1001", request("name", "print").params.get("id"));
    }

    @Test
    public void printLinkShowsTheServerMadePdf() throws Exception {
        Intent intent = followLink("pui_xmlpdf?id=F-1001&apptarget=_self");
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        // The extra tells the PDF screen to download the document before showing it.
        assertTrue(intent.getBooleanExtra("extra_need_pdf_download", false));
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        waitFor(() -> shadowOf((View) pdf.findViewById(R.id.download_icon)).getOnClickListener() != null); // set once rendered
        assertNotNull("pdf not rendered", shadowOf((View) pdf.findViewById(R.id.download_icon)).getOnClickListener());
        // The relative link was resolved against the server base, so the logged path carries the
        // tenant prefix.
        assertEquals("/mytenant/api5/pui_xmlpdf", request("apptarget", "_self").path);
    }
}
