/*
 * Robolectric tests that open forms through the FormJobsBase helpers and drive media, contact,
 * PDF, sheet, progress, button, section and expression fields by clicking their views, then
 * feeding results back into the picker and recorder activities the form starts. The class setup
 * copies two test forms into the server data directory, lists them in the tickets inbox and points
 * the stubserver.data property at that directory; the class teardown clears the property. Before
 * each test the process-wide default uncaught-exception handler is replaced so that background
 * failures are collected in the shared crashes list. The static helpers at the end walk the form
 * list's view tree to find field views, and map a view back to its FormElement through the uuid
 * tag on its row.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.galleryfieldcontroller.GalleryFieldViewGroup;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.service.video.VideoViewActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivo.easysquare.controller.attachmentcontroller.AttachmentFieldViewGroup;
import com.zenrivo.easysquare.controller.audiofieldcontroller.AudioFieldViewGroup;
import com.zenrivo.easysquare.controller.audiofieldcontroller.audiooperation.AudioOperationActivity;
import com.zenrivo.easysquare.controller.buttonfieldcontroller.ButtonFieldViewGroup;
import com.zenrivo.easysquare.controller.checkboxfieldcontroller.CheckBoxFieldViewGroup;
import com.zenrivo.easysquare.controller.contactfieldcontroller.ContactFieldViewGroup;
import com.zenrivo.easysquare.controller.contactfieldcontroller.ContactPickerActivity;
import com.zenrivo.easysquare.controller.imagefieldcontroller.imagepicker.ImagePickerActivity;
import com.zenrivo.easysquare.controller.pdffieldcontroller.PDFFieldViewGroup;
import com.zenrivo.easysquare.controller.progressfieldcontroller.ProgressFieldViewGroup;
import com.zenrivo.easysquare.controller.sheetcontroller.SheetFieldViewGroup;
import com.zenrivo.easysquare.controller.sectioncontroller.ChatHeaderViewGroup;
import com.zenrivo.easysquare.controller.sectioncontroller.SectionHeaderViewGroup;
import com.zenrivo.easysquare.controller.textfieldcontroller.TextFieldViewGroup;
import com.zenrivo.easysquare.controller.seperatorfieldcontroller.SeparatorFieldViewGroup;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.data.forms.AudioField;
import com.zenrivo.easysquare.data.forms.ContactField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** The media, contact, PDF, sheet, progress and button fields of a form, sections, chat sheets, expressions. */
public class FormMediaJobsTest extends FormJobsBase {

    /** The stand-in server's data plus the test form F-JOBS (src/test/resources/jobs). */
    @BeforeClass
    public static void withJobsForm() throws Exception {
        // Files.copy is called without REPLACE_EXISTING, so it throws FileAlreadyExistsException
        // if a form file is already in this directory.
        Path dir = serverDataCopy().toPath();
        for (String form : new String[]{"F-JOBS", "F-ODD"}) {
            Files.copy(new File("src/test/resources/jobs/" + form + ".xml").toPath(), dir.resolve("forms/" + form + ".xml"));
        }
        // both listed in the inbox, where the user taps them
        Path inbox = dir.resolve("boxlists/tickets.xml");
        // This inserts the two head entries before every occurrence of the tag with exactly this
        // indentation. If the indentation differs, the file is written back unchanged and neither
        // form shows up in the inbox.
        Files.writeString(inbox, Files.readString(inbox).replace("      <sortCriteriaCaptions>",
                "      <head type=\"standard\" unread=\"false\"><id>F-JOBS</id><title>Field kinds</title></head>\n"
                + "      <head type=\"standard\" unread=\"false\"><id>F-ODD</id><title>Odd form</title></head>\n      <sortCriteriaCaptions>"));
        // The property is set only once the files are in place, so whatever reads it sees both
        // forms and the edited inbox.
        System.setProperty("stubserver.data", dir.toString());
    }

    /** Background failures are recorded, not passed to App Center's crash handler (which ends the process). */
    static final java.util.List<Throwable> crashes = new java.util.ArrayList<>();

