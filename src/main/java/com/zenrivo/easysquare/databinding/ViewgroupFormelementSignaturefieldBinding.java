/*
 * Binds a signature-field layout, rooted in a SignatureFieldViewGroup, to a lock icon, a signature
 * image, a timestamp text, a title text and an included tooltip container. Both inflate overloads
 * end in bind. bind resolves the children in order, wraps the tooltip container in its own
 * binding, and throws with the name of the first ID that is absent.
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
import com.zenrivo.easysquare.controller.signaturefieldcontroller.SignatureFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqImageView;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementSignaturefieldBinding implements ViewBinding {
  @NonNull
  private final SignatureFieldViewGroup rootView;

  @NonNull
  public final IconTextView lockIcon;

  @NonNull
  public final EsqImageView signImage;

  @NonNull
  public final EsqTextView signTimestamp;

  @NonNull
  public final EsqTextView titleText;

  /**
   * Held as a nested binding, so the tooltip's children are reached through it rather than through
   * a raw View.
   */
  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  private ViewgroupFormelementSignaturefieldBinding(@NonNull SignatureFieldViewGroup rootView,
      @NonNull IconTextView lockIcon, @NonNull EsqImageView signImage,
      @NonNull EsqTextView signTimestamp, @NonNull EsqTextView titleText,
      @NonNull IncludeTooltipButtonBinding tooltipContainer) {
    this.rootView = rootView;
    this.lockIcon = lockIcon;
    this.signImage = signImage;
    this.signTimestamp = signTimestamp;
    this.titleText = titleText;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public SignatureFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementSignaturefieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementSignaturefieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false takes its layout params without attaching; a true flag adds
    // the root below and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewgroup_formelement_signaturefield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementSignaturefieldBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run lock icon, sign image, sign timestamp, title, tooltip container. A layout
    // missing both sign_image and sign_timestamp is reported as missing sign_image, since the
    // block is left at the first failure.
    missingId: {
      id = R.id.lock_icon;
      IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.sign_image;
      EsqImageView signImage = ViewBindings.findChildViewById(rootView, id);
      if (signImage == null) {
        break missingId;
      }

      id = R.id.sign_timestamp;
      EsqTextView signTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (signTimestamp == null) {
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
      // Wrapping happens only after the container view has been found, so the nested bind is never
      // handed null from here.
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      // The cast requires the root to be a SignatureFieldViewGroup, or it throws
      // ClassCastException.
      return new ViewgroupFormelementSignaturefieldBinding((SignatureFieldViewGroup) rootView,
          lockIcon, signImage, signTimestamp, titleText, binding_tooltipContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
