/*
 * A field view that shows the attachment list in a RecyclerView with a validation message and
 * serves as the view side for the presenter. createPresenter builds the presenter from the model
 * given to setModelData, so setModelData must come first, and later calls return the same
 * instance. The adapter is created on the first updateFileList after initView has found the list,
 * and it gets the presenter so row taps reach it; later calls only swap the data. Editable state
 * is passed on to the adapter so the rows redraw with it.
 */
package com.zenrivo.easysquare.controller.attachmentcontroller;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.controller.common.CustomizableDivider;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.usecases.common.DialogManager;

import java.util.List;

public class AttachmentFieldViewGroup extends EsqFieldViewGroup<AttachmentFieldView, AttachmentFieldPresenter> implements AttachmentFieldView {

    /**
     * Cached so createPresenter always returns the same instance.
     */
    private AttachmentFieldPresenter presenter;
    private RecyclerView fileList;
    private TextView invalidMessageView;
    private AttachmentField modelData;

    private AttachmentAdapter adapter;

    public AttachmentFieldViewGroup(Context context) {
        super(context);
    }

    public AttachmentFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachmentFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTouchExecuteMainTask() {

    }

    @Override
    public AttachmentFieldPresenter createPresenter() {
        if (presenter == null) {
            // modelData is null here unless setModelData was called before.
            presenter = new AttachmentFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement modelData) {
        this.modelData = (AttachmentField) modelData;
    }

    @Override
    public void initView() {
        super.initView();
        // Until initView runs, these fields are null and updateFileList and
        // updateErrorMessageTextView do nothing.
        fileList = findViewById(R.id.file_list);
        invalidMessageView = findViewById(R.id.invalid_msg_text);
    }

    @Override
    public void updateTitleView(String title) {
        // An empty title keeps whatever text the title view already shows.
        if (titleTextView != null && !title.isEmpty()) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void updatePlaceholderView(String placeholder) {
        if (titleTextView != null) {
            titleTextView.setHint(placeholder);
        }
    }

    @Override
    public void updateEditableState(boolean isEditable) {
        super.updateEditableState(isEditable);
        // No adapter exists before the first updateFileList, so the state is not passed on then.
        if (adapter != null) {
            adapter.setEditable(isEditable);
        }
        if (titleTextView != null) {
            // The title background is set to the clear color after the base class applies editable
            // and required styling.
            titleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));
        }
    }

    @Override
    public void updateRequiredState(boolean isRequired) {
        super.updateRequiredState(isRequired);
        if (titleTextView != null) {
            titleTextView.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));
        }
    }

    // hides the file list if there is no element in it.
    @Override
    public void updateVisibilityState(boolean isVisible) {
        super.updateVisibilityState(isVisible);
        if (fileList != null && adapter != null) {
            // The list is hidden when the adapter has no rows; this is evaluated only here, not
            // when the file list changes.
            fileList.setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void updateFileList(List<AttachedFile> fileList) {
        if (this.fileList != null) {
            if (adapter == null) {
                Context context = getContext();
                LinearLayoutManager layout = new LinearLayoutManager(context);
                // The adapter gets the presenter so row taps reach openFile and
                // deleteIconTriggered.
                adapter = new AttachmentAdapter(fileList, context, presenter);
                this.fileList.setLayoutManager(layout);
                // The layout manager and divider are set only when the adapter is created, so
                // decorations do not stack on later updates.
                this.fileList.addItemDecoration(new CustomizableDivider(getContext(), DividerItemDecoration.HORIZONTAL));
                this.fileList.setAdapter(adapter);
            } else {
                adapter.updateFileList(fileList);
            }
        }
    }

    @Override
    public void updateErrorMessageTextView(final String errorMsg) {
        if (invalidMessageView != null) {
            // An empty message hides the view instead of leaving an empty gap.
            invalidMessageView.setVisibility(errorMsg.isEmpty() ? GONE : VISIBLE);
            invalidMessageView.setText(errorMsg);
        }
    }

    @Override
    public void confirmFileDeletion(AttachedFile file) {
        Resources resources = getResources();
        // Only the delete button has a listener, and it calls removeAttachedFile with this file.
        DialogManager.showDialog(getContext(),
                resources.getString(R.string.attachment_dialogtitle),
                String.format(resources.getString(R.string.attachment_dialogtext), file.getName()),
                resources.getString(R.string.general_delete),
                resources.getString(R.string.general_cancel),
                (dialog, which) -> presenter.removeAttachedFile(file), null);
    }
}
