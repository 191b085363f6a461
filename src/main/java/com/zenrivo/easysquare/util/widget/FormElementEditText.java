/*
 * An edit text that gives up focus when editing ends by Back, Enter or the Done action, and shows
 * an editable drawable state when flagged.
 */
package com.zenrivo.easysquare.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenrivo.easysquare.R;

public class FormElementEditText extends AppCompatEditText {

    private static final int[] STATE_EDITABLE = {R.attr.state_editable};

    /**
     * Defaults to false until setEditable is called.
     */
    private boolean isEditable;


    public FormElementEditText(Context context) {
        super(context);
    }

    public FormElementEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is ignored only when the input type equals exactly TYPE_CLASS_PHONE; focus is
        // cleared on key up, and the event is still passed to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK && getInputType() != EditorInfo.TYPE_CLASS_PHONE)
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
                clearFocus();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Focus is cleared before super handles the action.
        if (actionCode == EditorInfo.IME_ACTION_DONE && hasFocus()) {
            clearFocus();
        }
        super.onEditorAction(actionCode);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot covers the single editable state merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isEditable) {
            mergeDrawableStates(drawableState, STATE_EDITABLE);
        }

        return drawableState;
    }


    public void setEditable(boolean editable) {
        isEditable = editable;
        refreshDrawableState();
    }
}
