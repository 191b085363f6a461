package com.zenrivo.easysquare.controller.progressfieldcontroller;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.controller.common.QRCaptureFragment;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.ProgressField;
import com.zenrivo.easysquare.util.Utils;

/**
 * View for a progress field: a single ProgressBar tinted from the model's progress and background
 * colours.
 */
public class ProgressFieldViewGroup extends EsqFieldViewGroup<ProgressFieldView, ProgressFieldPresenter> implements ProgressFieldView, QRCaptureFragment.QRCodeListener {

    /**
     * model object for this view.
     */
    private ProgressField progressFieldModelData;

    /**
     * progress bar showing the field's progress.
     */
    private ProgressBar progressField;

    public ProgressFieldViewGroup(Context context) {
        super(context);
        // Only this constructor inflates the layout. initView needs R.id.progressfield_progress
        // from it.
        LayoutInflater.from(context).inflate(R.layout.viewgroup_formelement_progressfield, this, true);
    }

    public ProgressFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFieldViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * sets the given model data element for this view group.
     *
     * @param viewModel value to set
     */
    @Override
    public void setModelData(BaseElement viewModel) {
        // Must run before createPresenter, which hands this model to the presenter. Elements that
        // are not a ProgressField throw ClassCastException.
        this.progressFieldModelData = (ProgressField) viewModel;
    }

    /**
     * initializes the views for this view group.
     */
    @Override
    public void initView() {
        super.initView();
        // Looked up before updateProgress, which dereferences progressField.
        progressField = findViewById(R.id.progressfield_progress);
        updateProgress();
    }

    /**
     * updates the progress.
     */
    public void updateProgress() {
        // Progress must be a decimal integer string, or parseInt throws NumberFormatException.
        // ProgressBar clamps the value to its own range.
        progressField.setProgress(Integer.parseInt(progressFieldModelData.getProgress()));
    }

    @Override
    public void updateProgress(int progress) {
        progressField.setProgress(progress);
    }

    @Override
    public void initView(int progress, boolean visible) {

    }

    @Override
    public void updateProgressColorAndBackground(String progressColor, String backgroundColor) {
        // The progress colour is always applied. Tinting the progress drawable recolours the
        // filled part of this bar.
        int parsedProgressColor = Utils.parseColor(getContext(), progressColor, R.color.colorFormElementTitleBarText);
        progressField.getProgressDrawable().setTint(parsedProgressColor);
        // A null background uses the default colour resource. Otherwise one parsed colour is used
        // for every state.
        if (backgroundColor != null) {
            int parsedBackgroundColor = Utils.parseColor(getContext(), backgroundColor, Color.TRANSPARENT);
            progressField.setProgressBackgroundTintList(ColorStateList.valueOf(parsedBackgroundColor));
        } else {
            // A null theme resolves the colour list without theme attributes.
            progressField.setProgressBackgroundTintList(getResources().getColorStateList(R.color.colorFormElementProgressFieldBackgroundColor_default, null));
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
    }

    /**
     * called if camera permission granted.
     */
    @Override
    public void onPermissionGranted() {
    }

    /**
     * called if a qr code scanned and accept.
     *
     * @param value scanned text value
     */
    @Override
    public void onQRAccept(String value) {
    }

    /**
     * called if a qr code scanned and decline.
     */
    @Override
    public void onQRCancel() {
    }

    /**
     * creates a new presenter object for this view group.
     */
    @Override
    public ProgressFieldPresenter createPresenter() {
        // Uses whatever setModelData stored, so the model must be set before this is called.
        return new ProgressFieldPresenter(progressFieldModelData, getSessionId());
    }
}
