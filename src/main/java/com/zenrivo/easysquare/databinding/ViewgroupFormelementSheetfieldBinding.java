/*
 * Binds a sheet-field layout, rooted in a SheetFieldViewGroup, to two icons, two text views and an
 * included tooltip container. The inflate methods build the tree and hand it to bind. bind
 * resolves the five children in a fixed order, wraps the tooltip container in an
 * IncludeTooltipButtonBinding, and throws with the first missing ID's resource name.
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
import com.zenrivo.easysquare.controller.sheetcontroller.SheetFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementSheetfieldBinding implements ViewBinding {
  @NonNull
  private final SheetFieldViewGroup rootView;

  @NonNull
  public final IconTextView sheetArrowIndicator;

  @NonNull
  public final IconTextView sheetDocumentIcon;

  @NonNull
  public final EsqTextView subtitleText;

  @NonNull
  public final EsqTextView titleText;

  /**
   * Exposed as a nested binding rather than a View, so callers reach the tooltip's children
   * through it.
   */
  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  private ViewgroupFormelementSheetfieldBinding(@NonNull SheetFieldViewGroup rootView,
      @NonNull IconTextView sheetArrowIndicator, @NonNull IconTextView sheetDocumentIcon,
      @NonNull EsqTextView subtitleText, @NonNull EsqTextView titleText,
      @NonNull IncludeTooltipButtonBinding tooltipContainer) {
    this.rootView = rootView;
    this.sheetArrowIndicator = sheetArrowIndicator;
    this.sheetDocumentIcon = sheetDocumentIcon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public SheetFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementSheetfieldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementSheetfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params; the root is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.viewgroup_formelement_sheetfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementSheetfieldBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run arrow indicator, document icon, subtitle, title, tooltip container. If only the
    // tooltip container is missing, the first four succeed and id ends as R.id.tooltip_container.
    missingId: {
      id = R.id.sheet_arrow_indicator;
      IconTextView sheetArrowIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sheetArrowIndicator == null) {
        break missingId;
      }

      id = R.id.sheet_document_icon;
      IconTextView sheetDocumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (sheetDocumentIcon == null) {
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

      id = R.id.tooltip_container;
      View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }
      // The container is wrapped only after it has been found, so this method never passes null to
      // the nested bind.
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      // Throws ClassCastException if the root is not a SheetFieldViewGroup.
      return new ViewgroupFormelementSheetfieldBinding((SheetFieldViewGroup) rootView,
          sheetArrowIndicator, sheetDocumentIcon, subtitleText, titleText, binding_tooltipContainer
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
