/*
 * Binds the view_box_sort_order layout: a LinearLayout root with two MaterialButton children,
 * buttonAsc and buttonDesc, and a ListView. inflate creates the tree and hands its root to bind.
 * bind resolves the three children in order and either returns a holder for all of them or throws
 * naming the first absent id. The holder's fields are final and set once, so the same view objects
 * are returned for the binding's whole life.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.R;

public final class ViewBoxSortOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAsc;

  @NonNull
  public final MaterialButton buttonDesc;

  @NonNull
  public final ListView listview;

  private ViewBoxSortOrderBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonAsc,
      @NonNull MaterialButton buttonDesc, @NonNull ListView listview) {
    this.rootView = rootView;
    this.buttonAsc = buttonAsc;
    this.buttonDesc = buttonDesc;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBoxSortOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBoxSortOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root, not the parent that the
    // inflater would return when attaching.
    View root = inflater.inflate(R.layout.view_box_sort_order, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since addView is called on the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBoxSortOrderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Checked in the order buttonAsc, buttonDesc, listview; with both buttons absent, the
      // message names buttonAsc.
      id = R.id.buttonAsc;
      MaterialButton buttonAsc = ViewBindings.findChildViewById(rootView, id);
      if (buttonAsc == null) {
        break missingId;
      }

      id = R.id.buttonDesc;
      MaterialButton buttonDesc = ViewBindings.findChildViewById(rootView, id);
      if (buttonDesc == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      return new ViewBoxSortOrderBinding((LinearLayout) rootView, buttonAsc, buttonDesc, listview);
    }
    // Only reached through a break; id is the last value assigned, the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
