/*
 * Binds a separator layout, rooted in a SeparatorFieldViewGroup, to one required child kept as a
 * plain View. Both inflate overloads end in bind, which throws with the child's resource name if
 * it is absent.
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
import com.zenrivo.easysquare.controller.seperatorfieldcontroller.SeparatorFieldViewGroup;

public final class ViewgroupFormelementSeparatorBinding implements ViewBinding {
  @NonNull
  private final SeparatorFieldViewGroup rootView;

  /**
   * Typed as View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View seperatorfieldView;

  private ViewgroupFormelementSeparatorBinding(@NonNull SeparatorFieldViewGroup rootView,
      @NonNull View seperatorfieldView) {
    this.rootView = rootView;
    this.seperatorfieldView = seperatorfieldView;
  }

  @Override
  @NonNull
  public SeparatorFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given; adding to it happens only on request.
    View root = inflater.inflate(R.layout.viewgroup_formelement_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementSeparatorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // With a single lookup, a failure here always reports seperatorfield_view.
    missingId: {
      id = R.id.seperatorfield_view;
      View seperatorfieldView = ViewBindings.findChildViewById(rootView, id);
      if (seperatorfieldView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a SeparatorFieldViewGroup, or it throws
      // ClassCastException.
      return new ViewgroupFormelementSeparatorBinding((SeparatorFieldViewGroup) rootView,
          seperatorfieldView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
