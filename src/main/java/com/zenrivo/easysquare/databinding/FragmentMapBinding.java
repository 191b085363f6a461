/*
 * Binds R.layout.fragment_map without looking up any child views, exposing only the root as a
 * plain View, so the layout's root may be of any view class.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrivo.easysquare.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentMapBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only lends layout parameters; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // This null check is the only one, because no child IDs are required and any non-null view
    // binds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentMapBinding(rootView);
  }
}
