/*
 * Binds the views of one child row of the exp_list_child_item layout: a text view plus three
 * separate divider views. bind looks up divider, exp_child_item, firstChildDivider and
 * lastChildDivider in that order. It returns the holder only when all four exist under a
 * LinearLayout root. The first missing one is reported through a NullPointerException carrying its
 * resource name. Both inflate overloads end in bind.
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

@SuppressWarnings("all")
public final class ExpListChildItemBinding implements ViewBinding {
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three divider fields are typed as plain View, so only View members are reachable on them
   * without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView expChildItem;

  @NonNull
  public final View firstChildDivider;

  @NonNull
  public final View lastChildDivider;

  private ExpListChildItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView expChildItem, @NonNull View firstChildDivider,
      @NonNull View lastChildDivider) {
    this.rootView = rootView;
    this.divider = divider;
    this.expChildItem = expChildItem;
    this.firstChildDivider = firstChildDivider;
    this.lastChildDivider = lastChildDivider;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ExpListChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no layout params are taken from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ExpListChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent; the explicit addView below attaches instead, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.exp_list_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ExpListChildItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break out of the block, it identifies the exact
    // view that was absent. For example, it holds R.id.firstChildDivider when the first two
    // lookups succeed and the third returns null.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.exp_child_item;
      TextView expChildItem = ViewBindings.findChildViewById(rootView, id);
      if (expChildItem == null) {
        break missingId;
      }

      id = R.id.firstChildDivider;
      View firstChildDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstChildDivider == null) {
        break missingId;
      }

      id = R.id.lastChildDivider;
      View lastChildDivider = ViewBindings.findChildViewById(rootView, id);
      if (lastChildDivider == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with
      // ClassCastException even though every child was found.
      return new ExpListChildItemBinding((LinearLayout) rootView, divider, expChildItem,
          firstChildDivider, lastChildDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
