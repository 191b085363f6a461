/*
 * Binds the activity_onboarding layout, rooted in a RelativeLayout, to a holder for a ViewPager, a
 * CircleIndicator, a ProgressBar and a ConstraintLayout container. Either inflate overload
 * produces the root and delegates to bind. bind resolves the four children in field order and
 * builds the holder only when all are found. The first absent child aborts binding with a
 * NullPointerException that names it.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenrivo.easysquare.R;

import me.relex.circleindicator.CircleIndicator;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * CircleIndicator comes from an external library; this class only holds the reference and does
   * not attach it to pager.
   */
  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout tileLayoutContainer;

  private ActivityOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleIndicator indicator, @NonNull ViewPager pager,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout tileLayoutContainer) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
    this.progressBar = progressBar;
    this.tileLayoutContainer = tileLayoutContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching follows below so the binding always wraps
    // this layout's root.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // For example, if indicator and pager are found but progress_bar is missing, the break leaves
    // id at progress_bar, tile_layout_container is not searched, and the message names
    // progress_bar.
    missingId: {
      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tile_layout_container;
      ConstraintLayout tileLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tileLayoutContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so a wrong root type shows up as ClassCastException
      // only when every child exists.
      return new ActivityOnboardingBinding((RelativeLayout) rootView, indicator, pager, progressBar,
          tileLayoutContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
