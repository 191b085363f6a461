/*
 * Wraps the include_toolbar layout, whose root is itself an androidx Toolbar. There are no child
 * lookups, so bind only checks for null and casts. The root is exposed through getRoot and through
 * the easyToolbar field, and both are the same Toolbar.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zenrivo.easysquare.R;

public final class IncludeToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * The same object as rootView, so setting a title through easyToolbar or through getRoot()
   * changes the one toolbar.
   */
  @NonNull
  public final Toolbar easyToolbar;

  private IncludeToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar easyToolbar) {
    this.rootView = rootView;
    this.easyToolbar = easyToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToolbarBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root from being stored in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an androidx.appcompat.widget.Toolbar, not the platform Toolbar; a root of
    // any other class fails here with ClassCastException.
    Toolbar easyToolbar = (Toolbar) rootView;

    return new IncludeToolbarBinding((Toolbar) rootView, easyToolbar);
  }
}
