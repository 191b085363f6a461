/*
 * Binds the exp_list_group_item layout, a LinearLayout root holding a label text view and an
 * IconTextView. bind finds exp_group_item first and sidemenu_arrow_indicator second, and returns
 * the holder only if both exist. Otherwise it throws a NullPointerException with the full resource
 * name of the view not found. inflate inflates the layout and feeds the root to bind.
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
import com.zenrivo.easysquare.util.widget.IconTextView;

@SuppressWarnings("all")
public final class ExpListGroupItemBinding implements ViewBinding {
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expGroupItem;

  @NonNull
  public final IconTextView sidemenuArrowIndicator;

  private ExpListGroupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView expGroupItem,
      @NonNull IconTextView sidemenuArrowIndicator) {
    this.rootView = rootView;
    this.expGroupItem = expGroupItem;
    this.sidemenuArrowIndicator = sidemenuArrowIndicator;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ExpListGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the row is inflated on its own, without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ExpListGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; attaching is done explicitly
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.exp_list_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ExpListGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // If exp_group_item is missing, the block is left at once, so the error names it and
    // sidemenu_arrow_indicator is never searched.
    missingId: {
      id = R.id.exp_group_item;
      TextView expGroupItem = ViewBindings.findChildViewById(rootView, id);
      if (expGroupItem == null) {
        break missingId;
      }

      id = R.id.sidemenu_arrow_indicator;
      IconTextView sidemenuArrowIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sidemenuArrowIndicator == null) {
        break missingId;
      }

      return new ExpListGroupItemBinding((LinearLayout) rootView, expGroupItem,
          sidemenuArrowIndicator);
    }
    // Reached only through a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
