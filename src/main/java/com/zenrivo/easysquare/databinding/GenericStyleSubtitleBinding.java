/*
 * Binds the generic_style_subtitle layout, a LinearLayout holding one subtitle TextView. bind
 * needs only one lookup, so it throws directly on failure instead of using a labelled block. The
 * root is exposed both by getRoot and as linearLayoutSubtitle.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class GenericStyleSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutSubtitle;

  @NonNull
  public final TextView textViewGenericStyleSubtitle;

  private GenericStyleSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutSubtitle,
      @NonNull TextView textViewGenericStyleSubtitle) {
    this.rootView = rootView;
    this.linearLayoutSubtitle = linearLayoutSubtitle;
    this.textViewGenericStyleSubtitle = textViewGenericStyleSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.generic_style_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleSubtitleBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a non-LinearLayout root throws ClassCastException even
    // when the text view exists.
    LinearLayout linearLayoutSubtitle = (LinearLayout) rootView;

    // The id has an underscore (textViewGenericStyle_Subtitle) that the field name drops.
    int id = R.id.textViewGenericStyle_Subtitle;
    TextView textViewGenericStyleSubtitle = ViewBindings.findChildViewById(rootView, id);
    if (textViewGenericStyleSubtitle == null) {
      // Turns the id into its resource name for the message; bind never returns a binding without
      // the subtitle view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast a second time for the rootView field, so both fields refer to the same
    // view.
    return new GenericStyleSubtitleBinding((LinearLayout) rootView, linearLayoutSubtitle,
        textViewGenericStyleSubtitle);
  }
}
