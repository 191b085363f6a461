/*
 * View contract for a sheet field row: icon, subtitle, and an arrow indicator shown or hidden.
 */
package com.zenrivo.easysquare.controller.sheetcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface SheetFieldView extends BaseFieldView {

    void updateIconState(String icon);

    void updateSubTitleView(String subtitle);

    void showOrHideArrowIndicator();
}
