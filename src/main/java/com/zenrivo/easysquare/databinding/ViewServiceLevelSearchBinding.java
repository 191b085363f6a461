/*
 * Binds the view_service_level_search layout: a ConstraintLayout root with an
 * AutoCompleteTextView, a FrameLayout separator and a TextInputLayout. inflate builds the tree,
 * and bind resolves the three children by id in order. bind stops at the first absent child and
 * throws with its resource name. The root itself serves as serviceLevelSearchLayout, so that field
 * and getRoot return the same object.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;

public final class ViewServiceLevelSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView resultDropDown;

  @NonNull
  public final FrameLayout searchfieldSeparator;

  @NonNull
  public final ConstraintLayout serviceLevelSearchLayout;

  @NonNull
  public final TextInputLayout tilServiceLevelSearch;

  private ViewServiceLevelSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView resultDropDown, @NonNull FrameLayout searchfieldSeparator,
      @NonNull ConstraintLayout serviceLevelSearchLayout,
      @NonNull TextInputLayout tilServiceLevelSearch) {
    this.rootView = rootView;
    this.resultDropDown = resultDropDown;
    this.searchfieldSeparator = searchfieldSeparator;
    this.serviceLevelSearchLayout = serviceLevelSearchLayout;
    this.tilServiceLevelSearch = tilServiceLevelSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewServiceLevelSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewServiceLevelSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind sees the layout root; attaching happens afterwards if asked.
    View root = inflater.inflate(R.layout.view_service_level_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewServiceLevelSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run resultDropDown, then searchfield_separator, then tilServiceLevelSearch, and
      // the first null one is the id named in the error.
      id = com.easysquare.live.dawonia.R.id.resultDropDown;
      AutoCompleteTextView resultDropDown = ViewBindings.findChildViewById(rootView, id);
      if (resultDropDown == null) {
        break missingId;
      }

      id = R.id.searchfield_separator;
      FrameLayout searchfieldSeparator = ViewBindings.findChildViewById(rootView, id);
      if (searchfieldSeparator == null) {
        break missingId;
      }

      // Not looked up: the root is cast and reused, so no id is assigned for it. A root of the
      // wrong type throws ClassCastException here rather than a missing-id error.
      ConstraintLayout serviceLevelSearchLayout = (ConstraintLayout) rootView;

      id = com.easysquare.live.dawonia.R.id.tilServiceLevelSearch;
      TextInputLayout tilServiceLevelSearch = ViewBindings.findChildViewById(rootView, id);
      if (tilServiceLevelSearch == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object as serviceLevelSearchLayout.
      return new ViewServiceLevelSearchBinding((ConstraintLayout) rootView, resultDropDown,
          searchfieldSeparator, serviceLevelSearchLayout, tilServiceLevelSearch);
    }
    // id holds whichever lookup failed; getResourceName formats it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
