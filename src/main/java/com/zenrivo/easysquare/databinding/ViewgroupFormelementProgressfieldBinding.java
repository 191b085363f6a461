/*
 * Binds a progress-field layout whose root is a RelativeLayout and whose single required child is
 * a ProgressBar. Both inflate methods end in bind, which finds that child by ID and throws with
 * the ID's name when it is absent.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class ViewgroupFormelementProgressfieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressfieldProgress;

  private ViewgroupFormelementProgressfieldBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressfieldProgress) {
    this.rootView = rootView;
    this.progressfieldProgress = progressfieldProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementProgressfieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementProgressfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. The root is added to it below
    // only if attachToParent is true.
    View root = inflater.inflate(R.layout.viewgroup_formelement_progressfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementProgressfieldBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // With only one lookup, the ID left for the error message can only be progressfield_progress.
    missingId: {
      id = R.id.progressfield_progress;
      ProgressBar progressfieldProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressfieldProgress == null) {
        break missingId;
      }

      // Assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ViewgroupFormelementProgressfieldBinding((RelativeLayout) rootView,
          progressfieldProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
