/*
 * Displays a section's footer text: the view group creates one presenter for the section given to
 * setModelData, and that presenter calls initView and then updateFooterTextView to copy the footer
 * into the text view.
 */
package com.zenrivo.easysquare.controller.sectioncontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.Section;

public class SectionFooterViewGroup extends EsqFieldViewGroup<SectionFooterView, SectionFooterPresenter> implements SectionFooterView {

    private SectionFooterPresenter presenter;
    private TextView footerTextView;
    private Section modelData;

    public SectionFooterViewGroup(Context context) {
        super(context);
    }

    public SectionFooterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionFooterViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SectionFooterPresenter createPresenter() {
        // Reused after the first call; modelData must already be set, because the presenter keeps
        // the value it receives here.
        if (presenter == null) {
            presenter = new SectionFooterPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement baseElement) {
        modelData = (Section) baseElement;
    }

    /**
     * Initialises the view
     */
    public void initView() {
        // Only the footer text view is looked up; the base initView is not called here.
        this.footerTextView = findViewById(R.id.footer_text);
    }

    /**
     * updates the footer textField with the new footer values.
     *
     * @param footer footer text
     */
    @Override
    public void updateFooterTextView(String footer) {
        // Before initView the text view is null, so the footer text is dropped.
        if (null != footerTextView) {
            footerTextView.setText(footer);
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
        //Do nothing
    }

}
