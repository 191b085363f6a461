/*
 * Binds the generic_style_rows_table_row layout, a LinearLayout with one key TextView and one
 * value TextView, to typed fields. inflate creates the view tree and passes its root to bind,
 * which casts the root, finds the two text views by id, and either builds the binding or throws
 * naming the missing id.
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
 * Constructed only through bind, so every instance has both text views present.
 */
public final class GenericStyleRowsTableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root cast, not from an id lookup.
   */
  @NonNull
  public final LinearLayout genericStyleTableRowsTableRow;

  @NonNull
  public final TextView tvGenericStyleRowKey;

  @NonNull
  public final TextView tvGenericStyleRowValue;

  private GenericStyleRowsTableRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout genericStyleTableRowsTableRow, @NonNull TextView tvGenericStyleRowKey,
      @NonNull TextView tvGenericStyleRowValue) {
    this.rootView = rootView;
    this.genericStyleTableRowsTableRow = genericStyleTableRowsTableRow;
    this.tvGenericStyleRowKey = tvGenericStyleRowKey;
    this.tvGenericStyleRowValue = tvGenericStyleRowValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleRowsTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleRowsTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters; attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.generic_style_rows_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleRowsTableRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
      // before any id lookup.
      LinearLayout genericStyleTableRowsTableRow = (LinearLayout) rootView;

      // These ids match the field names exactly, unlike the underscored row ids in
      // generic_style_rows.
      id = R.id.tvGenericStyleRowKey;
      TextView tvGenericStyleRowKey = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRowKey == null) {
        break missingId;
      }

      id = R.id.tvGenericStyleRowValue;
      TextView tvGenericStyleRowValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericStyleRowValue == null) {
        break missingId;
      }

      return new GenericStyleRowsTableRowBinding((LinearLayout) rootView,
          genericStyleTableRowsTableRow, tvGenericStyleRowKey, tvGenericStyleRowValue);
    }
    // id still holds the failed lookup's value; if both views are missing, the message names
    // tvGenericStyleRowKey, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
