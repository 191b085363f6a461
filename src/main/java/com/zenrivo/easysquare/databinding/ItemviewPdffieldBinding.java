/*
 * Gives typed access to the itemview_pdffield layout, a RelativeLayout root with one ImageView
 * under pdf_page_image; inflate builds the tree, and bind finds that view by id or throws naming
 * it.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class ItemviewPdffieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pdfPageImage;

  private ItemviewPdffieldBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView pdfPageImage) {
    this.rootView = rootView;
    this.pdfPageImage = pdfPageImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewPdffieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewPdffieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the item root; the optional attach below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.itemview_pdffield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewPdffieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pdf_page_image;
      // Typed as ImageView, so any ImageView subclass under this id is accepted.
      ImageView pdfPageImage = ViewBindings.findChildViewById(rootView, id);
      if (pdfPageImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ItemviewPdffieldBinding((RelativeLayout) rootView, pdfPageImage);
    }
    // Only reached when the single lookup fails, so the message always names pdf_page_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
