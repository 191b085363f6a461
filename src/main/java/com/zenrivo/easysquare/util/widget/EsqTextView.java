/*
 * A text view that exposes its editable and required flags as custom drawable states; each setter
 * stores its flag and makes onCreateDrawableState run again.
 */
package com.zenrivo.easysquare.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenrivo.easysquare.R;

public class EsqTextView extends AppCompatTextView {

    private static final int[] STATE_EDITABLE = {R.attr.state_editable};
    private static final int[] STATE_REQUIRED = {R.attr.state_required};

    /**
     * Both default to false, so a new view has neither custom state.
     */
    private boolean isRequired, isEditable;


    public EsqTextView(Context context) {
        super(context);
    }

    public EsqTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsqTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setRequired(boolean required) {
        isRequired = required;
        refreshDrawableState();
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Room for two states is reserved, matching the most that can be merged below; unlike the
        // image view, nothing is added when a flag is false.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        if (isEditable) {
            mergeDrawableStates(drawableState, STATE_EDITABLE);
        }

        if (isRequired) {
            mergeDrawableStates(drawableState, STATE_REQUIRED);
        }

        return drawableState;
    }
}
