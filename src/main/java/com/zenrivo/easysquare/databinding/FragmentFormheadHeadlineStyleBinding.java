/*
 * Binds a layout whose root is itself a MaterialTextView. inflate loads
 * R.layout.fragment_formhead_headline_style and passes the root to bind, which wraps it without
 * any child lookup, so rootView and textViewHeadlineStyleTitle hold the same object.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;

public final class FragmentFormheadHeadlineStyleBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView textViewHeadlineStyleTitle;

  private FragmentFormheadHeadlineStyleBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView textViewHeadlineStyleTitle) {
    this.rootView = rootView;
    this.textViewHeadlineStyleTitle = textViewHeadlineStyleTitle;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormheadHeadlineStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormheadHeadlineStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout parameters; attaching
    // happens by hand below, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_formhead_headline_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormheadHeadlineStyleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with a ClassCastException rather than a missing-ID
    // message.
    MaterialTextView textViewHeadlineStyleTitle = (MaterialTextView) rootView;

    return new FragmentFormheadHeadlineStyleBinding((MaterialTextView) rootView,
        textViewHeadlineStyleTitle);
  }
}
