/*
 * Binds a meta-information row: a RelativeLayout root holding address and distance TextViews, with
 * the root also exposed as relativeLayoutMetaInformation. Both inflate overloads delegate to bind.
 * bind casts the root first, then checks the two text views in order, and throws a
 * NullPointerException naming the first absent id.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class GenericStyleMetaInformationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, not a child view.
   */
  @NonNull
  public final RelativeLayout relativeLayoutMetaInformation;

  @NonNull
  public final TextView textViewGenericStyleAddress;

  @NonNull
  public final TextView textViewGenericStyleDistance;

  /**
   * Private, so instances come only from bind once both text views have been found.
   */
  private GenericStyleMetaInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayoutMetaInformation,
      @NonNull TextView textViewGenericStyleAddress,
      @NonNull TextView textViewGenericStyleDistance) {
    this.rootView = rootView;
    this.relativeLayoutMetaInformation = relativeLayoutMetaInformation;
    this.textViewGenericStyleAddress = textViewGenericStyleAddress;
    this.textViewGenericStyleDistance = textViewGenericStyleDistance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleMetaInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleMetaInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards. attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.generic_style_meta_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleMetaInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when the texts are also missing. The root is taken by cast because findChildViewById
      // searches only below rootView.
      RelativeLayout relativeLayoutMetaInformation = (RelativeLayout) rootView;

      id = R.id.textViewGenericStyle_address;
      // A view under this id that is not a TextView fails with ClassCastException at this
      // assignment.
      TextView textViewGenericStyleAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewGenericStyleAddress == null) {
        break missingId;
      }

      id = R.id.textViewGenericStyle_distance;
      // If only the distance view is absent, the address check passes and the break leaves id as
      // textViewGenericStyle_distance. If both are absent, the address id is reported.
      TextView textViewGenericStyleDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewGenericStyleDistance == null) {
        break missingId;
      }

      return new GenericStyleMetaInformationBinding((RelativeLayout) rootView,
          relativeLayoutMetaInformation, textViewGenericStyleAddress, textViewGenericStyleDistance);
    }
    // id is assigned before each break, which Java's definite-assignment rule needs for this line
    // to compile. Any added check must set id before its own break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
