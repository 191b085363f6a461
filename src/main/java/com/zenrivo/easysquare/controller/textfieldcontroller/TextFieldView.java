/*
 * View contract for a text field: line count and keyboard type are set once, then the text and
 * clear-icon visibility follow the current value.
 */
package com.zenrivo.easysquare.controller.textfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.forms.TextField;

interface TextFieldView extends BaseFieldView {

    void initLineCount(int lineCount);

    void initKeyboardType(TextField.KeyboardType keyboardType);

    void updateTextView(String updatedValue);

    void updateClearIconVisibility(String currentValue);
}
