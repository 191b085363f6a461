/*
 * Gives typed access to the item_sls_search_result layout, which has a ConstraintLayout root with
 * a FrameLayout separator and two TextViews. inflate builds the tree and hands it to bind. bind
 * casts the root, looks up the three children by id, and throws naming the first child it cannot
 * find.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class ItemSlsSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself, so this field and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout llSearchResult;

  @NonNull
  public final FrameLayout searchitemSeparator;

  @NonNull
  public final TextView txtSearchTitle;

  @NonNull
  public final TextView txtSearchType;

  private ItemSlsSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llSearchResult, @NonNull FrameLayout searchitemSeparator,
      @NonNull TextView txtSearchTitle, @NonNull TextView txtSearchType) {
    this.rootView = rootView;
    this.llSearchResult = llSearchResult;
    this.searchitemSeparator = searchitemSeparator;
    this.txtSearchTitle = txtSearchTitle;
    this.txtSearchType = txtSearchType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSlsSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSlsSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only shapes layout params; attaching, if asked for,
    // happens in the next step.
    View root = inflater.inflate(R.layout.item_sls_search_result, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSlsSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when all children exist.
      ConstraintLayout llSearchResult = (ConstraintLayout) rootView;

      // Each id is stored before its lookup. If only txtSearchType is missing, the first two
      // lookups pass and the exception names txtSearchType.
      id = R.id.searchitem_separator;
      FrameLayout searchitemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (searchitemSeparator == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.txtSearchTitle;
      TextView txtSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchTitle == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.txtSearchType;
      TextView txtSearchType = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchType == null) {
        break missingId;
      }

      return new ItemSlsSearchResultBinding((ConstraintLayout) rootView, llSearchResult,
          searchitemSeparator, txtSearchTitle, txtSearchType);
    }
    // Reached only by break missingId, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
