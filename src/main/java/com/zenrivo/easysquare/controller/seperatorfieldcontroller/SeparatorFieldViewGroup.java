/*
 * Renders a separator form element as an empty vertical gap whose height grows with the element's
 * line count. setModelData casts and stores the model, and initView reads it, so setModelData must
 * run before initView. createPresenter builds a new presenter on each call. Touches do nothing.
 */
package com.zenrivo.easysquare.controller.seperatorfieldcontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.SeparatorField;

public class SeparatorFieldViewGroup extends EsqFieldViewGroup<SeparatorFieldView, SeparatorFieldPresenter> implements SeparatorFieldView {

    private SeparatorField separatorField;

    public SeparatorFieldViewGroup(Context context) {
        super(context);
    }

    public SeparatorFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeparatorFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SeparatorFieldPresenter createPresenter() {
        return new SeparatorFieldPresenter();
    }

    @Override
    public void setModelData(BaseElement baseElement) {
        separatorField = (SeparatorField) baseElement;
    }

    @Override
    public void initView() {
        int lineHeight = getResources().getDimensionPixelSize(R.dimen.seperator_line_height);
        View container = findViewById(R.id.seperatorfield_view);
        // The height is the line count times the dimension in pixels. For example, 3 lines at 4 px
        // gives 12 px, and 0 lines collapses the container to 0 px. The existing layout params
        // object is edited in place rather than replaced.
        container.getLayoutParams().height = separatorField.getNumLines() * lineHeight;
    }

    @Override
    public void onTouchExecuteMainTask() {

    }
}
