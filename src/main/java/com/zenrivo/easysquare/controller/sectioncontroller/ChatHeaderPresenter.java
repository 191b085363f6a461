/*
 * Presents a chat-style section header: it keeps the attached view, initialises it before the base
 * attachment, then writes the section's chat subtitle and alignment into it ahead of the base
 * presenter's own update.
 */
package com.zenrivo.easysquare.controller.sectioncontroller;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.forms.Section;

public class ChatHeaderPresenter extends BaseFieldPresenter<ChatHeaderView> {

    private final Section fieldModel;

    private ChatHeaderView view;

    ChatHeaderPresenter(Section fieldModel, String sessionId) {
        super(fieldModel, sessionId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(ChatHeaderView view) {
        // Stored here because updateView calls the view directly.
        this.view = view;
        view.initView();
        super.attachView(view);
        updateView();
    }

    @Override
    protected void updateView() {
        view.updateSubTitleTextView(fieldModel.getChatSubtitle(), fieldModel.getAlignment());
        super.updateView();
    }
}
