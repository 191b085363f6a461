/*
 * View contract for a button field: on top of the base field view, it receives the color string
 * with its style and the alignment.
 */
package com.zenrivo.easysquare.controller.buttonfieldcontroller;

import androidx.annotation.NonNull;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.forms.Alignment;
import com.zenrivo.easysquare.data.forms.ButtonField;

interface ButtonFieldView extends BaseFieldView {
    void updateButtonColor(String buttonColor, @NonNull ButtonField.ButtonStyle style);
    void initAlignment(@NonNull Alignment alignment);
}
