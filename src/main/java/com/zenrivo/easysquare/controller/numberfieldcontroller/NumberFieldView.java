/*
 * View contract for a number field; updateTextView takes two renderings of the number, one for
 * focus and one without, and clear-icon visibility follows the current text.
 */
package com.zenrivo.easysquare.controller.numberfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.forms.TextField;

interface NumberFieldView extends BaseFieldView {

    void initKeyboardType(TextField.KeyboardType keyboardType);

    void updateTextView(String numberInFocus, String numberOutOfFocus);

    void updateClearIconVisibility(String editTextValue);
}
