/*
 * An image view that adds custom required and editable drawable states so selectors can style it;
 * each setter stores its flag and refreshes the drawable state.
 */
package com.zenrivo.easysquare.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenrivo.easysquare.R;

public class EsqImageView extends AppCompatImageView {
    private static final int[] STATE_EDITABLE = {R.attr.state_editable};
    private static final int[][] STATE_REQUIRED = {{R.attr.state_required}, {-R.attr.state_required}};

    private boolean isRequired, isEditable;


    public EsqImageView(Context context) {
        super(context);
    }

    public EsqImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsqImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    public int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved because up to two states are merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        // One of state_required or its negated id is always merged, so a view that is not required
        // carries the negated value.
        mergeDrawableStates(drawableState, isRequired ? STATE_REQUIRED[0] : STATE_REQUIRED[1]);

        if (isEditable) {
            mergeDrawableStates(drawableState, STATE_EDITABLE);
        }
        return drawableState;
    }
}
