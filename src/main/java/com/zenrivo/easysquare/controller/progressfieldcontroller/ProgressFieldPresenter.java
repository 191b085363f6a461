/*
 * Presents a progress field: on attach it lets the base presenter attach the view, initialises the
 * view, writes the model's progress and colours into it, and then registers itself with the edit
 * session as a listener. The model passed to the base presenter is also kept here to read progress
 * and colours.
 */
package com.zenrivo.easysquare.controller.progressfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.forms.ProgressField;

public class ProgressFieldPresenter extends BaseFieldPresenter<ProgressFieldView> {
    /**
     * model object for this field.
     */
    private ProgressField fieldModel;

    ProgressFieldPresenter(ProgressField progressfieldModelData, String sessionId) {
        super(progressfieldModelData, sessionId);
        fieldModel = progressfieldModelData;
    }

    /**
     * init the ProgressField view.
     *
     * @param view view to init
     */
    @Override
    public void attachView(ProgressFieldView view) {
        super.attachView(view);
        view.initView();
        updateView();
        editSession.addSessionListener(this);
    }

    /**
     * update the ProgressField view.
     */
    @Override
    public void updateView() {
        ifViewAttached(view -> {
                    // The progress string is parsed with Integer.valueOf, so a non-numeric value
                    // throws NumberFormatException.
                    view.updateProgress(Integer.valueOf(fieldModel.getProgress()));
                    view.updateProgressColorAndBackground(fieldModel.getProgressColor(), fieldModel.getBackgroundColor());
                }
        );
    }
}
