/*
 * Signs in, opens the T-REPAIR form through FormScreenTest and, before each test, picks an image
 * for the form's image field through ImagePickerActivity. The first test checks the picked image
 * in the field and its thumbnail in the form's list. The second draws on the image in
 * ImageEditActivity and checks that saving puts a new file into the field in place of the old one.
 * StubServer is stopped after each test.
 */
package com.zenrivo.easysquare.controller.imagefieldcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.imagefieldcontroller.imageedit.ImageEditActivity;
import com.zenrivo.easysquare.controller.imagefieldcontroller.imagepicker.ImagePickerActivity;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.editsession.FormEditSession;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.box.FormScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The image field of an open form takes a picked picture and shows it; the edit screen saves a
 * drawn-on version back into the field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ImageFieldScreensTest {

    /**
     * The opened form, shared by setUp, pickImage and both tests.
     */
    private FormActivity form;
    /**
     * The image field under test; it stays null if the first section has none, and pickImage then
     * fails at field.getUuid().
     */
    private ImageField field;

    @Before
    public void setUp() throws Exception {
        FormScreenTest.signIn();
        form = FormScreenTest.openForm("T-REPAIR");
        // Only the first section is searched and the loop does not break, so with several image
        // fields the last one is used.
        for (Field f : form.formViewModel.getFormEditSession().getParentForm().getSheet().getSections().get(0).getSubElements()) {
            if (f instanceof ImageField) {
                field = (ImageField) f;
            }
        }
        // Both tests therefore start with exactly one picked image already in the field.
        pickImage();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void pickImage() {
        FormEditSession session = form.formViewModel.getFormEditSession();
        // The camera permission is granted on the application before the picker is built, so the
        // picker starts with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The field UUID and session id tie the picker to this field in this form's edit session.
        Intent start = new Intent(form, ImagePickerActivity.class)
                .putExtra("fieldUUID", field.getUuid()).putExtra("session_id", session.getSessionId());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, start).setup().get();
        // The user picks a picture in the chooser and keeps the offered resolution.
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        // A relative path, resolved against the working directory; getAbsoluteFile makes the file:
        // URI carry the full path.
        Uri picture = Uri.fromFile(new File("stubs/server/data/resources/IMG-1.png").getAbsoluteFile());
        // Hands the chooser's own intent back with RESULT_OK, as if the picture had been chosen in
        // another app.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog click queued on the main thread, after which the picker is
        // expected to be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickedImageIsAddedToTheFieldAndShown() {
        // The single image comes from pickImage in setUp.
        assertEquals(1, field.getImages().size());
        // File.length gives 0 for a missing file, so this also proves the picked picture was
        // written to disk.
        assertTrue(new File(field.getImages().get(0).getLocalDirtyFilePath()).length() > 0);
        RecyclerView list = form.findViewById(R.id.rv_form);
        // The row is found by the field UUID as its tag; the 4000dp-high screen from @Config lets
        // the RecyclerView create rows this far down.
        View view = FormScreenTest.findFieldView(list.findViewWithTag(field.getUuid()));
        assertTrue(view instanceof ImageFieldViewGroup);
        RecyclerView thumbnails = view.findViewById(R.id.file_list);
        assertEquals(View.VISIBLE, thumbnails.getVisibility());
        // One thumbnail, matching the one image in the field.
        assertEquals(1, thumbnails.getAdapter().getItemCount());
    }

    @Test
    public void editedImageIsSavedBackToTheField() {
        // Kept to compare its file path with the path after saving.
        Image original = field.getImages().get(0);
        // Image index 0 is the one image picked in setUp.
        Intent start = new Intent(form, ImageEditActivity.class)
                .putExtra("session_id", form.formViewModel.getSessionID()).putExtra("image", 0)
                .putExtra("fieldUUID", field.getUuid()).putExtra("s_id", "tickets");
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, start).setup().get();
        // A stroke on the drawing surface, which lies over the image.
        View image = editor.findViewById(R.id.imageToEdit);
        ViewGroup holder = (ViewGroup) image.getParent();
        // The last child of the image's parent is drawn on top of the others, so it is taken as
        // the drawing surface.
        View surface = holder.getChildAt(holder.getChildCount() - 1);
        // A press at (2,2) and a release at (40,40) 10 ms later, with no move events in between.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 40, 40, 0));
        editor.findViewById(R.id.save_image).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(1, field.getImages().size());
        Image edited = field.getImages().get(0);
        // The list still holds one image, but with a different path, so saving replaced the image
        // with a new file rather than adding one.
        assertNotEquals(original.getLocalDirtyFilePath(), edited.getLocalDirtyFilePath());
        assertTrue(new File(edited.getLocalDirtyFilePath()).length() > 0);
    }
}
