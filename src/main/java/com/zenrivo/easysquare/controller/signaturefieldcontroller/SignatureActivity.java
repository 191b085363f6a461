/*
 * Shows a landscape signature pad for one SignatureField, located by uuid in the edit session
 * named in the intent extras. onStart shows an existing signature read-only, or sets the buttons
 * from whether the user has drawn. The save button switches between Clear, Save and inactive, and
 * the done button between Done and Cancel. Their handlers delete the stored image or write a PNG
 * of the new strokes, and report each change to the edit session as an old and new EditValue pair.
 * When location is requested, the latest fix is stored with a saved signature.
 */
package com.zenrivo.easysquare.controller.signaturefieldcontroller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.BaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditValue;
import com.zenrivo.easysquare.data.forms.SignatureField;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.EsqLocationManager;
import com.zenrivo.easysquare.util.ImageUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;
import com.zenrivo.easysquare.viewmodel.PermissionsViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public class SignatureActivity extends BaseActivity {

    /**
     * Save button states. The values only need to be distinct within SAVE_BUTTON_STATE.
     */
    private static final int SAVE_BUTTON_SAVE = 11;
    private static final int SAVE_BUTTON_CLEAR = 12;
    private static final int SAVE_BUTTON_INACTIVE = 10;
    /**
     * Done button states, checked by DONE_BUTTON_STATE.
     */
    private static final int DONE_BUTTON_DONE = 0;
    private static final int DONE_BUTTON_CANCEL = 1;
    /**
     * Set when a stroke starts and reset when the pad is cleared. Save only writes a file while
     * this is true.
     */
    private boolean userSigned = false;
    /**
     * Set once the user clears a stored signature. From then on onStart no longer reloads the old
     * image, and Save or Done deletes it from the field.
     */
    private boolean userCleared = false;
    private Location location;
    private SignatureField signatureField;
    private SignaturePad pad;
    private TextView doneButton;
    private TextView saveButton;
    private int doneButtonState;
    private int saveButtonState;
    private EditSession editSession;
    private EsqLocationManager.LocationAware listener;
    /**
     * True once location updates have started, so onResume only re-registers the listener after
     * that.
     */
    private boolean locationRequested = false;

    {
        // Created once per instance, so the same object can be passed to removeListener later.
        // Each fix is stored and the buttons are refreshed.
        listener = location -> {
            this.location = location;
            updateButtonStates();
        };
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_signature);
        pad = findViewById(R.id.signature_pad);
        doneButton = findViewById(R.id.signature_doneButton);
        saveButton = findViewById(R.id.signature_saveButton);
        TextView signatureFieldTitle = findViewById(R.id.signature_pad_title);

        // Reads the extras "fieldUUID" and "session_id".
        String elementUUID = getIntent().getStringExtra("fieldUUID");
        editSession = EditSessionProvider.getInstance()
                .getEditSession(getIntent().getStringExtra("session_id"));
        // Any failure, such as a missing session or an element that is not a SignatureField, is
        // logged and the activity finishes. Calling finish in onCreate makes Android skip onStart,
        // which would otherwise dereference signatureField.
        try {
            signatureField = (SignatureField) editSession.getFormElementWithUUID(elementUUID);
            signatureFieldTitle.setText(signatureField.getTitle());
            if (getResources().getBoolean(R.bool.useLocation) && signatureField.isShouldLocate()) {
                checkPermissions();
            }
        } catch (Exception e) {
            Timber.e(e, "Element not found %s", e.getMessage());
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Installed on every onStart and replaces the previous listener on the pad.
        pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                userSigned = true;
            }

            @Override
            public void onSigned() {
                updateButtonStates();
            }

            @Override
            public void onClear() {
                userSigned = false;
            }
        });

        // An existing image is shown unless it was cleared in this activity. A local dirty file
        // takes precedence over loading the resource from the service. The pad is then locked, so
        // the save button acts as Clear.
        if (!signatureField.getImages().isEmpty() && !userCleared) {
            Image image = signatureField.getImages().get(0);
            if (image.getLocalDirtyFilePath() != null && !image.getLocalDirtyFilePath().isEmpty()) {
                pad.setSignatureBitmap(BitmapFactory.decodeFile(image.getLocalDirtyFilePath()));
            } else {
                // If no bitmap loads, the pad stays blank but is still locked with Clear and Done.
                Bitmap bitmap = ImageUtils.loadResource(image, editSession.getServiceId());
                if (bitmap != null) {
                    pad.setSignatureBitmap(bitmap);
                }
            }
            pad.setEnabled(false);
            setSaveButtonState(SAVE_BUTTON_CLEAR);
            setDoneButtonState(DONE_BUTTON_DONE);
        } else if (userSigned) {
            setSaveButtonState(SAVE_BUTTON_SAVE);
            setDoneButtonState(DONE_BUTTON_CANCEL);
        } else {
            setSaveButtonState(SAVE_BUTTON_INACTIVE);
            setDoneButtonState(DONE_BUTTON_DONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is first removed and then awaited again, both with the same object, but
        // only after location updates were started at least once.
        if (locationRequested) {
            EsqLocationManager.shared.removeListener(listener);
            EsqLocationManager.shared.awaitLocation(listener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing always drops the listener, so fixes are only received while the activity is in
        // the foreground.
        EsqLocationManager.shared.removeListener(listener);
    }

    private void startLocationUpdates() {
        // Marks location as requested so onResume re-attaches the listener. It then starts the
        // shared manager, subject to that manager's own checks, and registers the listener.
        locationRequested = true;
        EsqLocationManager esqLocationManager = EsqLocationManager.shared;
        esqLocationManager.startLocationIfAllowed(this);
        esqLocationManager.awaitLocation(listener);
    }

    /**
     * Only moves the buttons to Save and Cancel and never back. It runs when a stroke finishes and
     * on each location fix.
     */
    private void updateButtonStates() {
        if (userSigned) {
            setSaveButtonState(SAVE_BUTTON_SAVE);
            setDoneButtonState(DONE_BUTTON_CANCEL);
        }
    }

    private void saveSignature() {
        // The file name is keyed by the field uuid inside the app files directory, so saving the
        // same field again overwrites the earlier PNG.
        File signatureFile = new File(getFilesDir(), "signature_" + signatureField.getUuid() + ".png");
        storeSignatureImage(signatureFile);
        // storeSignatureImage deletes the file on an IOException, so a missing file means the
        // write failed and nothing is recorded.
        if (!signatureFile.exists()) {
            return;
        }
        Float latitude = null;
        Float longitude = null;
        // Coordinates are stored only when the field asks for location and a fix has arrived.
        // Otherwise both stay null. The double values are narrowed to float.
        if (signatureField.isShouldLocate() && location != null) {
            latitude = (float) location.getLatitude();
            longitude = (float) location.getLongitude();
        }

        Image image = createNewImageResourceForSignature(signatureFile);
        // The old value is captured before the field is changed and the new value after it, and
        // the pair is reported as one change. No username is stored with a saved signature.
        EditValue editValue = EditValue.editValueFromResources(signatureField);
        signatureField.setSignatureImageWithUserNameDateAndLocation(image, null, image.getTimestamp(), latitude, longitude);
        editSession.fieldValueEdited(signatureField,
                EditChange.withChangeValue(editValue, EditValue.editValueFromResources(signatureField)));
        finish();
    }

    private Image createNewImageResourceForSignature(final File signatureFile) {
        Image newImage = new Image();
        newImage.setId(Utils.createUUID());
        newImage.setLocalDirtyFilePath(signatureFile.getAbsolutePath());
        newImage.setTimestamp(EasysquareDateFormatter.getUtcTimestamp());
        return newImage;
    }

    private void storeSignatureImage(final File signatureFile) {
        try (OutputStream os = new FileOutputStream(signatureFile)) {
            Bitmap signatureBitmap = pad.getTransparentSignatureBitmap();
            // Strokes are drawn over a filled background in a new ARGB_8888 bitmap of the same
            // size. PNG keeps alpha, and its quality argument has no effect. On an IOException the
            // file is deleted, and the caller records nothing.
            Bitmap tempBitmap = Bitmap.createBitmap(signatureBitmap.getWidth(), signatureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            tempBitmap.setHasAlpha(true);
            Canvas canvas = new Canvas(tempBitmap);
            canvas.drawColor(Color.parseColor("#01FFFFFF"));
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
            tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (IOException e) {
            Timber.e(e, "Exception on saving signature bitmap %s", e.getMessage());
            signatureFile.delete();
        }
    }

    /**
     * Clear empties and unlocks the pad and switches to Save and Cancel, but the stored image
     * stays until Save or Done. Save deletes a cleared image, writes the new strokes if any exist,
     * and finishes. For example, Clear followed by Save without drawing leaves the field with no
     * image. The inactive state does nothing.
     */
    public void save(View view) {
        switch (saveButtonState) {
            case SAVE_BUTTON_CLEAR: {
                userCleared = true;
                pad.clear();
                pad.setEnabled(true);
                setDoneButtonState(DONE_BUTTON_CANCEL);
                setSaveButtonState(SAVE_BUTTON_SAVE);
                break;
            }
            case SAVE_BUTTON_SAVE: {
                if (userCleared) {
                    clearSignatureField();
                }

                if (userSigned) {
                    saveSignature();
                }
                finish();
                break;
            }
        }
    }

    /**
     * Cancel finishes without recording anything, so new strokes are discarded. Done applies a
     * pending clear. For example, after Clear and a stop and restart without drawing, onStart sets
     * Done, and Done then deletes the image.
     */
    public void done(View view) {
        switch (doneButtonState) {
            case DONE_BUTTON_CANCEL: {
                finish();
                break;
            }
            case DONE_BUTTON_DONE: {
                if (userCleared) {
                    clearSignatureField();
                }
                finish();
            }
        }
    }

    public void showSummary(View view) {
        // The field itself is passed only when it is auto-locking. Otherwise null is passed. No
        // summary means no activity is started.
        String summary = editSession.createFlatSummaryFromForm(signatureField.isAutoLock() ? signatureField : null);
        if (summary != null) {
            Intent intent = IntentUtils
                    .getFormSummaryIntent(summary, editSession.getServiceId(), signatureField.getSummaryConfiguration());
            // Forwards the "b_id" extra received by this activity.
            intent.putExtra("b_id", getIntent().getStringExtra("b_id"));
            startActivity(intent);
        }
    }

    /**
     * Stores the current account's username and a new timestamp with a null image, then reports
     * the value before and after deleting the first image. It is only reached after Clear, which
     * is offered only when the field has an image, so get(0) finds one. Location updates are then
     * started.
     */
    private void clearSignatureField() {
        signatureField.setSignatureImageWithUserNameDateAndLocation(null, ESQAccountManager.getInstance().getCurrentAccount()
                .getUsername(), EasysquareDateFormatter.getUtcTimestamp(), null, null);
        EditValue editValue = EditValue.editValueFromResources(signatureField);
        signatureField.deleteImage(signatureField.getImages().get(0));
        EditValue edit = EditValue.editValueFromResources(signatureField);
        editSession.fieldValueEdited(signatureField, EditChange.withChangeValue(editValue, edit));
        startLocationUpdates();
    }

    /**
     * Keeps the state and the button label in step.
     */
    private void setDoneButtonState(@DONE_BUTTON_STATE int state) {
        doneButtonState = state;
        doneButton.setText(getString(doneButtonState == DONE_BUTTON_DONE ? R.string.signature_done : R.string.signature_cancel));
    }

    /**
     * The inactive state keeps the Save label but disables and dims the button.
     */
    private void setSaveButtonState(@SAVE_BUTTON_STATE int state) {
        saveButtonState = state;
        saveButton.setText(
                getString(saveButtonState == SAVE_BUTTON_CLEAR ? R.string.signature_clear : R.string.signature_save));
        saveButton.setEnabled(saveButtonState != SAVE_BUTTON_INACTIVE);
        saveButton.setAlpha(saveButtonState == SAVE_BUTTON_INACTIVE ? AppConstants.BUTTON_ALPHA_DISABLED : AppConstants.BUTTON_ALPHA_ENABLED);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each granted entry for fine location starts updates. Coarse location alone does not.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                    && permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocationUpdates();
            }
        }
    }

    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Requests fine and coarse location, and also observes the granted set in
            // PermissionsViewModel. Updates can therefore start from both this observer and
            // onRequestPermissionsResult.
            PermissionsViewModel permissionsViewModel = ViewModelProviders.of(this).get(PermissionsViewModel.class);
            ActivityCompat
                    .requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            AppConstants.ACCESS_FINE_LOCATION_REQUEST_CODE);
            permissionsViewModel.getGrantedPermissions().observe(this, grantedPermissions -> {
                if (grantedPermissions != null && grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocationUpdates();
                }
            });
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Source-retained IntDef annotations, so lint checks the setter arguments with no runtime
     * cost.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SAVE_BUTTON_CLEAR, SAVE_BUTTON_SAVE, SAVE_BUTTON_INACTIVE})
    @interface SAVE_BUTTON_STATE {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DONE_BUTTON_DONE, DONE_BUTTON_CANCEL})
    @interface DONE_BUTTON_STATE {
    }
}
