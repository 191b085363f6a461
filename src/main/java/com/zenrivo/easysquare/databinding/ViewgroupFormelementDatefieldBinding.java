/*
 * Gives the date-field form layout typed access to its children. inflate creates the tree from the
 * layout resource and always ends in bind. bind checks date_view, lock_icon, title_text and
 * tooltip_container in that order before constructing the holder, and exposes the tooltip include
 * through its own IncludeTooltipButtonBinding rather than as a plain view. Binding needs the top
 * element to be a DateFieldViewGroup and fails on the first absent child.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.datefieldcontroller.DateFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementDatefieldBinding implements ViewBinding {
  @NonNull
  private final DateFieldViewGroup rootView;

  @NonNull
  public final EsqTextView dateView;

  @NonNull
  public final IconTextView lockIcon;

  @NonNull
  public final EsqTextView titleText;

  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  private ViewgroupFormelementDatefieldBinding(@NonNull DateFieldViewGroup rootView,
      @NonNull EsqTextView dateView, @NonNull IconTextView lockIcon,
      @NonNull EsqTextView titleText, @NonNull IncludeTooltipButtonBinding tooltipContainer) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.lockIcon = lockIcon;
    this.titleText = titleText;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public DateFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementDatefieldBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and attaches nothing, so the caller must add
    // the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementDatefieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; attaching happens below, so the returned root is always the
    // layout's own root view.
    View root = inflater.inflate(R.layout.viewgroup_formelement_datefield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementDatefieldBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups break out of this labeled block on the first null and skip the constructor call.
    missingId: {
      id = R.id.date_view;
      EsqTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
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
      // Child lookups inside the tooltip include are left to that binding's bind.
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      return new ViewgroupFormelementDatefieldBinding((DateFieldViewGroup) rootView, dateView,
          lockIcon, titleText, binding_tooltipContainer);
    }
    // For a layout lacking only title_text, id holds R.id.title_text at this point, and that is
    // the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
