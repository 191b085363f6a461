/*
 * Binds a section footer layout, rooted in a SectionFooterViewGroup, to its one required TextView.
 * Either inflate path ends in bind, which checks for the footer text view and throws with its
 * resource name if it is missing.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.sectioncontroller.SectionFooterViewGroup;

public final class ViewgroupFormelementSectionFooterBinding implements ViewBinding {
  @NonNull
  private final SectionFooterViewGroup rootView;

  @NonNull
  public final TextView footerText;

  private ViewgroupFormelementSectionFooterBinding(@NonNull SectionFooterViewGroup rootView,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public SectionFooterViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementSectionFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a parentless inflate that leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementSectionFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it directly below.
    View root = inflater.inflate(R.layout.viewgroup_formelement_section_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementSectionFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If footer_text is missing, break leaves id set to R.id.footer_text for the message below.
    missingId: {
      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a SectionFooterViewGroup.
      return new ViewgroupFormelementSectionFooterBinding((SectionFooterViewGroup) rootView,
          footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
