/*
 * Maps the image-field form layout to a holder rooted at an ImageFieldViewGroup, with typed
 * references to its file list, lock icon, placeholder text, title text and tooltip include.
 * inflate builds the tree from the layout and passes the root to bind. bind resolves the five
 * children in a fixed order, hands the tooltip include to IncludeTooltipButtonBinding, then calls
 * the private constructor. A missing child, or a root of another class, makes bind throw instead
 * of returning a partial holder.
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
import com.zenrivo.easysquare.controller.imagefieldcontroller.ImageFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementImagefieldBinding implements ViewBinding {
  @NonNull
  private final ImageFieldViewGroup rootView;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final IconTextView lockIcon;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final EsqTextView titleText;

  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is null.
   */
  private ViewgroupFormelementImagefieldBinding(@NonNull ImageFieldViewGroup rootView,
      @NonNull RecyclerView fileList, @NonNull IconTextView lockIcon,
      @NonNull TextView placeholderText, @NonNull EsqTextView titleText,
      @NonNull IncludeTooltipButtonBinding tooltipContainer) {
    this.rootView = rootView;
    this.fileList = fileList;
    this.lockIcon = lockIcon;
    this.placeholderText = placeholderText;
    this.titleText = titleText;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public ImageFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementImagefieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementImagefieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewgroup_formelement_imagefield, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementImagefieldBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null result breaks here to the throw; only a run that finds all five children reaches
    // the return.
    missingId: {
      id = R.id.file_list;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.placeholder_text;
      TextView placeholderText = ViewBindings.findChildViewById(rootView, id);
      if (placeholderText == null) {
        break missingId;
      }

      id = R.id.title_text;
      EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tooltip_container;
      View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      return new ViewgroupFormelementImagefieldBinding((ImageFieldViewGroup) rootView, fileList,
          lockIcon, placeholderText, titleText, binding_tooltipContainer);
    }
    // If only placeholder_text is missing, the two lookups before it succeed and id still holds
    // R.id.placeholder_text, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
