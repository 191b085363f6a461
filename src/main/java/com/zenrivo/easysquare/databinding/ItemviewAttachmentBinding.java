/*
 * Gives typed access to the itemview_attachment layout, which has a RelativeLayout root with three
 * EsqTextViews, two IconTextViews and a LinearLayout container. inflate builds the tree and passes
 * it to bind. bind checks all six children by id in a fixed order before creating the binding, so
 * a binding is never made with a null view field.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ItemviewAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EsqTextView fileDate;

  @NonNull
  public final IconTextView fileDeleteIcon;

  @NonNull
  public final LinearLayout fileInfoContainer;

  @NonNull
  public final EsqTextView fileName;

  @NonNull
  public final EsqTextView fileSize;

  @NonNull
  public final IconTextView fileTypeIcon;

  private ItemviewAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull EsqTextView fileDate, @NonNull IconTextView fileDeleteIcon,
      @NonNull LinearLayout fileInfoContainer, @NonNull EsqTextView fileName,
      @NonNull EsqTextView fileSize, @NonNull IconTextView fileTypeIcon) {
    this.rootView = rootView;
    this.fileDate = fileDate;
    this.fileDeleteIcon = fileDeleteIcon;
    this.fileInfoContainer = fileInfoContainer;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileTypeIcon = fileTypeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value rather than parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.itemview_attachment, parent, false);
    if (attachToParent) {
      // parent must not be null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order from file_date to file_type_icon, and the first null result breaks out
    // with id still set to it. For example, with file_info_container absent, fileDate and
    // fileDeleteIcon are found, then the break reports file_info_container.
    missingId: {
      id = R.id.file_date;
      EsqTextView fileDate = ViewBindings.findChildViewById(rootView, id);
      if (fileDate == null) {
        break missingId;
      }

      id = R.id.file_delete_icon;
      IconTextView fileDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteIcon == null) {
        break missingId;
      }

      id = R.id.file_info_container;
      LinearLayout fileInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoContainer == null) {
        break missingId;
      }

      id = R.id.file_name;
      EsqTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size;
      EsqTextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.file_type_icon;
      IconTextView fileTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeIcon == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a missing child is reported
      // before a wrong root type would be.
      return new ItemviewAttachmentBinding((RelativeLayout) rootView, fileDate, fileDeleteIcon,
          fileInfoContainer, fileName, fileSize, fileTypeIcon);
    }
    // Converts the failed int id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
