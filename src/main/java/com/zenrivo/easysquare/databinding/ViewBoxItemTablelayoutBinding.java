/*
 * Binds the view_box_item_tablelayout layout, whose root TableLayout is also the rows field, so
 * bind needs no id lookups and only casts the view it receives. inflate creates the layout
 * detached and can add it to a parent before binding.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrivo.easysquare.R;

public final class ViewBoxItemTablelayoutBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableLayout rows;

  private ViewBoxItemTablelayoutBinding(@NonNull TableLayout rootView, @NonNull TableLayout rows) {
    this.rootView = rootView;
    this.rows = rows;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBoxItemTablelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBoxItemTablelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_box_item_tablelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBoxItemTablelayoutBinding bind(@NonNull View rootView) {
    // A null root is rejected here, because the cast below would accept null and leave both fields
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rows and rootView are the same TableLayout; a root of any other type fails this cast.
    TableLayout rows = (TableLayout) rootView;

    return new ViewBoxItemTablelayoutBinding((TableLayout) rootView, rows);
  }
}
