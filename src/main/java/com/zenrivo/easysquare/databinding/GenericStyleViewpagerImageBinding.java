/*
 * Binds the generic_style_viewpager_image layout, a ConstraintLayout root with one ImageView.
 * inflate builds the view tree and hands the root to bind. bind finds the image by id and throws
 * if it is absent; otherwise it casts the root and wraps both.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class GenericStyleViewpagerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewViewpager;

  private GenericStyleViewpagerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewViewpager) {
    this.rootView = rootView;
    this.imageViewViewpager = imageViewViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleViewpagerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleViewpagerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters only; attaching happens through addView,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.generic_style_viewpager_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleViewpagerImageBinding bind(@NonNull View rootView) {
    // The lookup searches below the root only, so a root that itself carries this id does not
    // satisfy it.
    int id = R.id.imageViewViewpager;
    ImageView imageViewViewpager = ViewBindings.findChildViewById(rootView, id);
    if (imageViewViewpager == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The ConstraintLayout cast happens only after the image is found, so a missing image is
    // reported before a wrong root type.
    return new GenericStyleViewpagerImageBinding((ConstraintLayout) rootView, imageViewViewpager);
  }
}
