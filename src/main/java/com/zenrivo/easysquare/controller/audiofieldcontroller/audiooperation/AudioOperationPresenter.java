/*
 * Backs the recording screen: it finds the audio field through the edit session named in the
 * launching intent, then records new audio to a local file, plays the local or fetched file, and
 * deletes either. The local recording path and a fetched cache entry are the state the screen
 * shows. initPlayPauseButtons offers play and delete when either is present and recording
 * otherwise. Each change to either sets isAudioEdited, and updateSoundField, run when the screen
 * is left, turns the current local path into a new Audio and reports old and new values to the
 * edit session. Recorder and player are each held in one field and released before being replaced.
 */
package com.zenrivo.easysquare.controller.audiofieldcontroller.audiooperation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.cache.ResourceCacheEntry;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditValue;
import com.zenrivo.easysquare.data.forms.Audio;
import com.zenrivo.easysquare.data.forms.AudioField;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.viewmodel.PermissionsViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class AudioOperationPresenter extends MvpBasePresenter<AudioOperationView> implements MediaPlayer.OnCompletionListener {

    private AudioField audioField;
    private EditSession editSession;
    /**
     * Path of the local recording; null when the field has none, and an empty string after it is
     * deleted.
     */
    private String audioPath;
    private boolean isAudioEdited;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Audio fetched for the field; kept locked while held and unlocked when marked for deletion.
     */
    private ResourceCacheEntry audioCacheObject;
    /**
     * Pending permission listener that restarts recording once both permissions are granted; null
     * when none is registered.
     */
    private Observer<Object> permissionsObserver;

    void onResume(Intent intent) {
        if (intent.getExtras() != null) {
            String fieldUUID = intent.getExtras().getString("fieldUUID");
            String sessionId = intent.getExtras().getString("session_id");
            if (sessionId != null) {
                editSession = EditSessionProvider.getInstance().getEditSession(sessionId);
            }
            audioField = (AudioField) editSession.getFormElementWithUUID(fieldUUID);
            // Runs on every resume, so the path and buttons are re-read from the field each time
            // the screen returns.
            audioPath = getLocalDirtyAudioPath();
            if (getLocalDirtyAudioPath() == null) {
                // With no local recording the stored audio is fetched. Its callback decides the
                // buttons, so they are set only after the fetch answers.
                fetchExistingAudioResource();
            } else {
                initPlayPauseButtons();
            }
        }
    }

    private void initPlayPauseButtons() {
        ifViewAttached(view -> {
            if (!TextUtils.isEmpty(audioPath) || audioCacheObject != null) {
                view.showEditButtons();
            } else {
                view.resetRecordView();
            }
        });
    }

    private String getLocalDirtyAudioPath() {
        if (audioField.getAudio() != null && audioField.getAudio().getLocalDirtyFilePath() != null) {
            return audioField.getAudio().getLocalDirtyFilePath();
        }
        return null;
    }

    private void fetchExistingAudioResource() {
        ResourceManager.getInstance()
                .getAudioResourceForAudioField(ESQAccountManager.getInstance().getCurrentAccount(), audioField, editSession.getServiceId(), new ESQCallback<ResourceCacheEntry>() {
                    @Override
                    public void onResponse(ResourceCacheEntry resourceTransferObject) {
                        audioCacheObject = resourceTransferObject;
                        audioCacheObject.setLocked(true);
                        initPlayPauseButtons();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed fetch leaves audioCacheObject null, so the record layout is
                        // shown unless a local path is set.
                        initPlayPauseButtons();
                    }
                });
    }

    void startRecording() {
        ifViewAttached(view -> {
            // Each attempt takes a fresh file path, even when permissions are still missing and
            // the call returns without recording.
            audioPath = FileUtils.createNewExternalSoundFilePath(EasysquareApplication.getInstance().getApplicationContext());
            if (checkPermissions((MvpActivity) view)) {
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                }
                createMediaRecorder(audioPath);
                // A failing prepare or start is logged and the recorder released. The view then
                // stays out of the recording state.
                try {
                    mediaRecorder.prepare();
                } catch (IOException e) {
                    Timber.e(e.getLocalizedMessage());
                    mediaRecorder.release();
                    mediaRecorder = null;
                    return;
                }
                try {
                    mediaRecorder.start();
                } catch (Exception e) {
                    Timber.e(e);
                    mediaRecorder.release();
                    mediaRecorder = null;
                    return;
                }
                view.startRecording();
            }
        });
    }

    /**
     * Returns true only when storage write and microphone permissions are both held. Storage is
     * requested first, the microphone on a later call. The observer is registered only while a
     * permission is missing, replaces any earlier one and removes itself once both are granted.
     */
    private boolean checkPermissions(MvpActivity view) {
        PermissionsViewModel model = ViewModelProviders.of(view).get(PermissionsViewModel.class);
        // Restart recording once both permissions have been granted
        if (ContextCompat.checkSelfPermission(view, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(view, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (permissionsObserver != null) {
                model.getGrantedPermissions().removeObserver(permissionsObserver);
            }
            permissionsObserver = permissions -> {
                if (((List) model.getGrantedPermissions().getValue()).contains("android.permission.WRITE_EXTERNAL_STORAGE") &&
                        ((List) model.getGrantedPermissions().getValue()).contains("android.permission.RECORD_AUDIO")) {
                    model.getGrantedPermissions().removeObserver(permissionsObserver);
                    permissionsObserver = null;
                    // Runs the whole start again, which re-checks permissions and takes another
                    // new file path.
                    startRecording();
                }
            };
            model.getGrantedPermissions().observe(view, permissionsObserver);
        }
        if (ContextCompat.checkSelfPermission(view, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(view, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            return false;
        } else if (ContextCompat.checkSelfPermission(view, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(view, new String[]{Manifest.permission.RECORD_AUDIO}, AppConstants.RECORD_AUDIO_REQUEST_CODE);
            return false;
        }

        return true;
    }

    private void createMediaRecorder(String audioPath) {
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format and the format before the
        // encoder, so this order has to stay. Output is AAC in MPEG-4 at 16 kHz, mono.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(16000);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setOutputFile(audioPath);
    }

    void stopRecording() {
        ifViewAttached(view -> {
            if (mediaRecorder == null) {
                return;
            }
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                Timber.e(e);
            }
            mediaRecorder.release();
            // Released and cleared even when stop throws, so a second call returns early.
            mediaRecorder = null;
            view.stopRecording();

            // Marked edited only when a recorder existed; the new file is saved when the screen is
            // left.
            isAudioEdited = true;
        });
    }

    void deleteSound() {
        // Both a fetched entry and a local file can be removed in one call. The buttons are then
        // recomputed, showing the record layout once neither remains.
        if (audioCacheObject != null) {
            deleteSoundFromCache();
        }

        if (!TextUtils.isEmpty(audioPath)) {
            deleteLocalSound();
        }

        initPlayPauseButtons();
    }


    private void deleteLocalSound() {
        if (TextUtils.isEmpty(audioPath)) {
            Timber.e("empty filename");
            return;
        }
        stopSound();
        FileUtils.deleteRecursive(new File(audioPath));
        // Set to an empty string rather than null, so later checks read it as no recording while
        // updateSoundField still builds an Audio with this empty path.
        audioPath = "";
        isAudioEdited = true;
    }

    private void deleteSoundFromCache() {
        if (audioCacheObject != null) {
            stopSound();
            // The cached entry is flagged for deletion and unlocked rather than removed here. The
            // reference is dropped so that playback falls back to audioPath.
            audioCacheObject.setMarkedForDelete(true);
            audioCacheObject.setLocked(false);
            audioCacheObject = null;
            isAudioEdited = true;

            initPlayPauseButtons();
        }
    }

    void playSound() {
        ifViewAttached(view -> {
            // A fetched entry's file takes priority over the local path when both are set.
            String filename = audioCacheObject != null ? audioCacheObject.getFilename() : audioPath;
            if (TextUtils.isEmpty(filename)) {
                Timber.e("empty filename");
                return;
            }
            startPlaying(filename, view);
        });
    }


    private void startPlaying(String audioPath, AudioOperationView view) {
        // Any running player is stopped first, so at most one MediaPlayer is held.
        stopSound();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // prepare runs synchronously on the opened descriptor. The stream is closed when the block
        // exits, after playback has started. Any failure releases and clears the player.
        try (FileInputStream fis = new FileInputStream(audioPath)) {
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            mediaPlayer.start();
            view.startTimer();
        } catch (Exception e) {
            Timber.e(e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    void stopSound() {
        if (mediaPlayer == null) {
            return;
        }
        ifViewAttached(view -> {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // The view's stopTimer also clears the screen's playing flag.
            view.stopTimer();
        });
    }

    private Audio createAudioModel() {
        Audio audio = new Audio();
        // Every save gets a fresh id.
        audio.setId(Utils.createUUID());
        audio.setLocalDirtyFilePath(audioPath);
        return audio;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Playback reaching its end is handled like a manual stop, releasing the player and
        // stopping the counter.
        stopSound();
    }

    void updateSoundField() {
        // Unless a recording was stopped or a sound deleted, the field is left as it is.
        if (!isAudioEdited) return;

        Audio audio = createAudioModel();
        audio.setDuration(Utils.getDurationForAudioFile(audioPath));
        // The old value must be captured before setAudio replaces the field's audio, so the
        // reported change holds both old and new values.
        EditValue oldEditValue = EditValue.editValueFromAudio(audioField);
        audioField.setAudio(audio);
        editSession.fieldValueEdited(audioField, EditChange.withChangeValue(oldEditValue, EditValue.editValueFromAudio(audioField)));
    }
}
