/*
 * Holds typed references to the views of the box_item layout: a ConstraintLayout root containing
 * two TextViews, an IconTextView and two Guidelines. Callers either use an inflate overload, which
 * inflates the layout and ends in bind, or pass an already inflated view straight to bind. bind
 * looks up each child by id and calls the private constructor only after all five are found, so
 * every public field is non-null once built. If any view is absent, it throws instead, naming the
 * missing id.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class BoxItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView boxCount;

  @NonNull
  public final IconTextView boxIcon;

  @NonNull
  public final TextView boxTitle;

  @NonNull
  public final Guideline titleEndGuideline;

  @NonNull
  public final Guideline titleStartGuideline;

  private BoxItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView boxCount,
      @NonNull IconTextView boxIcon, @NonNull TextView boxTitle,
      @NonNull Guideline titleEndGuideline, @NonNull Guideline titleStartGuideline) {
    this.rootView = rootView;
    this.boxCount = boxCount;
    this.boxIcon = boxIcon;
    this.boxTitle = boxTitle;
    this.titleEndGuideline = titleEndGuideline;
    this.titleStartGuideline = titleStartGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and adding the view separately means parent only supplies layout params
    // during inflation. When attachToParent is true, parent must be non-null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.box_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id set to the first view not
    // found. For example, if box_icon and box_title are both absent, the error names box_icon.
    missingId: {
      id = R.id.box_count;
      TextView boxCount = ViewBindings.findChildViewById(rootView, id);
      if (boxCount == null) {
        break missingId;
      }

      id = R.id.box_icon;
      IconTextView boxIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxIcon == null) {
        break missingId;
      }

      id = R.id.box_title;
      TextView boxTitle = ViewBindings.findChildViewById(rootView, id);
      if (boxTitle == null) {
        break missingId;
      }

      id = R.id.title_end_guideline;
      Guideline titleEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleEndGuideline == null) {
        break missingId;
      }

      id = R.id.title_start_guideline;
      Guideline titleStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleStartGuideline == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a ConstraintLayout, and it
      // only runs after every lookup has succeeded.
      return new BoxItemBinding((ConstraintLayout) rootView, boxCount, boxIcon, boxTitle,
          titleEndGuideline, titleStartGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
