/*
 * View contract for a chat-style section header showing a subtitle with its alignment.
 */
package com.zenrivo.easysquare.controller.sectioncontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.forms.Alignment;

interface ChatHeaderView extends BaseFieldView {

    void updateSubTitleTextView(String subtitle, Alignment alignment);
}
