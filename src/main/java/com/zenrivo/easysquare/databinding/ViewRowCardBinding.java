/*
 * Binds the view_row_card layout: a base_row LinearLayout, as in a plain row, but under a CardView
 * root. inflate builds the views and passes the root to bind. bind finds base_row by id and either
 * returns a holder or throws naming the missing id.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class ViewRowCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout baseRow;

  private ViewRowCardBinding(@NonNull CardView rootView, @NonNull LinearLayout baseRow) {
    this.rootView = rootView;
    this.baseRow = baseRow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; the parent only lends layout params, and
    // addView attaches the root afterwards if asked.
    View root = inflater.inflate(R.layout.view_row_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.base_row;
      LinearLayout baseRow = ViewBindings.findChildViewById(rootView, id);
      // A null lookup breaks out of the block, skipping the return.
      if (baseRow == null) {
        break missingId;
      }

      // The cast requires a CardView root; any other root type throws ClassCastException after
      // base_row was already found.
      return new ViewRowCardBinding((CardView) rootView, baseRow);
    }
    // id still holds base_row here, and getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
