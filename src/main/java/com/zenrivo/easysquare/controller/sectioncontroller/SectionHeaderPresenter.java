/*
 * Presents a section header and handles adding and removing copies of sections. On attach, the
 * view shows its add and remove icons according to whether the section is copyable or is a copy,
 * and then shows its subtitle. Both edits change the parent sheet, report to the edit session and
 * re-index the form.
 */
package com.zenrivo.easysquare.controller.sectioncontroller;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.usecases.box.FormActivity;

public class SectionHeaderPresenter extends BaseFieldPresenter<SectionHeaderView> {
    private Section fieldModel;
    private SectionHeaderView view;

    SectionHeaderPresenter(Section fieldModel, String sessionId) {
        super(fieldModel, sessionId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(SectionHeaderView view) {
        this.view = view;
        view.initView();
        view.initAddIcon(fieldModel.isCopyable());
        view.initRemoveIcon(fieldModel.isCopy());
        super.attachView(view);
        updateView();
    }

    @Override
    protected void updateView() {
        view.updateSubTitleTextView(fieldModel.getSubtitle());
        super.updateView();
    }

    /**
     * creates a copy
     */
    void addCopyableSectionButtonPressed() {
        Section sectionCopy = fieldModel.makeCopyForSectionAdding();
        // The parent must be a Sheet, or the cast throws ClassCastException.
        Sheet sheet = (Sheet) fieldModel.getParent();
        // The copy goes directly after the original: a section at index 2 gets its copy at index
        // 3.
        sheet.insertSubElementAtIndex(sectionCopy, sheet.getIndexOfSection(fieldModel) + 1);
        editSession.fieldValueEdited(sheet, EditChange.withCopySection(fieldModel));
        editSession.reIndexParentForm();
        // The form screen is refreshed only when the view's context is a FormActivity.
        if (view.getContext() != null && view.getContext() instanceof FormActivity) {
            ((FormActivity) view.getContext()).updateFormFragment();
        }
        sheet.prepareData();
    }

    /**
     * removes the section or shows a dialog which asks the user about the deletion
     */
    void removeCopyableSectionButtonPressed() {
        // A filled-out section needs confirmation through the view's dialog, whose confirm action
        // calls removeSection; an unfilled one is removed at once.
        if (fieldModel.isFilledOut()) {
            view.showDeleteConfirmationDialog();
        } else {
            removeSection();
        }
    }

    /**
     * removes the section
     */
    void removeSection() {
        Sheet sheet = (Sheet) fieldModel.getParent();
        sheet.removeSubElement(fieldModel);
        editSession.fieldValueEdited(sheet, EditChange.withRemoveSection(fieldModel));
        editSession.reIndexParentForm();
    }
}
