/*
 * Binds the carousel_item layout, whose RelativeLayout root holds an ImageView and a ProgressBar.
 * The inflate overloads inflate the layout and hand the result to bind. bind finds both children
 * by id and builds the binding, or throws naming the first id it could not find.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class CarouselItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout carousalItemLayout;

  @NonNull
  public final ImageView carouselImage;

  @NonNull
  public final ProgressBar carouselProgress;

  private CarouselItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout carousalItemLayout, @NonNull ImageView carouselImage,
      @NonNull ProgressBar carouselProgress) {
    this.rootView = rootView;
    this.carousalItemLayout = carousalItemLayout;
    this.carouselImage = carouselImage;
    this.carouselProgress = carouselProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; with attachToParent true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself becomes carousalItemLayout, so that field and getRoot return the same
      // object. This cast runs before any lookup, so a root of another type fails with
      // ClassCastException rather than a missing-id error.
      RelativeLayout carousalItemLayout = (RelativeLayout) rootView;

      // If both children are missing, id still holds carousel_image when the block breaks, so that
      // is the id reported.
      id = R.id.carousel_image;
      ImageView carouselImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = R.id.carousel_progress;
      ProgressBar carouselProgress = ViewBindings.findChildViewById(rootView, id);
      if (carouselProgress == null) {
        break missingId;
      }

      return new CarouselItemBinding((RelativeLayout) rootView, carousalItemLayout, carouselImage,
          carouselProgress);
    }
    // Reached only through a break, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
