/*
 * Lets a presenter drive recording controls, with paired start and stop calls for recording and
 * timer.
 */
package com.zenrivo.easysquare.controller.audiofieldcontroller.audiooperation;

import com.hannesdorfmann.mosby3.mvp.MvpView;

interface AudioOperationView extends MvpView {

    void startRecording();

    void stopRecording();

    void resetRecordView();

    void showEditButtons();

    void startTimer();

    void stopTimer();
}
