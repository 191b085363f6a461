/*
 * Adds one picture or PDF to a form field of an edit session. onCreate looks up the field and asks
 * for the camera permission when pictures are allowed, then showPicker opens a system chooser of
 * content apps with an optional camera entry. onActivityResult copies a picked file into a new
 * local file or takes the camera's file; pictures then pass a resolution dialog and scaling, and
 * addToField records the new resource as an edit change and finishes. cameraFile is set in
 * showPicker before the chooser starts and is kept across recreation through the saved state, so
 * the result can still find it.
 */
package com.zenrivo.easysquare.controller.imagefieldcontroller.imagepicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenrivo.easysquare.BaseActivity;
import com.zenrivo.easysquare.BuildConfig;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditValue;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.data.forms.ImageAddingField;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.ImageUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Has no UI of its own. It offers the camera and the device's pictures (and PDF documents for an
 * attachment field that allows them), copies the result into the app's cache, scales a picture to
 * the resolution the user picks, adds it to the field named by "fieldUUID" in the edit session
 * "session_id", and finishes.
 */
public class ImagePickerActivity extends BaseActivity {

    /**
     * Ties the chooser started in showPicker to onActivityResult; results with any other request
     * code are ignored there.
     */
    private static final int PICK_IMAGE = 179;
    /**
     * Bundle key for cameraFile's path, so a recreated activity still knows where the camera
     * wrote.
     */
    private static final String STATE_CAMERA_PATH = "camera_path";

    /**
     * Set once in onCreate; whether it is an AttachmentField or an ImageField decides the offered
     * file types and the date stamp.
     */
    private ImageAddingField field;
    private EditSession editSession;
    /**
     * Where the camera writes its picture; null when the camera is not offered.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editSession = EditSessionProvider.getInstance().getEditSession(getIntent().getStringExtra("session_id"));
        try {
            // A missing session or field, or an element that is no ImageAddingField, throws here
            // (null dereference or ClassCastException) and leaves field null.
            field = (ImageAddingField) editSession.getFormElementWithUUID(getIntent().getStringExtra("fieldUUID"));
        } catch (Exception e) {
            Timber.e(e, "Image field not found");
        }
        if (field == null) {
            // The return keeps the picker from opening for a field that was not found.
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // The picker is already open; only its result is awaited.
            String path = savedInstanceState.getString(STATE_CAMERA_PATH);
            // Only the camera path is restored; without it a camera result falls to the cancel
            // branch of onActivityResult.
            cameraFile = path != null ? new File(path) : null;
            return;
        }
        // The permission is asked for only when pictures may be added; an attachment field
        // allowing only PDF goes straight to a picker without the camera, and a granted permission
        // goes straight to one with it.
        if (isImageAllowed() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, AppConstants.CAMERA_REQUEST_CODE);
        } else {
            showPicker(isImageAllowed());
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_PATH, cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass; an empty grantResults, as from an
        // interrupted request, counts as denied.
        if (requestCode == AppConstants.CAMERA_REQUEST_CODE) {
            // Without the camera the device's pictures are still offered.
            showPicker(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Casts without checking: callers reach it only for an AttachmentField, through the instanceof
     * test before it.
     */
    private String getAllowedExtensions() {
        // An attachment field without allowedExtensions takes the field's default set.
        String extensions = ((AttachmentField) field).getAllowedExtensions();
        return extensions != null ? extensions : "jpg|jpeg|png|pdf";
    }

    private boolean isImageAllowed() {
        // Any other field kind always takes pictures; an attachment field does when
        // AttachmentField.isImageAllowed accepts the MIME types made from its allowed extensions.
        return !(field instanceof AttachmentField)
                || AttachmentField.isImageAllowed(AttachmentField.createMimeType(getAllowedExtensions()));
    }

