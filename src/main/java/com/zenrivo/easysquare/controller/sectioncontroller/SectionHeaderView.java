/*
 * View contract for a section header: a subtitle, add and remove icons driven by copy flags, and a
 * delete confirmation.
 */
package com.zenrivo.easysquare.controller.sectioncontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface SectionHeaderView extends BaseFieldView {

    void initAddIcon(boolean isCopyable);

    void initRemoveIcon(boolean isCopy);

    void updateSubTitleTextView(String subTitle);

    void showDeleteConfirmationDialog();
}
