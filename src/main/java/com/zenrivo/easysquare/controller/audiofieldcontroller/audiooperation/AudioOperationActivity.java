/*
 * Screen for recording, playing and deleting one audio field's sound: it forwards each button
 * press to AudioOperationPresenter and switches between a record layout and a play/delete layout
 * on the presenter's callbacks. Two flags decide what a press does. isRecording follows the
 * presenter's callbacks, while isSoundPlaying is flipped on each play press and cleared by
 * stopTimer. Leaving with back stops recording and playback and writes any change to the edit
 * session.
 */
package com.zenrivo.easysquare.controller.audiofieldcontroller.audiooperation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import androidx.annotation.NonNull;

import com.zenrivo.easysquare.MVPBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class AudioOperationActivity extends MVPBaseActivity<AudioOperationView, AudioOperationPresenter> implements AudioOperationView {


    private IconTextView recordButton;
    private IconTextView deleteAudioButton;
    private IconTextView playAudioButton;
    private Chronometer audioRecordCounter;
    private boolean isRecording;
    private boolean isSoundPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiooperation_layout);
        recordButton = findViewById(R.id.icon);
        audioRecordCounter = findViewById(R.id.counter);
        playAudioButton = findViewById(R.id.play_sound);
        deleteAudioButton = findViewById(R.id.delete_sound);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume(getIntent());
        // Both flags are cleared on every resume, after the presenter has loaded the field and
        // chosen which buttons to show.
        isRecording = false;
        isSoundPlaying = false;
    }

    @NonNull
    @Override
    public AudioOperationPresenter createPresenter() {
        return new AudioOperationPresenter();
    }

    public void recordOperation(View v) {
        // isRecording becomes true only in startRecording below, which the presenter calls once
        // the recorder has actually started.
        if (isRecording) {
            presenter.stopRecording();
        } else {
            presenter.startRecording();
        }
    }

    public void deleteOperation(View v) {
        presenter.deleteSound();
    }

    public void playOperation(View v) {
        if (isSoundPlaying) {
            presenter.stopSound();
            isSoundPlaying = false;
        } else {
            presenter.playSound();
            isSoundPlaying = true;
        }
    }

    @Override
    public void startRecording() {
        recordButton.setTextColor(Color.RED);
        startTimer();
        isRecording = true;
    }

    @Override
    public void stopRecording() {
        resetRecordView();
        showEditButtons();
    }

    @Override
    public void resetRecordView() {
        stopTimer();
        isRecording = false;
        recordButton.setVisibility(View.VISIBLE);
        deleteAudioButton.setVisibility(View.GONE);
        playAudioButton.setVisibility(View.GONE);
        // Resetting the base to now makes the counter read 00:00.
        audioRecordCounter.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void showEditButtons() {
        recordButton.setVisibility(View.GONE);
        deleteAudioButton.setVisibility(View.VISIBLE);
        playAudioButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void startTimer() {
        audioRecordCounter.setBase(SystemClock.elapsedRealtime());
        audioRecordCounter.start();
    }

    @Override
    public void stopTimer() {
        recordButton.setTextColor(Color.BLACK);
        audioRecordCounter.stop();
        // Called from the presenter's stopSound, including when playback completes, so the next
        // play press starts playback again.
        isSoundPlaying = false;
    }

    @Override
    public void onBackPressed() {
        // Recording is stopped first so its file is finished before updateSoundField measures it
        // and records the change.
        presenter.stopRecording();
        presenter.stopSound();
        presenter.updateSoundField();
        super.onBackPressed();
    }
}
