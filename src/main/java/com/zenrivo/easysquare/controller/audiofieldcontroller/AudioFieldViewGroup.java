/*
 * Inline view for an audio field: it holds the field model, builds its presenter and shows the
 * recorded duration as a stopped chronometer whose colour follows the editable state. A touch
 * opens the recording screen through the presenter after a delay.
 */
package com.zenrivo.easysquare.controller.audiofieldcontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.AudioField;

public class AudioFieldViewGroup extends EsqFieldViewGroup<AudioFieldView, AudioFieldPresenter> implements AudioFieldView {
    private AudioField modelData;
    private Chronometer chronometer;
    private AudioFieldPresenter presenter;

    public AudioFieldViewGroup(Context context) {
        super(context);
    }

    public AudioFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AudioFieldPresenter createPresenter() {
        // The presenter is created once from modelData, so setModelData has to run before the
        // first call; later calls return the same presenter.
        if (presenter == null) {
            this.presenter = new AudioFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement data) {
        this.modelData = (AudioField) data;
    }

    @Override
    public void initView() {
        super.initView();
        this.chronometer = findViewById(R.id.counter);
    }



    @Override
    public void updateDurationState(long inMilliseconds) {
        if (chronometer != null) {
            // Moving the base back by the duration makes the counter read that length, e.g. 5000
            // ms shows 00:05. The chronometer is not started, so the value stays fixed.
            chronometer.setBase(SystemClock.elapsedRealtime() - inMilliseconds);
        }
    }

    @Override
    public void updateEditableState(boolean editable) {
        super.updateEditableState(editable);
        if (chronometer != null) {
            chronometer.setTextColor(getContext().getResources().getColor(editable ? R.color.colorFontDefault : R.color.colorFormElementLockedFont));
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
        // Posted to the main looper after AppConstants.DELAY_TIME, and it uses the presenter
        // stored by createPresenter.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                presenter.toAudioActivity(), AppConstants.DELAY_TIME);
    }
}
