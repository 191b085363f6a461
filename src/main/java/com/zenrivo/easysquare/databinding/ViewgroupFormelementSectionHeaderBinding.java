/*
 * Binds a section header layout, rooted in a SectionHeaderViewGroup, to two icon views and two
 * text views. Each inflate path ends in bind, which checks the four children in order. It returns
 * a binding only when all four are present; otherwise it throws with the resource name of the
 * first one missing.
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
import com.zenrivo.easysquare.controller.sectioncontroller.SectionHeaderViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final SectionHeaderViewGroup rootView;

  /**
   * Both copyable icons are required, so a layout lacking either fails in bind rather than leaving
   * a null field.
   */
  @NonNull
  public final IconTextView copyableIconAdd;

  @NonNull
  public final IconTextView copyableIconRemove;

  @NonNull
  public final EsqTextView subtitleText;

  @NonNull
  public final EsqTextView titleText;

  private ViewgroupFormelementSectionHeaderBinding(@NonNull SectionHeaderViewGroup rootView,
      @NonNull IconTextView copyableIconAdd, @NonNull IconTextView copyableIconRemove,
      @NonNull EsqTextView subtitleText, @NonNull EsqTextView titleText) {
    this.rootView = rootView;
    this.copyableIconAdd = copyableIconAdd;
    this.copyableIconRemove = copyableIconRemove;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public SectionHeaderViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false keeps the parent's layout params and
    // leaves attaching to the check below.
    View root = inflater.inflate(R.layout.viewgroup_formelement_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementSectionHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order is add icon, remove icon, subtitle, title. If the remove icon and the title are
    // both absent, the add icon is found, the remove lookup fails first, and the message names
    // copyable_icon_remove.
    missingId: {
      id = R.id.copyable_icon_add;
      IconTextView copyableIconAdd = ViewBindings.findChildViewById(rootView, id);
      if (copyableIconAdd == null) {
        break missingId;
      }

      id = R.id.copyable_icon_remove;
      IconTextView copyableIconRemove = ViewBindings.findChildViewById(rootView, id);
      if (copyableIconRemove == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      EsqTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // ClassCastException results if the root is some other ViewGroup type.
      return new ViewgroupFormelementSectionHeaderBinding((SectionHeaderViewGroup) rootView,
          copyableIconAdd, copyableIconRemove, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
