package com.zenrivo.easysquare.controller.attachmentcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.forms.AttachedFile;

import java.util.List;

/**
 * Contract the presenter uses to drive the attachment field. Every method is called only while the
 * view is attached.
 */
interface AttachmentFieldView extends BaseFieldView {

    /**
     * Update the field's attachment list.
     *
     * @param fileList The new list of {@link AttachedFile} objects.
     */
    void updateFileList(final List<AttachedFile> fileList);

    /**
     * Update the error message, can also be used to show no errors.
     *
     * @param errorMsg the new error msg.
     */
    void updateErrorMessageTextView(final String errorMsg);

    /**
     * Show a dialog for confirming or declining the deletion of an attached file.
     */
    void confirmFileDeletion(final AttachedFile file);
}
