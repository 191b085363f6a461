/*
 * Presents a section footer: the attached view is stored, initialised before the base attachment,
 * and then given the section's footer text before the base presenter runs its own update.
 */
package com.zenrivo.easysquare.controller.sectioncontroller;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.forms.Section;

public class SectionFooterPresenter extends BaseFieldPresenter<SectionFooterView> {

    private SectionFooterView view;
    private Section fieldModel;

    SectionFooterPresenter(Section fieldModel, String sessionId) {
        super(fieldModel, sessionId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(SectionFooterView view) {
        this.view = view;
        view.initView();
        super.attachView(view);
        updateView();
    }

    @Override
    protected void updateView() {
        view.updateFooterTextView(fieldModel.getFooter());
        super.updateView();
    }
}
