package com.zenrivo.easysquare.controller.debugcontroller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.FormElement;

public class DebugFormViewGroup extends EsqFieldViewGroup<DebugFormView, DebugFormPresenter> implements DebugFormView {

    private FormElement baseModelData;
    /**
     * The field is static, so the colour sequence continues across all instances and screens for
     * as long as the process lives.
     */
    private static int debugBackground = 0;


    public DebugFormViewGroup(Context context) {
        super(context);
    }

    public DebugFormViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugFormViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public DebugFormPresenter createPresenter() {
        return new DebugFormPresenter();
    }

    @Override
    public void setModelData(BaseElement modelData) {
        baseModelData = (FormElement) modelData;
    }


    @Override
    public void initView() {
        // setModelData must run first, because this line reads the model without a null check.
        String className = baseModelData.getClass().getSimpleName();
        ((TextView)findViewById(R.id.debugfield_textview)).setText(TextUtils.isEmpty(baseModelData.getTitle()) ? "No title for debug field -> " + className : baseModelData.getTitle());

        // The counter is incremented before the colour is chosen, so the first view gets index 1
        // (green) rather than 0 (blue).
        debugBackground++;
        setBackgroundColor(getNextBackgroundColor());
    }

    @Override
    public void onTouchExecuteMainTask() {

    }

    private int getNextBackgroundColor() {
        int colorToReturn;
        // Cycles through five colours: indexes 0 to 3 pick blue, green, pink and yellow, and index
        // 4 falls to red in the default branch.
        switch (debugBackground % 5){
            case 0:
                colorToReturn = ContextCompat.getColor(getContext(), R.color.debugBlueTransparent);
                break;
            case 1:
                colorToReturn = ContextCompat.getColor(getContext(), R.color.debugGreenTransparent);
                break;
            case 2:
                colorToReturn = ContextCompat.getColor(getContext(), R.color.debugPinkTransparent);
                break;
            case 3:
                colorToReturn = ContextCompat.getColor(getContext(), R.color.debugYellowTransparent);
                break;
            default:
                colorToReturn = ContextCompat.getColor(getContext(), R.color.debugRedTransparent);
        }
        return colorToReturn;
    }
}
