/*
 * Adds the shown contact text and the clear icon's visibility to the field contract.
 */
package com.zenrivo.easysquare.controller.contactfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;

interface ContactFieldView extends BaseFieldView {

    void updateContactView(String text);

    void updateClearIconVisibility();
}
