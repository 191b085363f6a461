/*
 * Adds the checked state, a subtitle and single- or multi-line text to the field contract.
 */
package com.zenrivo.easysquare.controller.checkboxfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface CheckBoxFieldView extends BaseFieldView {

    void updateCheckedState(boolean checked);

    void updateSubtitleTextView(String subTitle);

    void isTextViewMultiLine(boolean multiLine);
}
