/*
 * Wraps the gallery-field form layout in a holder that exposes its snapping file list, title text
 * and tooltip include with their concrete types. inflate creates the view tree and hands it to
 * bind. bind looks up file_list, title_text and tooltip_container in that order, binds the include
 * through IncludeTooltipButtonBinding and casts the root to GalleryFieldViewGroup. The first
 * missing child ends binding with a NullPointerException carrying its resource name.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.galleryfieldcontroller.GalleryFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

public final class ViewgroupFormelementGalleryfieldBinding implements ViewBinding {
  @NonNull
  private final GalleryFieldViewGroup rootView;

  @NonNull
  public final MultiSnapRecyclerView fileList;

  @NonNull
  public final EsqTextView titleText;

  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  private ViewgroupFormelementGalleryfieldBinding(@NonNull GalleryFieldViewGroup rootView,
      @NonNull MultiSnapRecyclerView fileList, @NonNull EsqTextView titleText,
      @NonNull IncludeTooltipButtonBinding tooltipContainer) {
    this.rootView = rootView;
    this.fileList = fileList;
    this.titleText = titleText;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public GalleryFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementGalleryfieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementGalleryfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; adding the root to it happens next,
    // and only on request.
    View root = inflater.inflate(R.layout.viewgroup_formelement_galleryfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementGalleryfieldBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The end of this block can be reached only by break, since its last statement returns.
    missingId: {
      id = R.id.file_list;
      MultiSnapRecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.title_text;
      EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tooltip_container;
      View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      // A ClassCastException results if the root view is not a GalleryFieldViewGroup.
      return new ViewgroupFormelementGalleryfieldBinding((GalleryFieldViewGroup) rootView, fileList,
          titleText, binding_tooltipContainer);
    }
    // With file_list present but title_text absent, id is R.id.title_text here, and its name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
