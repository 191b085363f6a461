/*
 * Holds typed references to the views of the content_terms_privacy layout, so callers reach its
 * buttons, check icons and title without repeated lookups. Either inflate overload inflates the
 * layout and hands the root to bind, or a caller with an already inflated root calls bind
 * directly. bind looks up each required child by id in a fixed order and builds the immutable
 * holder only when every one is found. Otherwise it throws a NullPointerException naming the first
 * id that is absent. The root must be a ConstraintLayout, since bind casts it.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

@SuppressWarnings("all")
public final class ContentTermsPrivacyBinding implements ViewBinding {
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnTermsDelivery;

  @NonNull
  public final MaterialButton btnTermsDeliveryelectronic;

  @NonNull
  public final MaterialButton btnTermsPrimary;

  @NonNull
  public final MaterialButton btnTermsPrivacy;

  @NonNull
  public final IconTextView checkTermsDelivery;

  @NonNull
  public final IconTextView checkTermsDeliveryelectronic;

  @NonNull
  public final IconTextView checkTermsPrivacy;

  @NonNull
  public final IconTextView iconTermsStatus;

  @NonNull
  public final ConstraintLayout registrationContainerLayout;

  @NonNull
  public final TextView textviewTermsTitle;

  private ContentTermsPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnTermsDelivery, @NonNull MaterialButton btnTermsDeliveryelectronic,
      @NonNull MaterialButton btnTermsPrimary, @NonNull MaterialButton btnTermsPrivacy,
      @NonNull IconTextView checkTermsDelivery,
      @NonNull IconTextView checkTermsDeliveryelectronic,
      @NonNull IconTextView checkTermsPrivacy, @NonNull IconTextView iconTermsStatus,
      @NonNull ConstraintLayout registrationContainerLayout,
      @NonNull TextView textviewTermsTitle) {
    this.rootView = rootView;
    this.btnTermsDelivery = btnTermsDelivery;
    this.btnTermsDeliveryelectronic = btnTermsDeliveryelectronic;
    this.btnTermsPrimary = btnTermsPrimary;
    this.btnTermsPrivacy = btnTermsPrivacy;
    this.checkTermsDelivery = checkTermsDelivery;
    this.checkTermsDeliveryelectronic = checkTermsDeliveryelectronic;
    this.checkTermsPrivacy = checkTermsPrivacy;
    this.iconTermsStatus = iconTermsStatus;
    this.registrationContainerLayout = registrationContainerLayout;
    this.textviewTermsTitle = textviewTermsTitle;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ContentTermsPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ContentTermsPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false so the inflater can derive layout params
    // from parent while the view stays detached; attaching is done separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.content_terms_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static ContentTermsPrivacyBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it names the view that was not found.
    int id;
    // Labeled block used as an early exit: each failed lookup breaks to the throw below, and only
    // a complete set reaches the return. For example, if btn_terms_delivery is found but
    // btn_terms_deliveryelectronic is not, the break happens with id set to
    // btn_terms_deliveryelectronic, and btn_terms_primary and the rest are never searched.
    missingId: {
      id = R.id.btn_terms_delivery;
      MaterialButton btnTermsDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsDelivery == null) {
        break missingId;
      }

      id = R.id.btn_terms_deliveryelectronic;
      MaterialButton btnTermsDeliveryelectronic = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsDeliveryelectronic == null) {
        break missingId;
      }

      id = R.id.btn_terms_primary;
      MaterialButton btnTermsPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsPrimary == null) {
        break missingId;
      }

      id = R.id.btn_terms_privacy;
      MaterialButton btnTermsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsPrivacy == null) {
        break missingId;
      }

      id = R.id.check_terms_delivery;
      IconTextView checkTermsDelivery = ViewBindings.findChildViewById(rootView, id);
      if (checkTermsDelivery == null) {
        break missingId;
      }

      id = R.id.check_terms_deliveryelectronic;
      IconTextView checkTermsDeliveryelectronic = ViewBindings.findChildViewById(rootView, id);
      if (checkTermsDeliveryelectronic == null) {
        break missingId;
      }

      id = R.id.check_terms_privacy;
      IconTextView checkTermsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (checkTermsPrivacy == null) {
        break missingId;
      }

      id = R.id.icon_terms_status;
      IconTextView iconTermsStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconTermsStatus == null) {
        break missingId;
      }

      // The root is reused here instead of looked up, so this step cannot break out of the block;
      // the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout registrationContainerLayout = (ConstraintLayout) rootView;

      id = R.id.textview_terms_title;
      TextView textviewTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTermsTitle == null) {
        break missingId;
      }

      return new ContentTermsPrivacyBinding((ConstraintLayout) rootView, btnTermsDelivery,
          btnTermsDeliveryelectronic, btnTermsPrimary, btnTermsPrivacy, checkTermsDelivery,
          checkTermsDeliveryelectronic, checkTermsPrivacy, iconTermsStatus,
          registrationContainerLayout, textviewTermsTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // privacy check icon yields a message ending in id/check_terms_privacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
