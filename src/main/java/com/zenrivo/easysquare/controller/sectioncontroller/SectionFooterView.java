/*
 * View contract for a section footer whose only content is text.
 */
package com.zenrivo.easysquare.controller.sectioncontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface SectionFooterView extends BaseFieldView {

    void updateFooterTextView(String footer);
}
