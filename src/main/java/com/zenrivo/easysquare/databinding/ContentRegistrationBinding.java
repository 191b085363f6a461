/*
 * Wraps the content_registration layout so callers get its four buttons, three IconTextViews and
 * the email input and its layout as typed fields, without repeated id lookups. Both inflate
 * overloads build the view tree and pass it to bind, which also serves trees inflated elsewhere.
 * bind resolves each child by id in a fixed order. It then either builds the binding through the
 * private constructor or throws on the first id it cannot find. All references are final, so a
 * binding always reflects the one tree it was bound to.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ContentRegistrationBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so this type must match the layout's root element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRegistrationDelivery;

  @NonNull
  public final MaterialButton btnRegistrationDeliveryelectronic;

  @NonNull
  public final MaterialButton btnRegistrationPrimary;

  @NonNull
  public final MaterialButton btnRegistrationPrivacy;

  @NonNull
  public final IconTextView checkRegistrationDelivery;

  @NonNull
  public final IconTextView checkRegistrationDeliveryelectronic;

  @NonNull
  public final IconTextView checkRegistrationPrivacy;

  @NonNull
  public final TextInputEditText textinputedittextRegistrationEmail;

  @NonNull
  public final TextInputLayout textinputlayoutRegistrationEmail;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found in the tree and is non-null.
   */
  private ContentRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRegistrationDelivery,
      @NonNull MaterialButton btnRegistrationDeliveryelectronic,
      @NonNull MaterialButton btnRegistrationPrimary,
      @NonNull MaterialButton btnRegistrationPrivacy,
      @NonNull IconTextView checkRegistrationDelivery,
      @NonNull IconTextView checkRegistrationDeliveryelectronic,
      @NonNull IconTextView checkRegistrationPrivacy,
      @NonNull TextInputEditText textinputedittextRegistrationEmail,
      @NonNull TextInputLayout textinputlayoutRegistrationEmail) {
    this.rootView = rootView;
    this.btnRegistrationDelivery = btnRegistrationDelivery;
    this.btnRegistrationDeliveryelectronic = btnRegistrationDeliveryelectronic;
    this.btnRegistrationPrimary = btnRegistrationPrimary;
    this.btnRegistrationPrivacy = btnRegistrationPrivacy;
    this.checkRegistrationDelivery = checkRegistrationDelivery;
    this.checkRegistrationDeliveryelectronic = checkRegistrationDeliveryelectronic;
    this.checkRegistrationPrivacy = checkRegistrationPrivacy;
    this.textinputedittextRegistrationEmail = textinputedittextRegistrationEmail;
    this.textinputlayoutRegistrationEmail = textinputlayoutRegistrationEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root takes no layout parameters from a container and is not
   * attached to one. The caller adds getRoot() wherever it belongs.
   */
  @NonNull
  public static ContentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true. parent still supplies
    // the layout parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.content_registration, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If all nine lookups succeed, the method returns from inside this block. Any break jumps past
    // the block with id still holding the id that failed. For example, if btn_registration_primary
    // is absent, the first two lookups succeed, id is set to R.id.btn_registration_primary, and
    // that view is reported, not any later one that might also be missing.
    missingId: {
      id = R.id.btn_registration_delivery;
      MaterialButton btnRegistrationDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrationDelivery == null) {
        break missingId;
      }

      id = R.id.btn_registration_deliveryelectronic;
      MaterialButton btnRegistrationDeliveryelectronic = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrationDeliveryelectronic == null) {
        break missingId;
      }

      id = R.id.btn_registration_primary;
      MaterialButton btnRegistrationPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrationPrimary == null) {
        break missingId;
      }

      id = R.id.btn_registration_privacy;
      MaterialButton btnRegistrationPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrationPrivacy == null) {
        break missingId;
      }

      id = R.id.check_registration_delivery;
      IconTextView checkRegistrationDelivery = ViewBindings.findChildViewById(rootView, id);
      if (checkRegistrationDelivery == null) {
        break missingId;
      }

      id = R.id.check_registration_deliveryelectronic;
      IconTextView checkRegistrationDeliveryelectronic = ViewBindings.findChildViewById(rootView, id);
      if (checkRegistrationDeliveryelectronic == null) {
        break missingId;
      }

      id = R.id.check_registration_privacy;
      IconTextView checkRegistrationPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (checkRegistrationPrivacy == null) {
        break missingId;
      }

      id = R.id.textinputedittext_registration_email;
      TextInputEditText textinputedittextRegistrationEmail = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextRegistrationEmail == null) {
        break missingId;
      }

      id = R.id.textinputlayout_registration_email;
      TextInputLayout textinputlayoutRegistrationEmail = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutRegistrationEmail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // nine children were found.
      return new ContentRegistrationBinding((ConstraintLayout) rootView, btnRegistrationDelivery,
          btnRegistrationDeliveryelectronic, btnRegistrationPrimary, btnRegistrationPrivacy,
          checkRegistrationDelivery, checkRegistrationDeliveryelectronic, checkRegistrationPrivacy,
          textinputedittextRegistrationEmail, textinputlayoutRegistrationEmail);
    }
    // Reached only through a break above. getResourceName turns the numeric id into the full
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
