/*
 * Binds the views of the generic_style_rows layout to typed final fields: a LinearLayout root,
 * five row containers, four divider views and ten key/value TextViews. The inflate overloads turn
 * the layout resource into a view tree and hand its root to bind. bind looks up each required
 * child by id, casts the root, and passes everything to the private constructor. bind stops at the
 * first child it cannot find and throws, so a returned binding has every field set. The fields are
 * final, so callers change the views themselves, never the references.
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

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private.
 */
public final class GenericStyleRowsBinding implements ViewBinding {
  /**
   * The top-level view of the layout; it is the same object as genericStyleRows, since bind casts
   * the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Four divider views found by id among the root's descendants; they are typed as plain View, so
   * only View methods are available without a cast.
   */
  @NonNull
  public final View genericStyleRow1Divider;

  @NonNull
  public final View genericStyleRow2Divider;

  @NonNull
  public final View genericStyleRow3Divider;

  @NonNull
  public final View genericStyleRow4Divider;

  @NonNull
  public final LinearLayout genericStyleRows;

  /**
   * linearLayoutRow1 through linearLayoutRow5 are looked up under ids with an underscore
   * (linearLayout_row1 and so on); the field names drop it, so search the layout by id, not by
   * field name.
   */
  @NonNull
  public final LinearLayout linearLayoutRow1;

  @NonNull
  public final LinearLayout linearLayoutRow2;

  @NonNull
  public final LinearLayout linearLayoutRow3;

  @NonNull
  public final LinearLayout linearLayoutRow4;

  @NonNull
  public final LinearLayout linearLayoutRow5;

  /**
   * Each of the five rows has a Key and a Value TextView; their ids carry an underscore before Key
   * or Value (tvGenericStyleRow1_Key), which the field names omit.
   */
  @NonNull
  public final TextView tvGenericStyleRow1Key;

  @NonNull
  public final TextView tvGenericStyleRow1Value;

  @NonNull
  public final TextView tvGenericStyleRow2Key;

  @NonNull
  public final TextView tvGenericStyleRow2Value;

  @NonNull
  public final TextView tvGenericStyleRow3Key;

  @NonNull
  public final TextView tvGenericStyleRow3Value;

  @NonNull
  public final TextView tvGenericStyleRow4Key;

  @NonNull
  public final TextView tvGenericStyleRow4Value;

  @NonNull
  public final TextView tvGenericStyleRow5Key;

  @NonNull
  public final TextView tvGenericStyleRow5Value;

  /**
   * Stores the views exactly as bind found them, with no checks of its own; the not-null guarantee
   * comes entirely from bind.
   */
  private GenericStyleRowsBinding(@NonNull LinearLayout rootView,
      @NonNull View genericStyleRow1Divider, @NonNull View genericStyleRow2Divider,
      @NonNull View genericStyleRow3Divider, @NonNull View genericStyleRow4Divider,
      @NonNull LinearLayout genericStyleRows, @NonNull LinearLayout linearLayoutRow1,
      @NonNull LinearLayout linearLayoutRow2, @NonNull LinearLayout linearLayoutRow3,
      @NonNull LinearLayout linearLayoutRow4, @NonNull LinearLayout linearLayoutRow5,
      @NonNull TextView tvGenericStyleRow1Key, @NonNull TextView tvGenericStyleRow1Value,
      @NonNull TextView tvGenericStyleRow2Key, @NonNull TextView tvGenericStyleRow2Value,
      @NonNull TextView tvGenericStyleRow3Key, @NonNull TextView tvGenericStyleRow3Value,
      @NonNull TextView tvGenericStyleRow4Key, @NonNull TextView tvGenericStyleRow4Value,
      @NonNull TextView tvGenericStyleRow5Key, @NonNull TextView tvGenericStyleRow5Value) {
    this.rootView = rootView;
    this.genericStyleRow1Divider = genericStyleRow1Divider;
    this.genericStyleRow2Divider = genericStyleRow2Divider;
    this.genericStyleRow3Divider = genericStyleRow3Divider;
    this.genericStyleRow4Divider = genericStyleRow4Divider;
    this.genericStyleRows = genericStyleRows;
    this.linearLayoutRow1 = linearLayoutRow1;
    this.linearLayoutRow2 = linearLayoutRow2;
    this.linearLayoutRow3 = linearLayoutRow3;
    this.linearLayoutRow4 = linearLayoutRow4;
    this.linearLayoutRow5 = linearLayoutRow5;
    this.tvGenericStyleRow1Key = tvGenericStyleRow1Key;
    this.tvGenericStyleRow1Value = tvGenericStyleRow1Value;
    this.tvGenericStyleRow2Key = tvGenericStyleRow2Key;
    this.tvGenericStyleRow2Value = tvGenericStyleRow2Value;
    this.tvGenericStyleRow3Key = tvGenericStyleRow3Key;
    this.tvGenericStyleRow3Value = tvGenericStyleRow3Value;
    this.tvGenericStyleRow4Key = tvGenericStyleRow4Key;
    this.tvGenericStyleRow4Value = tvGenericStyleRow4Value;
    this.tvGenericStyleRow5Key = tvGenericStyleRow5Key;
    this.tvGenericStyleRow5Value = tvGenericStyleRow5Value;
  }

