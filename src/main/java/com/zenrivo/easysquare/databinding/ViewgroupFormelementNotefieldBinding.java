/*
 * Binds the note-field form layout, with its root typed as NoteFieldViewGroup, to typed references
 * for its icon-position grid, note icon, note list container and tooltip include. inflate creates
 * the tree and always finishes in bind, which finds grid_icon_position, note_icon, note_list and
 * tooltip_container in that order. The include is wrapped by IncludeTooltipButtonBinding, and any
 * absent child stops binding with a NullPointerException that names it.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.CircularRevealGridLayout;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.notefieldcontroller.NoteFieldViewGroup;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementNotefieldBinding implements ViewBinding {
  @NonNull
  private final NoteFieldViewGroup rootView;

  @NonNull
  public final CircularRevealGridLayout gridIconPosition;

  @NonNull
  public final IconTextView noteIcon;

  @NonNull
  public final LinearLayout noteList;

  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  /**
   * Reached only from bind, once all four children are known to exist.
   */
  private ViewgroupFormelementNotefieldBinding(@NonNull NoteFieldViewGroup rootView,
      @NonNull CircularRevealGridLayout gridIconPosition, @NonNull IconTextView noteIcon,
      @NonNull LinearLayout noteList, @NonNull IncludeTooltipButtonBinding tooltipContainer) {
    this.rootView = rootView;
    this.gridIconPosition = gridIconPosition;
    this.noteIcon = noteIcon;
    this.noteList = noteList;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public NoteFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementNotefieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementNotefieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's root even when a
    // parent is given; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.viewgroup_formelement_notefield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementNotefieldBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first null lookup breaks out of this block, leaving later ids unchecked.
    missingId: {
      id = R.id.grid_icon_position;
      CircularRevealGridLayout gridIconPosition = ViewBindings.findChildViewById(rootView, id);
      if (gridIconPosition == null) {
        break missingId;
      }

      id = R.id.note_icon;
      IconTextView noteIcon = ViewBindings.findChildViewById(rootView, id);
      if (noteIcon == null) {
        break missingId;
      }

      id = R.id.note_list;
      LinearLayout noteList = ViewBindings.findChildViewById(rootView, id);
      if (noteList == null) {
        break missingId;
      }

      id = R.id.tooltip_container;
      View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }
      // tooltip_container is found as a plain View and then bound; its inner children are checked
      // by that binding.
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      // The root is cast to NoteFieldViewGroup, which throws ClassCastException for any other root
      // class.
      return new ViewgroupFormelementNotefieldBinding((NoteFieldViewGroup) rootView, gridIconPosition,
          noteIcon, noteList, binding_tooltipContainer);
    }
    // If note_icon is missing, id is R.id.note_icon here, and the exception message ends with its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
