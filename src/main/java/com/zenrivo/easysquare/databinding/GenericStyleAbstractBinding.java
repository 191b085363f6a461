/*
 * Binds a layout whose root is itself the only bound view. The root TextView is stored both as the
 * root and as textViewGenericStyleAbstract. So bind needs no child lookup and has no missing-id
 * case.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrivo.easysquare.R;

public final class GenericStyleAbstractBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewGenericStyleAbstract;

  private GenericStyleAbstractBinding(@NonNull TextView rootView,
      @NonNull TextView textViewGenericStyleAbstract) {
    this.rootView = rootView;
    this.textViewGenericStyleAbstract = textViewGenericStyleAbstract;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleAbstractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.generic_style_abstract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleAbstractBinding bind(@NonNull View rootView) {
    // Checks the annotated parameter at run time. Without this check, a null would pass both casts
    // unchanged and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView. Both fields then refer to this one
    // object, so changing one changes what the other shows.
    TextView textViewGenericStyleAbstract = (TextView) rootView;

    return new GenericStyleAbstractBinding((TextView) rootView, textViewGenericStyleAbstract);
  }
}
