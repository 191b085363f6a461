/*
 * Binds the view_row layout: a RelativeLayout root with a LinearLayout of id base_row inside it.
 * inflate creates the views and bind finds base_row. bind returns a holder, or throws a
 * NullPointerException that names the missing id.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class ViewRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout baseRow;

  private ViewRowBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout baseRow) {
    this.rootView = rootView;
    this.baseRow = baseRow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.view_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // id is set before the lookup so that the throw below can name it.
      id = R.id.base_row;
      LinearLayout baseRow = ViewBindings.findChildViewById(rootView, id);
      if (baseRow == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another type throws ClassCastException here even though
      // base_row was found.
      return new ViewRowBinding((RelativeLayout) rootView, baseRow);
    }
    // getResourceName resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
