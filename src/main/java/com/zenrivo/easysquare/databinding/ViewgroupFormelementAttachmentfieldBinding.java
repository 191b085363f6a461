/*
 * Holds direct references to the views of the attachment-field layout: the file list, validation
 * message, lock icon, title and an included tooltip. Callers can then reach these views without
 * repeated lookups. Construction goes through inflate, which builds the layout and hands its root
 * to bind. bind looks up each required child in a fixed order and either builds the holder or
 * throws an exception naming the first absent ID. Every field is final and is set once in the
 * private constructor.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.attachmentcontroller.AttachmentFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementAttachmentfieldBinding implements ViewBinding {
    @NonNull
    private final AttachmentFieldViewGroup rootView;

    @NonNull
    public final RecyclerView fileList;

    @NonNull
    public final TextView invalidMsgText;

    @NonNull
    public final IconTextView lockIcon;

    @NonNull
    public final EsqTextView titleText;

    @NonNull
    public final IncludeTooltipButtonBinding tooltipContainer;

    private ViewgroupFormelementAttachmentfieldBinding(@NonNull AttachmentFieldViewGroup rootView,
                                                       @NonNull RecyclerView fileList, @NonNull TextView invalidMsgText, @NonNull IconTextView lockIcon,
                                                       @NonNull EsqTextView titleText, @NonNull IncludeTooltipButtonBinding tooltipContainer) {
        this.rootView = rootView;
        this.fileList = fileList;
        this.invalidMsgText = invalidMsgText;
        this.lockIcon = lockIcon;
        this.titleText = titleText;
        this.tooltipContainer = tooltipContainer;
    }

    @Override
    @NonNull
    public AttachmentFieldViewGroup getRoot() {
        // Returns the narrowed root type, so callers get the custom view group without casting.
        return rootView;
    }

    @NonNull
    public static ViewgroupFormelementAttachmentfieldBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the inflated root takes no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewgroupFormelementAttachmentfieldBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // Passing parent lets the inflater build layout params for the parent's type, while false
        // keeps the root detached; attaching happens below only on request. parent must be
        // non-null whenever attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.viewgroup_formelement_attachmentfield, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewgroupFormelementAttachmentfieldBinding bind(@NonNull View rootView) {

        int id;
        // Each lookup stores its ID in id before searching, so when a view is absent the block
        // exits with id still holding that view's ID. For example, if invalid_msg_text is absent,
        // lock_icon and the later IDs are never searched and the error names invalid_msg_text.
        missingId:
        {
            id = R.id.file_list;
            RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
            if (fileList != null) {
                id = R.id.invalid_msg_text;
                TextView invalidMsgText = ViewBindings.findChildViewById(rootView, id);
                if (invalidMsgText != null) {
                    id = R.id.lock_icon;
                    IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
                    if (lockIcon != null) {
                        id = R.id.title_text;
                        EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = R.id.tooltip_container;
                            View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                            if (tooltipContainer != null) {
                                // The include's root is found as a plain View and wrapped in its
                                // own binding; anything that bind throws passes straight out of
                                // this method.
                                IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

                                return new ViewgroupFormelementAttachmentfieldBinding((AttachmentFieldViewGroup) rootView, fileList,
                                        invalidMsgText, lockIcon, titleText, binding_tooltipContainer);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its readable package:type/entry form, so the
        // message can be matched to the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