  /**
   * Returns the LinearLayout root, narrowing the View return type of the ViewBinding interface so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes get no container to resolve
   * against and the root is not attached anywhere; the caller must add it.
   */
  @NonNull
  public static GenericStyleRowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static GenericStyleRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent but passing false lets the root take layout parameters suited to
    // parent without being added yet; the explicit addView below then attaches it only when asked.
    View root = inflater.inflate(R.layout.generic_style_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree has the required ids, including one inflated elsewhere; the
   * root must be a LinearLayout or the cast below throws ClassCastException.
   */
  @NonNull
  public static GenericStyleRowsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path; id holds the id
    // of the lookup that failed, so the message names the first missing view in this order even if
    // others are missing too.
    missingId: {
      id = R.id.genericStyleRow1Divider;
      // ViewBindings.findChildViewById searches only the root's descendants, not the root itself,
      // and returns null when nothing matches.
      View genericStyleRow1Divider = ViewBindings.findChildViewById(rootView, id);
      if (genericStyleRow1Divider == null) {
        break missingId;
      }

      id = R.id.genericStyleRow2Divider;
      View genericStyleRow2Divider = ViewBindings.findChildViewById(rootView, id);
      if (genericStyleRow2Divider == null) {
        break missingId;
      }

      id = R.id.genericStyleRow3Divider;
      View genericStyleRow3Divider = ViewBindings.findChildViewById(rootView, id);
      if (genericStyleRow3Divider == null) {
        break missingId;
      }

      id = R.id.genericStyleRow4Divider;
      View genericStyleRow4Divider = ViewBindings.findChildViewById(rootView, id);
      if (genericStyleRow4Divider == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, because the search skips the root
      // itself; this is also why genericStyleRows and rootView end up as the same object.
      LinearLayout genericStyleRows = (LinearLayout) rootView;

      // Example: if linearLayout_row3 is absent, id is set to that value, the null check breaks
      // out, and the dividers and rows one and two found so far are discarded.
      id = R.id.linearLayout_row1;
      LinearLayout linearLayoutRow1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRow1 == null) {
        break missingId;
      }

      id = R.id.linearLayout_row2;
      LinearLayout linearLayoutRow2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRow2 == null) {
        break missingId;
      }

      id = R.id.linearLayout_row3;
      LinearLayout linearLayoutRow3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRow3 == null) {
        break missingId;
      }

      id = R.id.linearLayout_row4;
      LinearLayout linearLayoutRow4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRow4 == null) {
        break missingId;
      }

      id = R.id.linearLayout_row5;
      LinearLayout linearLayoutRow5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRow5 == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow1_Key;
      // The TextView type comes from the generic return of findChildViewById; a view with the
      // right id but another class fails with ClassCastException here, not with the missing-view
      // error.
      TextView tvGenericStyleRow1Key = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow1Key == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow1_Value;
      TextView tvGenericStyleRow1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow1Value == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow2_Key;
      TextView tvGenericStyleRow2Key = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow2Key == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow2_Value;
      TextView tvGenericStyleRow2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow2Value == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow3_Key;
      TextView tvGenericStyleRow3Key = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow3Key == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow3_Value;
      TextView tvGenericStyleRow3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow3Value == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow4_Key;
      TextView tvGenericStyleRow4Key = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow4Key == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow4_Value;
      TextView tvGenericStyleRow4Value = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow4Value == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow5_Key;
      TextView tvGenericStyleRow5Key = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow5Key == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRow5_Value;
      TextView tvGenericStyleRow5Value = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRow5Value == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the root is cast again for the root
      // field, so it and genericStyleRows point at one view.
      return new GenericStyleRowsBinding((LinearLayout) rootView, genericStyleRow1Divider,
          genericStyleRow2Divider, genericStyleRow3Divider, genericStyleRow4Divider,
          genericStyleRows, linearLayoutRow1, linearLayoutRow2, linearLayoutRow3, linearLayoutRow4,
          linearLayoutRow5, tvGenericStyleRow1Key, tvGenericStyleRow1Value, tvGenericStyleRow2Key,
          tvGenericStyleRow2Value, tvGenericStyleRow3Key, tvGenericStyleRow3Value,
          tvGenericStyleRow4Key, tvGenericStyleRow4Value, tvGenericStyleRow5Key,
          tvGenericStyleRow5Value);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message; it
    // throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
