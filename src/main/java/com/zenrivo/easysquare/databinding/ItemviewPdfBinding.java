/*
 * Gives typed access to the itemview_pdf layout, a RelativeLayout root with one PhotoView, the
 * zoomable image view from the PhotoView library; inflate builds the tree, and bind finds
 * pdf_page_image by id or throws naming it.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenrivo.easysquare.R;

public final class ItemviewPdfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView pdfPageImage;

  private ItemviewPdfBinding(@NonNull RelativeLayout rootView, @NonNull PhotoView pdfPageImage) {
    this.rootView = rootView;
    this.pdfPageImage = pdfPageImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the item root is returned; the step below attaches only when
    // asked and requires a parent.
    View root = inflater.inflate(R.layout.itemview_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pdf_page_image;
      // The lookup is typed as PhotoView, so a view of another type under this id fails with
      // ClassCastException.
      PhotoView pdfPageImage = ViewBindings.findChildViewById(rootView, id);
      if (pdfPageImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ItemviewPdfBinding((RelativeLayout) rootView, pdfPageImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
