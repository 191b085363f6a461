/*
 * Binds the activity_image_viewpager layout to a holder for the included toolbar, a ZoomViewPager
 * and a CirclePageIndicator. bind looks up the toolbar include first and wraps it in
 * IncludeToolbarBinding, then finds the pager and the indicator. Any missing one raises a
 * NullPointerException naming its id, and the root must be a RelativeLayout.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.imagefieldcontroller.viewpager.ZoomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public final class ActivityImageViewpagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the include, built during bind; the toolbar's own views are reached through
   * it.
   */
  @NonNull
  public final IncludeToolbarBinding easyToolbar;

  @NonNull
  public final ZoomViewPager imageViewpager;

  @NonNull
  public final CirclePageIndicator imageViewpagerCircleIndicator;

  private ActivityImageViewpagerBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeToolbarBinding easyToolbar, @NonNull ZoomViewPager imageViewpager,
      @NonNull CirclePageIndicator imageViewpagerCircleIndicator) {
    this.rootView = rootView;
    this.easyToolbar = easyToolbar;
    this.imageViewpager = imageViewpager;
    this.imageViewpagerCircleIndicator = imageViewpagerCircleIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_viewpager, parent, false);
    // A true attachToParent with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewpagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    missingId: {
      id = R.id.easy_toolbar;
      // Looked up as a plain View because only the included layout's root is needed here;
      // IncludeToolbarBinding.bind then resolves its children.
      View easyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (easyToolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_easyToolbar = IncludeToolbarBinding.bind(easyToolbar);

      id = R.id.image_viewpager;
      ZoomViewPager imageViewpager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewpager == null) {
        break missingId;
      }

      id = R.id.image_viewpager_circle_indicator;
      // Both the pager and the indicator are required; this class only holds them and does not
      // connect the indicator to the pager.
      CirclePageIndicator imageViewpagerCircleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageViewpagerCircleIndicator == null) {
        break missingId;
      }

      return new ActivityImageViewpagerBinding((RelativeLayout) rootView, binding_easyToolbar,
          imageViewpager, imageViewpagerCircleIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
