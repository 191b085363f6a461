/*
 * Binds the date-and-quickfilter row: a RelativeLayout root holding a favourite IconTextView and a
 * date TextView, both found by id. The root is exposed twice, through getRoot and through
 * relativeLayoutDateAndQuickFilter. Both inflate overloads delegate to bind, which checks the
 * children in order and throws a NullPointerException naming the first absent id.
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
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class GenericStyleDateAndQuickfilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView iconGenericStyleFavourite;

  /**
   * This is the same object as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout relativeLayoutDateAndQuickFilter;

  @NonNull
  public final TextView textViewGenericStyleDate;

  /**
   * Private so that instances come only from bind, after every required child has been found.
   */
  private GenericStyleDateAndQuickfilterBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView iconGenericStyleFavourite,
      @NonNull RelativeLayout relativeLayoutDateAndQuickFilter,
      @NonNull TextView textViewGenericStyleDate) {
    this.rootView = rootView;
    this.iconGenericStyleFavourite = iconGenericStyleFavourite;
    this.relativeLayoutDateAndQuickFilter = relativeLayoutDateAndQuickFilter;
    this.textViewGenericStyleDate = textViewGenericStyleDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleDateAndQuickfilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleDateAndQuickfilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind sees the bare root; attaching with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.generic_style_date_and_quickfilter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleDateAndQuickfilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iconGenericStyle_favourite;
      // findChildViewById returns the type the variable expects. A view of some other class under
      // this id therefore fails with ClassCastException at this assignment, not with the
      // missing-view error.
      IconTextView iconGenericStyleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (iconGenericStyleFavourite == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById searches only below rootView. This
      // cast comes after the favourite check, so a missing icon is reported before a wrong root
      // type.
      RelativeLayout relativeLayoutDateAndQuickFilter = (RelativeLayout) rootView;

      id = R.id.textViewGenericStyle_date;
      TextView textViewGenericStyleDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewGenericStyleDate == null) {
        break missingId;
      }

      return new GenericStyleDateAndQuickfilterBinding((RelativeLayout) rootView,
          iconGenericStyleFavourite, relativeLayoutDateAndQuickFilter, textViewGenericStyleDate);
    }
    // If both the icon and the date are absent, the message names iconGenericStyle_favourite,
    // because id still holds that value at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
