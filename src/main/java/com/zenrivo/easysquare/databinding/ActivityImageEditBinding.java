/*
 * Binds the activity_image_edit layout, rooted in a RelativeLayout, to a holder for its edit area,
 * the image view, the erase and save text views and three IconTextView brush controls. bind
 * resolves eight children by id in the order the fields are declared and then casts the root,
 * while inflate only produces the root and delegates to bind. A missing child ends binding with a
 * NullPointerException carrying its resource name. As a result, a layout edit that removes or
 * renames an id shows up at bind time rather than as a later null dereference.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ActivityImageEditBinding implements ViewBinding {
  /**
   * The same view that getRoot returns, typed as RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomButtons;

  @NonNull
  public final RelativeLayout editHolder;

  @NonNull
  public final TextView eraseAll;

  @NonNull
  public final ImageView imageToEdit;

  @NonNull
  public final TextView saveImage;

  @NonNull
  public final IconTextView startSpecialBrush;

  @NonNull
  public final IconTextView startThickBrush;

  @NonNull
  public final IconTextView startThinBrush;

  private ActivityImageEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomButtons, @NonNull RelativeLayout editHolder,
      @NonNull TextView eraseAll, @NonNull ImageView imageToEdit, @NonNull TextView saveImage,
      @NonNull IconTextView startSpecialBrush, @NonNull IconTextView startThickBrush,
      @NonNull IconTextView startThinBrush) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.editHolder = editHolder;
    this.eraseAll = eraseAll;
    this.imageToEdit = imageToEdit;
    this.saveImage = saveImage;
    this.startSpecialBrush = startSpecialBrush;
    this.startThickBrush = startThickBrush;
    this.startThinBrush = startThinBrush;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView below so the returned binding wraps the layout
    // root even when it is attached.
    View root = inflater.inflate(R.layout.activity_image_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // There are eight required lookups and each sets id first, so a break always reports the view
    // that was missing, never one found earlier.
    missingId: {
      id = R.id.bottom_buttons;
      ConstraintLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.edit_holder;
      RelativeLayout editHolder = ViewBindings.findChildViewById(rootView, id);
      if (editHolder == null) {
        break missingId;
      }

      id = R.id.erase_all;
      TextView eraseAll = ViewBindings.findChildViewById(rootView, id);
      if (eraseAll == null) {
        break missingId;
      }

      // This id is camel case, unlike its neighbours, so R.id.imageToEdit must match the layout
      // exactly; renaming either side makes this lookup fail.
      id = R.id.imageToEdit;
      ImageView imageToEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageToEdit == null) {
        break missingId;
      }

      id = R.id.save_image;
      TextView saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }

      id = R.id.start_special_brush;
      IconTextView startSpecialBrush = ViewBindings.findChildViewById(rootView, id);
      if (startSpecialBrush == null) {
        break missingId;
      }

      id = R.id.start_thick_brush;
      IconTextView startThickBrush = ViewBindings.findChildViewById(rootView, id);
      if (startThickBrush == null) {
        break missingId;
      }

      id = R.id.start_thin_brush;
      IconTextView startThinBrush = ViewBindings.findChildViewById(rootView, id);
      if (startThinBrush == null) {
        break missingId;
      }

      // The cast happens only after all children are found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityImageEditBinding((RelativeLayout) rootView, bottomButtons, editHolder,
          eraseAll, imageToEdit, saveImage, startSpecialBrush, startThickBrush, startThinBrush);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