    private void showPicker(boolean withCamera) {
        List<String> mimeTypes = new ArrayList<>();
        if (isImageAllowed()) {
            mimeTypes.add("image/*");
        }
        if (field instanceof AttachmentField && Arrays.asList(AttachmentField.createMimeType(getAllowedExtensions()))
                .contains(AttachedFile.MimeType.MIME_TYPE_PDF.toString())) {
            mimeTypes.add(AttachedFile.MimeType.MIME_TYPE_PDF.toString());
        }
        Intent content = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.size() == 1) {
            content.setType(mimeTypes.get(0));
        } else {
            content.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        Intent chooser = Intent.createChooser(content, null);
        if (withCamera) {
            try {
                // A fresh file for each chooser; onActivityResult deletes it unless the camera's
                // picture is used.
                cameraFile = FileUtils.getNewLocalImageFilePath(this, "jpg");
                Uri output = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".provider", cameraFile);
                // The camera app writes through this content Uri, not the file path, and the flags
                // grant it access to that Uri.
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // EXTRA_INITIAL_INTENTS lists the camera beside the content apps in the same
                // chooser.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            } catch (IllegalArgumentException e) {
                // No file provider covers the cache: only the device's pictures are offered.
                Timber.e(e);
                cameraFile = null;
            }
        }
        startActivityForResult(chooser, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        // A camera given EXTRA_OUTPUT may return no data, so a null Intent or Uri leads to the
        // camera branch below.
        Uri picked = data != null ? data.getData() : null;
        if (resultCode == RESULT_OK && picked != null) {
            // Only the exact PDF type reported by the content resolver counts as PDF; any other
            // type, or none, is treated as a picture and stored with "jpg".
            boolean isPdf = AttachedFile.MimeType.MIME_TYPE_PDF.toString().equals(getContentResolver().getType(picked));
            File file = FileUtils.getNewLocalImageFilePath(this, isPdf ? "pdf" : "jpg");
            // A failing open or copy, such as FileNotFoundException or SecurityException, finishes
            // without touching the field.
            try (InputStream in = getContentResolver().openInputStream(picked)) {
                FileUtils.copyInputStreamToFile(in, file);
            } catch (IOException | RuntimeException e) {
                Timber.e(e, "Could not read the picked file");
                finish();
                return;
            }
            // A picked file wins over the camera, so the camera's unused target is removed.
            deleteCameraFile();
            if (isPdf) {
                addToField(file);
            } else {
                askResolutionAndAdd(file);
            }
        } else if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            askResolutionAndAdd(cameraFile);
        } else {
            // Cancelled: the field stays as it was.
            deleteCameraFile();
            finish();
        }
    }

    private void deleteCameraFile() {
        if (cameraFile != null) {
            cameraFile.delete();
        }
    }

    private void askResolutionAndAdd(File file) {
        // The dialog opens with the field's default quality preselected through its ordinal; the
        // callback reads the checked list row.
        new DialogManager(this).showImageResolutionDialog((dialog, which) -> {
            // The checked row's position is passed as an index to field.getImageQuality(int) to
            // pick the target resolution.
            int quality = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            // Pictures of an image field with dateTag get the current date and time stamped in.
            String dateTag = field instanceof ImageField && ((ImageField) field).showDateTag()
                    ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()) : null;
            try {
                // Overwrites the file at the same path with the scaled picture, with dateTag
                // passed along for the stamp.
                ImageUtils.replaceBitmapAtImagePathWithScaleDownVersion(file.getAbsolutePath(),
                        field.getImageQuality(quality), dateTag);
            } catch (IOException | RuntimeException e) {
                // The picture is kept as it came.
                Timber.e(e, "Could not scale the picture");
            }
            // The picture is added whether scaling worked or not.
            addToField(file);
        }, field.getImageQuality().ordinal());
    }

    private void addToField(File file) {
        // An Image carries the local file; an attachment field wraps it into an attached file.
        Image image = new Image();
        // Each resource gets a fresh UUID, and its file name is the generated local name, not the
        // name of the picked file.
        image.setId(Utils.createUUID());
        image.setLocalDirtyFilePath(file.getAbsolutePath());
        image.setTimestamp(EasysquareDateFormatter.getUtcTimestamp());
        image.setFileName(file.getName());
        // The old value is taken before the image is added, so the change records both.
        EditValue oldValue = EditValue.editValueFromResources(field);
        field.addResource(image);
        editSession.fieldValueEdited(field, EditChange.withChangeValue(oldValue, EditValue.editValueFromResources(field)));
        // Every successful add ends here, including the dialog path through askResolutionAndAdd's
        // callback.
        finish();
    }
}
