/*
 * View contract for a progress field: initView sets the starting value and visibility,
 * updateProgress later values, plus colours.
 */
package com.zenrivo.easysquare.controller.progressfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface ProgressFieldView extends BaseFieldView {

    void updateProgress(int progress);

    void initView(int progress, boolean visible);

    void updateProgressColorAndBackground(String progressColor, String backgroundColor);
}
