/*
 * Binds a list of attached files to RecyclerView rows, each showing a type icon, a delete icon,
 * the file name, a formatted size and an optional date. The adapter keeps its own copy of the list
 * and one editable flag; updateFileList and setEditable replace them and redraw every row. Taps on
 * the type icon or the info area go to the presenter's openFile, and taps on the delete icon go to
 * deleteIconTriggered, so the adapter never changes the list itself.
 */
package com.zenrivo.easysquare.controller.attachmentcontroller;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for handling the list of attached files from the model.
 */
class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.FileViewHolder> {

    /**
     * Rows come only from this copy, so changes to the caller's list show up only after
     * updateFileList is called again.
     */
    private List<AttachedFile> fileList = new ArrayList<>();
    private AttachmentFieldPresenter presenter;
    private Context context;
    /**
     * Starts false, so rows are bound as not editable until setEditable(true) is called.
     */
    private boolean isEnabled;

    AttachmentAdapter(List<AttachedFile> fileList, Context context, AttachmentFieldPresenter presenter) {
        // The elements are copied into the adapter's own list instead of keeping the caller's list
        // object.
        this.fileList.addAll(fileList);
        this.presenter = presenter;
        this.context = context;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        final AttachedFile data = fileList.get(position);
        // A null entry is skipped, so a recycled holder keeps whatever its previous binding set.
        if (data != null) {
            if (holder.fileTypeIcon != null) {
                // Holders are recycled, so the flags, visibility and listeners are set again on
                // every bind rather than once at creation.
                holder.fileTypeIcon.setRequired(false);
                holder.fileTypeIcon.setEditable(isEnabled); // update according to parent
                holder.fileTypeIcon.setVisibility(View.VISIBLE);
                holder.fileTypeIcon.setIcon(data.getTypeIconName());
                // The listener captures this row's file; a later bind of the same holder replaces
                // it.
                holder.fileTypeIcon.setOnClickListener(v -> presenter.openFile(data, v));
            }
            if (holder.fileDeleteIcon != null) {
                holder.fileDeleteIcon.setRequired(false);
                holder.fileDeleteIcon.setEditable(isEnabled); // update according to parent
                holder.fileDeleteIcon.setVisibility(View.VISIBLE);
                holder.fileDeleteIcon.setOnClickListener(v -> presenter.deleteIconTriggered(data));
            }
            // The text is filled only when the layout provides all three text views.
            if (holder.fileName != null && holder.fileSize != null && holder.fileDate != null) {
                // The date stays empty when the file has no local date-time; otherwise it is
                // formatted with the attachment date pattern and inserted into the date template.
                String date = "";
                if (data.getLocalDateTime() != null) {
                    date = String.format(context.getString(R.string.attachment_date), EasysquareDateFormatter.getFormattedString(data.getLocalDateTime(), context.getString(R.string.date_format_attachment)));
                }
                String name = data.getName();
                // getSize() is unboxed here, so every file needs a non-null size; Formatter turns
                // the byte count into a short human-readable form before it goes into the size
                // template.
                String size = String.format(context.getString(R.string.attachment_size), Formatter.formatShortFileSize(context, data.getSize().longValue()));
                holder.fileName.setText(name);
                // Both lines are hidden only when both strings are empty; the size string comes
                // from a format template, so it is empty only if that template formats to nothing.
                if (size.isEmpty() && date.isEmpty()) {
                    holder.fileSize.setVisibility(View.GONE);
                    holder.fileDate.setVisibility(View.GONE);
                } else {
                    holder.fileSize.setText(size);
                    holder.fileDate.setText(date);
                }
                holder.fileName.setEditable(isEnabled); // update according to parent
                holder.fileSize.setEditable(isEnabled); // update according to parent
                holder.fileDate.setEditable(isEnabled); // update according to parent
            }
            if (holder.fileInfoContainer != null) {
                holder.fileInfoContainer.setOnClickListener(v -> presenter.openFile(data, v));
            }
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    /**
     * Update the file list data and refresh view via notifyDataSetChanged().
     *
     * @param fileList The file list that stores the attached files.
     */
    void updateFileList(List<AttachedFile> fileList) {
        this.fileList.clear();
        this.fileList.addAll(fileList);
        // notifyDataSetChanged rebinds every row without item animations, because no per-item
        // change is computed.
        notifyDataSetChanged();
    }

    /**
     * Set if view can be edited.
     *
     * @param isEditable the editable status.
     */
    public void setEditable(boolean isEditable) {
        isEnabled = isEditable;
        // The flag is read only in onBindViewHolder, so a full rebind is needed to apply it to
        // rows already on screen.
        notifyDataSetChanged();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fileInfoContainer;
        IconTextView fileTypeIcon;
        IconTextView fileDeleteIcon;
        EsqTextView fileName;
        EsqTextView fileSize;
        EsqTextView fileDate;

        /**
         * findViewById returns null for an id the row layout lacks, which is why onBindViewHolder
         * null-checks each view.
         */
        FileViewHolder(View itemView) {
            super(itemView);
            fileInfoContainer = itemView.findViewById(R.id.file_info_container);
            fileTypeIcon = itemView.findViewById(R.id.file_type_icon);
            fileDeleteIcon = itemView.findViewById(R.id.file_delete_icon);
            fileName = itemView.findViewById(R.id.file_name);
            fileSize = itemView.findViewById(R.id.file_size);
            fileDate = itemView.findViewById(R.id.file_date);
        }
    }
}