    @org.junit.Before
    public void recordCrashes() {
        crashes.clear();
        // The handler is installed for the whole JVM and collects every throwable that reaches it.
        // Nothing in this class puts the previous handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            crashes.add(e);
        });
    }

    @AfterClass
    public static void withoutJobsForm() {
        System.clearProperty("stubserver.data");
    }

    /**
     * On F-JOBS the "video" gallery holds two entries: position 0 is a video link, which opens the
     * player (see videoLinkOpensLandscapePlayer), and position 1 is an image, which opens the
     * pager viewer.
     */
    @Test
    public void galleryShowsImagesAndZoomsOnTap() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        RecyclerView images = fieldView(activity, "video", GalleryFieldViewGroup.class).findViewById(R.id.file_list);
        assertEquals(2, images.getAdapter().getItemCount());
        tap(images, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenrivo.easysquare.controller.imagefieldcontroller.viewpager.ImageViewPagerActivity", viewer.getComponent().getClassName());
    }

    @Test
    public void galleryWithoutZoomIgnoresTap() throws Exception {
        FormActivity activity = openForm("F-1002");
        RecyclerView images = first(activity, GalleryFieldViewGroup.class).findViewById(R.id.file_list);
        assertEquals(2, images.getAdapter().getItemCount());
        tap(images, 0);
        // A null result means the tap started no activity at all, not even the pager viewer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void videoLinkOpensLandscapePlayer() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        RecyclerView images = fieldView(activity, "video", GalleryFieldViewGroup.class).findViewById(R.id.file_list);
        tap(images, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The player receives the link unchanged under the "uri" extra.
        assertEquals("https://x/video?videoID=dQw4w9WgXcQ", intent.getStringExtra("uri"));
        // setup() runs the activity through create, start and resume, so the orientation request
        // and the WebView load have both happened by the time of the checks.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        WebView web = player.findViewById(R.id.webViewVideo);
        // The player loads generated HTML through loadData. The embed path must carry the same id
        // as the link's videoID parameter.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("youtube-nocookie.com/embed/dQw4w9WgXcQ"));
    }

    @Test
    public void attachmentsAddOpenAndLimit() throws Exception {
        FormActivity activity = openForm("F-1002");
        AttachmentFieldViewGroup view = first(activity, AttachmentFieldViewGroup.class);
        AttachmentField field = (AttachmentField) element(activity, view);
        // open the server's PDF: it is fetched, then shown in PDFActivity
        RecyclerView files = view.findViewById(R.id.file_list);
        // Row 0 is the file that came with the form from the server. Clicking its info container
        // starts the fetch.
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.file_info_container).performClick();
        // The fetch runs in the background, so the next started activity only appears later.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        // The "r_path" extra points to the downloaded local copy, which must not be empty.
        assertTrue(new File(pdf.getStringExtra("r_path")).length() > 0);
        // add a picture twice through the picker (the test hands back the chosen file); the third file is one too many
        for (int i = 0; i < 2; i++) {
            // Each round clicks the field icon, which starts ImagePickerActivity; pickFile then
            // completes that picker.
            view.findViewById(R.id.icon_field_symbol).performClick();
            pickFile(shadowOf(activity).getNextStartedActivity());
        }
        // Worked count: one server file plus two picked files gives 3. That is one more than the
        // field's limit of 2, so the error below is shown.
        assertEquals(3, field.getFiles().size());
        assertTrue(activity.formViewModel.getFormEditSession().isCurrentFormEdited());
        TextView error = view.findViewById(R.id.invalid_msg_text);
        // The expected text is built from the same string resource with the limit 2, so the check
        // does not depend on the wording.
        assertEquals(String.format(activity.getString(R.string.attachment_errormaxallowed), 2), error.getText().toString());
    }

    @Test
    public void resumedEditKeepsTheServerFileAndTheAddedOne() throws Exception {
        FormActivity activity = openForm("F-1002");
        first(activity, AttachmentFieldViewGroup.class).findViewById(R.id.icon_field_symbol).performClick();
        pickFile(shadowOf(activity).getNextStartedActivity());
        // Opening the box again while an edit is pending brings up a dialog. Its positive button
        // is taken as the resume choice, which the assertions below rely on.
        FormActivity again = openBox("tickets", "inbox");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both checks are needed: the list has to exist, and the reloaded form has to have
        // rendered its attachment field.
        waitFor(() -> again.findViewById(R.id.rv_form) != null && first(again, AttachmentFieldViewGroup.class) != null);
        AttachmentField field = (AttachmentField) element(again, first(again, AttachmentFieldViewGroup.class));
        // The order is fixed: the server file keeps position 0 and the file added locally follows
        // it. The added file has an id but is checked by that id rather than by a resourceId.
        assertEquals(2, field.getFiles().size());
        assertEquals("PDF-1", field.getFiles().get(0).getResourceId());
        assertNotNull(field.getFiles().get(1).getId());
    }

    private static void pickFile(Intent pickerIntent) throws Exception {
        assertEquals(ImagePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        // CAMERA is granted before the picker is created, so the picker goes straight to the
        // chooser instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        // The picker starts its chooser for a result, and that same intent must be passed to
        // receiveResult below.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("pick", ".png");
        // REPLACE_EXISTING is required because createTempFile has already created the empty target
        // file; without it the copy would throw.
        Files.copy(new File("stubs/server/data/resources/IMG-1.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries a file URI to a real PNG, so the picker can read the image it is
        // given.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker finish its work after the dialog is confirmed, before the
        // finishing check.
        idle();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void recordAudioNoteAfterPermissions() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        AudioField field = recordNote(activity);
        // The 3000 ms is the duration that recordNote registers for the recorded file with the
        // shadow metadata retriever.
        assertEquals(3000, field.getAudio().getDuration());
        assertTrue(activity.formViewModel.getFormEditSession().isCurrentFormEdited());
    }

    @Test
    public void recordedNoteIsSentAsAudio() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        recordNote(activity);
        // The "urgent" checkbox stays invalid until it is ticked (see
        // visibilityAndValidityFollowTheCheckbox), so it is ticked before submitting.
        tap(fieldView(activity, "urgent", CheckBoxFieldViewGroup.class));
        tapButton(activity, "b2"); // oppc://action?id=submit
        // The upload happens before or alongside the submit request, so the audio request is only
        // looked up once submit has been seen.
        waitFor(() -> request("name", "submit") != null);
        assertNotNull("the note was not uploaded as audio", request("resourceType", "Audio"));
    }

    /** Records a 3 s note into the form's audio field, granting the permissions asked for; returns the field. */
    private static AudioField recordNote(FormActivity activity) throws Exception {
        AudioFieldViewGroup view = first(activity, AudioFieldViewGroup.class);
        AudioField field = (AudioField) element(activity, view);
        // The icon click starts AudioOperationActivity for this field, and the recorder below is
        // built from that very intent.
        view.findViewById(R.id.icon_field_symbol).performClick();
        AudioOperationActivity recorder = Robolectric.buildActivity(AudioOperationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // an empty field offers only the record button
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.delete_sound).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.play_sound).getVisibility());
        // without the permissions the first tap only asks for them
        recorder.findViewById(R.id.icon).performClick();
        // Only the first requested permission is checked; RECORD_AUDIO is granted next along with
        // it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The second tap, now with both permissions granted, starts recording and fixes the output
        // path on the presenter. That path is then read through reflection.
        recorder.findViewById(R.id.icon).performClick();
        String path = (String) field(recorder.getPresenter(), "audioPath");
        // the recorder's part: a 3 s recording at that path
        new File(path).getParentFile().mkdirs();
        // The bytes only make the file exist. The duration comes from the metadata registered on
        // the next line, not from the file's content.
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The third tap stops recording, so the field picks up the file and its duration.
        recorder.findViewById(R.id.icon).performClick();
        // Going back is what writes the recording into the field; the assertion after it checks
        // the local path that was stored.
        recorder.onBackPressed();
        assertEquals(path, field.getAudio().getLocalDirtyFilePath());
        return field;
    }

    /** The contacts provider's part: one e-mail row for the picked entry. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Email.DATA) ? "anna@x.de" : "Anna";
            }
            cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickContactAndCancel() throws Exception {
        FormActivity activity = openForm("F-1002");
        ContactFieldViewGroup view = first(activity, ContactFieldViewGroup.class);
        // Registering under ContactsContract.AUTHORITY sends every contacts URI the picker
        // resolves to the provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // cancelled: the field keeps Otto
        pickContact(activity, view, Activity.RESULT_CANCELED);
        assertEquals("Otto Krause", ((ContactField) element(activity, view)).getName());
        assertTrue(!activity.formViewModel.getFormEditSession().isCurrentFormEdited());
        // The returned URI names email row 7, but the provider ignores it, so the name and email
        // come from its single row.
        pickContact(activity, view, Activity.RESULT_OK);
        ContactField field = (ContactField) element(activity, view);
        assertEquals("Anna", field.getName());
        assertEquals("anna@x.de", field.getEmail());
        // The view is rebuilt, so it is looked up again below; the old reference would still show
        // the previous text.
        activity.updateFormFragment();
        idle();
        view = first(activity, ContactFieldViewGroup.class);
        // The field text joins the name and the email with a comma and a space.
        assertEquals("Anna, anna@x.de", ((TextView) view.findViewById(R.id.edit_txt)).getText().toString());
    }

    private static void pickContact(FormActivity activity, ContactFieldViewGroup view, int result) {
        view.findViewById(R.id.icon_field_symbol).performClick();
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The picker starts the system pick for a result. Whatever code is passed, it is expected
        // to finish afterwards.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(picker).receiveResult(pick, result,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_URI, "7")));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pdfFieldFetchesPdfAndDownloadsIt() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        PDFFieldViewGroup view = fieldView(activity, "pdf", PDFFieldViewGroup.class);
        com.zenrivo.easysquare.data.forms.PDFField field = (com.zenrivo.easysquare.data.forms.PDFField) element(activity, "pdf");
        // The PDF is fetched in the background, and the path stays null until the file has been
        // written.
        waitFor(() -> field.getPDFPath() != null);
        assertTrue(new File(field.getPDFPath()).length() > 0);
        assertEquals("Instructions", field.getPDFName());
        // page previews need Android's native PDF renderer, which Robolectric lacks: no pages here
        view.findViewById(R.id.download_icon).performClick();
        waitFor(() -> !workInfos().isEmpty());
        // Exactly one work item means the click enqueued a single download.
        assertEquals(1, workInfos().size());
        // a PDF the server does not know: nothing to show, the spinner stops
        PDFFieldViewGroup missing = fieldView(activity, "nopdf", PDFFieldViewGroup.class);
        // For an id the server lacks, the path stays null and the spinner is hidden instead of
        // turning forever.
        assertNull(((com.zenrivo.easysquare.data.forms.PDFField) element(activity, "nopdf")).getPDFPath());
        assertEquals(View.GONE, missing.findViewById(R.id.pdf_spinner).getVisibility());
    }

    /**
     * get() blocks until WorkManager answers. Checked exceptions are wrapped in
     * IllegalStateException, so callers such as the waitFor lambda need not declare them.
     */
    private static java.util.List<androidx.work.WorkInfo> workInfos() {
        try {
            return androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosByTag("WRITE_EXTERNAL_STORAGE").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void subSheetOpensAndBackReturns() throws Exception {
        FormActivity activity = openForm("F-1002");
        // Clicking the sheet field swaps the page to the sub-sheet. After idle, both the title and
        // the first text field belong to the sub-sheet.
        first(activity, SheetFieldViewGroup.class).performClick();
        idle();
        assertEquals("Radiator details", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Under the window", ((com.zenrivo.easysquare.data.forms.TextField) element(activity,
                first(activity, TextFieldViewGroup.class))).getText());
        // Back returns to the parent sheet and its title instead of leaving the activity.
        activity.onBackPressed();
        idle();
        assertEquals("Heating failure", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void progressBarShowsCalculatedValueAndFollowsItsField() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        ProgressBar bar = fieldView(activity, "progress", ProgressFieldViewGroup.class).findViewById(R.id.progressfield_progress);
        // No idle is called between typing and the second check, so the bar follows its field at
        // once: 30 first, and 70 after "done" is set to 7.
        assertEquals(30, bar.getProgress());
        FormOpenJobsTest.type(activity, "done", "7");
        assertEquals(70, bar.getProgress());
    }

    @Test
    public void fieldUnlockedByItsExpressionLosesTheLockedTint() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        // "reason" is locked until "urgent" is ticked
        assertNotNull(fieldView(activity, "reason", TextFieldViewGroup.class).getBackground());
        tap(fieldView(activity, "urgent", CheckBoxFieldViewGroup.class));
        assertTrue(element(activity, "reason").isEditable());
        assertNull(fieldView(activity, "reason", TextFieldViewGroup.class).getBackground());
    }

    @Test
    public void buttonCopiesToClipboard() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        fieldView(activity, "copybutton", ButtonFieldViewGroup.class).findViewById(R.id.field_btn).performClick();
        // Idle lets the button's action run before the clipboard is read.
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void copyAndRemoveRepeatableSection() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        assertEquals(1, headers(activity, "Room").size());
        // The add icon copies the section; the copy appears as a second header with the same
        // title.
        headers(activity, "Room").get(0).findViewById(R.id.copyable_icon_add).performClick();
        idle();
        java.util.List<SectionHeaderViewGroup> rooms = headers(activity, "Room");
        assertEquals(2, rooms.size());
        assertTrue(activity.formViewModel.getFormEditSession().isCurrentFormEdited());
        // The first section has no remove button, so the original can never be removed.
        assertEquals(View.GONE, rooms.get(0).findViewById(R.id.copyable_icon_remove).getVisibility());
        // the copy starts empty (not filled out): "−" removes it without asking
        rooms.get(1).findViewById(R.id.copyable_icon_remove).performClick();
        // No dialog means the empty copy was removed without asking for confirmation.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The list is refreshed so that the header count reflects the removal.
        activity.updateFormFragment();
        idle();
        assertEquals(1, headers(activity, "Room").size());
    }

    @Test
    public void chatSheetShowsBubblesOnBothSides() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        first(activity, SheetFieldViewGroup.class).performClick();
        idle();
        java.util.List<String> subtitles = new java.util.ArrayList<>();
        // The bubbles are collected in view-tree order. The two expected subtitles put the
        // separator on opposite sides of the text, one for each side of the chat.
        for (ChatHeaderViewGroup bubble : all(activity.findViewById(R.id.rv_form), ChatHeaderViewGroup.class)) {
            subtitles.add(((TextView) bubble.findViewById(R.id.subtitle_text)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList(" • Hello", "On my way • "), subtitles);
    }

    @Test
    public void separatorShownAndUnknownFieldKindRefused() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        assertEquals(View.VISIBLE, fieldView(activity, "sep", SeparatorFieldViewGroup.class).getVisibility());
        // a form with an element kind the app does not know fails to parse: it is not shown (the failure is only logged)
        FormActivity box = openBox("tickets", "inbox");
        tapRow(box, "F-ODD");
        waitFor(() -> request("id", "F-ODD") != null);
        // After the request is seen, the sleep and idle give the parse time to fail before the
        // list is checked.
        Thread.sleep(1000);
        idle();
        assertNotNull(request("id", "F-ODD"));
        // A failed parse either leaves no form list or leaves it with no rows.
        assertTrue(box.findViewById(R.id.rv_form) == null || ((RecyclerView) box.findViewById(R.id.rv_form)).getChildCount() == 0);
    }

    @Test
    public void visibilityAndValidityFollowTheCheckbox() throws Exception {
        FormActivity activity = openForm("F-JOBS");
        com.zenrivo.easysquare.data.forms.FormElement reason = element(activity, "reason");
        com.zenrivo.easysquare.data.forms.FormElement urgent = element(activity, "urgent");
        // Before the tick, "reason" is hidden and "urgent" is invalid.
        assertTrue(!reason.isVisible());
        assertTrue(!urgent.isValid());
        fieldView(activity, "urgent", View.class).findViewById(R.id.check_icon).performClick();
        // Advancing the main looper by 200 ms runs the delayed work that re-evaluates visibility
        // and validity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        idle();
        assertTrue(reason.isVisible());
        assertTrue(urgent.isValid());
        assertEquals(View.VISIBLE, fieldView(activity, "reason", View.class).getVisibility());
    }

    /**
     * Titles must match exactly. Every header found anywhere under the form list is considered, in
     * view-tree order.
     */
    private static java.util.List<SectionHeaderViewGroup> headers(FormActivity activity, String title) {
        java.util.List<SectionHeaderViewGroup> found = new java.util.ArrayList<>();
        for (SectionHeaderViewGroup header : all(activity.findViewById(R.id.rv_form), SectionHeaderViewGroup.class)) {
            if (title.equals(((TextView) header.findViewById(R.id.title_text)).getText().toString())) {
                found.add(header);
            }
        }
        return found;
    }

    /**
     * The search is depth-first, in child-index order. A matching view is returned without
     * searching inside it, so matches nested in a match are not found. A null view gives an empty
     * list.
     */
    static <T extends View> java.util.List<T> all(View view, Class<T> cls) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (cls.isInstance(view)) {
            found.add(cls.cast(view));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((android.view.ViewGroup) view).getChildAt(i), cls));
            }
        }
        return found;
    }

    /** Taps an image of a horizontal image list. */
    static void tap(RecyclerView list, int position) {
        // Robolectric gives views no real size, so after scrolling the list is measured and laid
        // out at 1000×600. Without that, findViewHolderForAdapterPosition would return null and
        // the click would throw.
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 600);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
    }

    /** The first field view of that kind on the form page. */
    static <T extends View> T first(FormActivity activity, Class<T> cls) {
        // cls.cast passes null through, so a missing view is returned as null rather than raising
        // a cast error.
        return cls.cast(find(activity.findViewById(R.id.rv_form), cls));
    }

    /** The element shown by a field view (its row is tagged with the element's uuid). */
    static com.zenrivo.easysquare.data.forms.FormElement element(FormActivity activity, View view) throws Exception {
        // The walk climbs the parents until it reaches a view with a String tag. If no ancestor
        // has one, it ends in an exception once it passes the root.
        while (!(view.getTag() instanceof String)) {
            view = (View) view.getParent();
        }
        return activity.formViewModel.getFormEditSession().getFormElementWithUUID((String) view.getTag());
    }

    /**
     * getDeclaredField only searches the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
