/*
 * Exercises image fields from end to end: adding a photo from the gallery, cancelling the picker,
 * viewing and deleting images in the full-screen viewer, and submitting a form whose signature and
 * photo must be fetchable from the server. pickPhoto drives the whole add path. The field's add
 * icon starts ImagePickerActivity, the picker starts a chooser, a 4000×3000 JPEG written to the
 * cache comes back as the chooser's result, and the quality dialog's positive button accepts the
 * offered quality. get downloads one resource by id.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.imagefieldcontroller.ImageFieldViewGroup;
import com.zenrivo.easysquare.controller.imagefieldcontroller.imagepicker.ImagePickerActivity;
import com.zenrivo.easysquare.controller.imagefieldcontroller.viewpager.ImageViewPagerActivity;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.usecases.box.FormActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Add a photo to an image field (sent with a signature); view, delete images full screen. */
public class FormImageJobsTest extends FormJobsBase {

    @Test
    public void pickedPhotoIsScaledAndAdded() throws Exception {
        // F-1002 already holds one image, so after picking there are two and the new one is at
        // index 1.
        FormActivity activity = openForm("F-1002");
        ImagePickerActivity picker = pickPhoto(activity);
        assertTrue(picker.isFinishing());
        ImageField field = (ImageField) element(activity, "photos");
        assertEquals(2, field.getImages().size());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are decoded; the
        // 4000-pixel width must come out as 1024.
        BitmapFactory.decodeFile(field.getImages().get(1).getLocalDirtyFilePath(), size);
        assertEquals(1024, size.outWidth); // medium quality
    }

    @Test
    public void j49SignatureAndPhotoAreSentUnderTheirFieldsIds() throws Exception {
        // Inserts a signature field and an image field into F-1001 just before button b1, then
        // signs in again against the changed data.
        serveWith("forms/F-1001.xml", "<button id=\"b1\"", "<signaturefield id=\"sg1\" title=\"Signature\"/>"
                + "<imagefield id=\"i1\" refname=\"photos\" title=\"Photos\" maxImages=\"3\" defaultQuality=\"medium\"/><button id=\"b1\"");
        FormActivity activity = openForm("F-1001");
        pickPhoto(activity);
        sign(activity);
        tapButton(activity, "b1"); // oppc://action?id=submit
        // Waits until the server has received a request named submit.
        assertTrue(waitFor(() -> request("name", "submit") != null));
        // the stored form as the server hands it out again, and the resource under each field's id
        String form = new String(get(request("name", "submit").params.get("id")), StandardCharsets.UTF_8);
        // Each pair holds a field tag and the bytes its resource must start with.
        for (String[] field : new String[][]{{"signaturefield", "\u0089PNG"}, {"imagefield", "\u00ff\u00d8"}}) {
            // Takes the resourceId of the first image element that directly follows the first
            // opening tag of that field.
            Matcher id = Pattern.compile("<" + field[0] + "[^>]*>\\s*<image[^>]*resourceId=\"([^\"]+)\"").matcher(form);
            assertTrue(form, id.find());
            // ISO-8859-1 maps each byte to one char of the same value, so raw bytes can be
            // compared with the escaped prefix.
            String bytes = new String(get(id.group(1)), StandardCharsets.ISO_8859_1);
            // On failure the message shows at most the first eight characters of the resource.
            assertTrue(field[0] + ": " + bytes.substring(0, Math.min(8, bytes.length())), bytes.startsWith(field[1]));
        }
    }

    /** The server's answer to command=get for the id, fetched with the app's client (its session). */
    private byte[] get(String id) throws Exception {
        // The id is appended to the query as it is, without URL encoding.
        okhttp3.Request request = new okhttp3.Request.Builder().url(url + "/service/tickets?command=get&id=" + id).build();
        try (okhttp3.Response response = OkSingleton.getInstance().getOkHttpClient().newCall(request).execute()) {
            // The whole body is read into memory before try-with-resources closes the response.
            return response.body().bytes();
        }
    }

    /** Taps the photos field's add icon and hands a 4000×3000 photo back from the gallery, medium quality. */
    private static ImagePickerActivity pickPhoto(FormActivity activity) throws Exception {
        ImageFieldViewGroup photos = fieldView(activity, "photos", ImageFieldViewGroup.class);
        photos.findViewById(R.id.icon_field_symbol).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The add icon must start ImagePickerActivity and not some other screen.
        assertEquals(ImagePickerActivity.class.getName(), intent.getComponent().getClassName());
        // The camera permission is granted before the picker is built, because its setup starts
        // the chooser at once.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The picker asks through a chooser intent, whose result is answered below.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // the gallery's part: a 4000×3000 photo handed back
        File photo = new File(picker.getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A JPEG at quality 90 of a blank 4000×3000 bitmap serves as the large source image.
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo comes back as a file Uri in the result's data.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AlertDialog quality = (AlertDialog) ShadowDialog.getLatestDialog();
        // The quality dialog appears after the result; its positive button accepts the quality it
        // offers.
        quality.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the scaling and adding of the image run before the caller checks the field.
        idle();
        return picker;
    }

    @Test
    public void cancelledPickerLeavesTheFieldAsItWas() throws Exception {
        FormActivity activity = openForm("F-1002");
        fieldView(activity, "photos", ImageFieldViewGroup.class).findViewById(R.id.icon_field_symbol).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        // A cancelled chooser result carries no data intent.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        // The field keeps only its one existing image.
        assertEquals(1, ((ImageField) element(activity, "photos")).getImages().size());
    }

    @Test
    public void viewerShowsTheImageAndDeletesIt() throws Exception {
        FormActivity activity = openForm("F-1002");
        RecyclerView thumbs = (RecyclerView) find(fieldView(activity, "photos", ImageFieldViewGroup.class), RecyclerView.class);
        // Clicking the first thumbnail must open the full-screen viewer.
        thumbs.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
        idle();
        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        // One page per image; F-1002's photos field holds a single image.
        assertEquals(1, pager.getAdapter().getCount());
        // The viewer takes its title from the field's title.
        assertEquals("Photos", viewer.getTitle().toString());
        View delete = pager.findViewById(R.id.delete_icon);
        assertNotNull(delete);
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog removes the image from the model, and the viewer closes once no
        // image is left.
        assertEquals(0, ((ImageField) element(activity, "photos")).getImages().size());
        assertTrue(viewer.isFinishing());
    }
}
