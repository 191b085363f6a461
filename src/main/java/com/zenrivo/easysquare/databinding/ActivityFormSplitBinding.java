/*
 * Binds the activity_form_split layout, which has a LinearLayout root, to a holder exposing two
 * ConstraintLayout containers, a RelativeLayout and a ViewPagerNoSwipe pager. Callers inflate
 * through either overload or bind an existing root. bind looks up all four children in declaration
 * order, and the first one that is absent stops binding with a NullPointerException naming its id.
 * Every field is required, so a built instance never holds null views.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.box.ViewPagerNoSwipe;

public final class ActivityFormSplitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout containerFlf;

  @NonNull
  public final ConstraintLayout containerFlfCollective;

  @NonNull
  public final RelativeLayout listShadow;

  @NonNull
  public final ViewPagerNoSwipe viewPager;

  private ActivityFormSplitBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerFlf,
      @NonNull ConstraintLayout containerFlfCollective, @NonNull RelativeLayout listShadow,
      @NonNull ViewPagerNoSwipe viewPager) {
    this.rootView = rootView;
    this.containerFlf = containerFlf;
    this.containerFlfCollective = containerFlfCollective;
    this.listShadow = listShadow;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_form_split, parent, false);
    // A non-null parent is required when attachToParent is true; the inflater above only borrowed
    // parent for layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormSplitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // The four lookups share id. For example, if container_flf and container_flf_collective exist
    // but list_shadow does not, the break leaves id at list_shadow and view_pager is never
    // searched.
    missingId: {
      id = R.id.container_flf;
      ConstraintLayout containerFlf = ViewBindings.findChildViewById(rootView, id);
      if (containerFlf == null) {
        break missingId;
      }

      id = R.id.container_flf_collective;
      ConstraintLayout containerFlfCollective = ViewBindings.findChildViewById(rootView, id);
      if (containerFlfCollective == null) {
        break missingId;
      }

      id = R.id.list_shadow;
      RelativeLayout listShadow = ViewBindings.findChildViewById(rootView, id);
      if (listShadow == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPagerNoSwipe viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all children
      // were found.
      return new ActivityFormSplitBinding((LinearLayout) rootView, containerFlf,
          containerFlfCollective, listShadow, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
