/*
 * Android view for a button field. It keeps the model given to setModelData, builds one presenter
 * lazily, routes clicks on the MaterialButton to that presenter, and applies the title, alignment
 * and per-style colors. Colors are parsed with Color.parseColor, and a string in an unsupported
 * format is logged and leaves that part of the button unchanged. setModelData must run before
 * createPresenter, since the presenter is built from modelData.
 */
package com.zenrivo.easysquare.controller.buttonfieldcontroller;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.Alignment;
import com.zenrivo.easysquare.data.forms.ButtonField;

import timber.log.Timber;

public class ButtonFieldViewGroup extends EsqFieldViewGroup<ButtonFieldView, ButtonFieldPresenter> implements ButtonFieldView {
    private ButtonFieldPresenter presenter;
    private  MaterialButton fieldBtn;
    private ButtonField modelData;

    public ButtonFieldViewGroup(Context context) {
        super(context);
    }

    public ButtonFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setModelData(BaseElement data) {
        modelData = (ButtonField) data;
    }

    @NonNull
    @Override
    public ButtonFieldPresenter createPresenter() {
        // Built once per view group, so later calls return the same presenter even if the model
        // was replaced.
        if (presenter == null) {
            presenter = new ButtonFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void initView() {
        super.initView();
        fieldBtn = findViewById(R.id.field_btn);
        if (null != fieldBtn) {
            // Focus is cleared here before the presenter handles the click, and the presenter
            // clears it again once it has finished.
            fieldBtn.setOnClickListener(view -> {
                removeFocusFromAllViews();
                presenter.buttonClicked();
            });
        }
    }

    @Override
    public void updateTitleView(String title) {
        if (null != fieldBtn) {
            // Surrounding whitespace is dropped, so "  Send " shows as "Send".
            fieldBtn.setText(title.trim());
        }
    }

    /**
     * Left empty because the button's own click listener does the work.
     */
    @Override
    public void onTouchExecuteMainTask() { }

    @Override
    public void initAlignment(@NonNull Alignment alignment) {
        // Needs initView to have found field_btn. Left maps to start and right maps to end, both
        // vertically centered, and every other value centers on both axes.
        switch (alignment) {
            case left:
                fieldBtn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case right:
                fieldBtn.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                fieldBtn.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void updateButtonColor(String buttonColor, @NonNull ButtonField.ButtonStyle style) {
        // An empty color leaves the button untouched. Small and light styles share the text-only
        // path, border colors the outline and text, and every other style fills the background.
        if (null != fieldBtn && !buttonColor.isEmpty()) {
            switch (style) {
                case small:
                case light:
                    setButtonColorForSmallLightStyle(buttonColor);
                    break;
                case border:
                    setButtonColorForBorderStyle(buttonColor);
                    break;
                default:
                    setButtonColorForDarkStyle(buttonColor);
            }
        }
    }

    /**
     * Changes only the text color, and only while the button is enabled, so a disabled button
     * keeps its current text color.
     */
    private void setButtonColorForSmallLightStyle(@NonNull String buttonColor){
        if (!buttonColor.isEmpty()) {
            try {
                if (fieldBtn.isEnabled()) {
                    fieldBtn.setTextColor(Color.parseColor(buttonColor));
                }
            } catch (IllegalArgumentException ex) {
                Timber.e("The given button color:" + buttonColor + ", from the xml isn't in a supported format!");
            }
        }
    }

    private void setButtonColorForBorderStyle(@NonNull String buttonColor){
        if (!buttonColor.isEmpty()) {
            if (fieldBtn.isEnabled()) {
                try {
                    final int mainColor = Color.parseColor(buttonColor);
                    // The current stroke width is read and written back unchanged, while the
                    // outline and the text take the same parsed color.
                    final int strokeWidth = fieldBtn.getStrokeWidth();
                    fieldBtn.setStrokeColor(ColorStateList.valueOf(mainColor));
                    fieldBtn.setStrokeWidth(strokeWidth);
                    fieldBtn.setTextColor(mainColor);
                } catch (IllegalArgumentException e) {
                    Timber.e("The given button color:" + buttonColor + ", from the xml isn't in a supported format!");
                }
            }
        }

    }

    /**
     * Enabled means clickable at full opacity, disabled means not clickable at 0.65 alpha, and the
     * button is activated in both cases. If parsing fails, the clickability and alpha are already
     * applied, but the background and text color are not.
     */
    private void setButtonColorForDarkStyle(String buttonColor) {
        try {
            if (fieldBtn.isEnabled()) {
                fieldBtn.setActivated(true);
                fieldBtn.setClickable(true);
                fieldBtn.setAlpha(1.0f);
            } else {
                fieldBtn.setActivated(true);
                fieldBtn.setClickable(false);
                fieldBtn.setAlpha(0.65f);
            }
            if (buttonColor.isEmpty()) {
                // Falls back to the app's active-button color when no color is given.
                fieldBtn.setBackgroundColor(getResources().getColor(R.color.colorFormElementButtonActive));
            } else {
                fieldBtn.setBackgroundColor(Color.parseColor(buttonColor));
            }
            // The text always uses the on-primary color, whatever the background.
            fieldBtn.setTextColor(getResources().getColor(R.color.color_on_primary));
        } catch (IllegalArgumentException ex) {
            Timber.e("The given button color:" + buttonColor + ", from the xml isn't in a supported format!");
        }
    }

    @Override
    public void updateEditableState(boolean enable) {
        super.updateEditableState(enable);
        if (null != fieldBtn) {
            // The color helpers check isEnabled, so this state decides how later color updates are
            // drawn.
            fieldBtn.setEnabled(enable);
        }
    }


    @NonNull
    public String getButtonColor() {
        return modelData.getColor();
    }
}
