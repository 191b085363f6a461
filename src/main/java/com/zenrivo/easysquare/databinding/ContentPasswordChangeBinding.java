/*
 * Binds the content_password_change layout, giving typed fields for its button, three text inputs,
 * three input layouts and one text view. Each inflate path ends in bind, which searches the root
 * for the eight ids one at a time. The private constructor runs only after all eight are found, so
 * every binding instance holds non-null views. A single missing id stops the search and raises an
 * exception that carries that id's resource name.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;

public final class ContentPasswordChangeBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; bind has already cast the root to ConstraintLayout before it is
   * stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnChangePrimary;

  @NonNull
  public final TextInputEditText textinputedittextChangePassword1;

  @NonNull
  public final TextInputEditText textinputedittextChangePassword2;

  /**
   * Filled from the id textinputedittext_login_email. The search is confined to this layout's
   * root, so a view with the same id name in another layout is not picked up.
   */
  @NonNull
  public final TextInputEditText textinputedittextLoginEmail;

  @NonNull
  public final TextInputLayout textinputlayoutChangeCurrent;

  @NonNull
  public final TextInputLayout textinputlayoutChangePassword1;

  @NonNull
  public final TextInputLayout textinputlayoutChangePassword2;

  @NonNull
  public final TextView tvChangePwReason;

  /**
   * Three TextInputEditText and three TextInputLayout parameters sit next to each other; a swap in
   * bind's call would compile and quietly wire the wrong views.
   */
  private ContentPasswordChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnChangePrimary,
      @NonNull TextInputEditText textinputedittextChangePassword1,
      @NonNull TextInputEditText textinputedittextChangePassword2,
      @NonNull TextInputEditText textinputedittextLoginEmail,
      @NonNull TextInputLayout textinputlayoutChangeCurrent,
      @NonNull TextInputLayout textinputlayoutChangePassword1,
      @NonNull TextInputLayout textinputlayoutChangePassword2, @NonNull TextView tvChangePwReason) {
    this.rootView = rootView;
    this.btnChangePrimary = btnChangePrimary;
    this.textinputedittextChangePassword1 = textinputedittextChangePassword1;
    this.textinputedittextChangePassword2 = textinputedittextChangePassword2;
    this.textinputedittextLoginEmail = textinputedittextLoginEmail;
    this.textinputlayoutChangeCurrent = textinputlayoutChangeCurrent;
    this.textinputlayoutChangePassword1 = textinputlayoutChangePassword1;
    this.textinputlayoutChangePassword2 = textinputlayoutChangePassword2;
    this.tvChangePwReason = tvChangePwReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept away from inflate so that the returned view is always the layout root
    // that bind expects.
    View root = inflater.inflate(R.layout.content_password_change, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPasswordChangeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_change_primary;
      // Lookups follow the same order as the field declarations, so when several views are absent
      // the message names the first of them in this order.
      MaterialButton btnChangePrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePrimary == null) {
        break missingId;
      }

      id = R.id.textinputedittext_change_password1;
      // The value returned by findChildViewById is cast to the declared type at this assignment,
      // so a view with this id but of another class throws ClassCastException here.
      TextInputEditText textinputedittextChangePassword1 = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextChangePassword1 == null) {
        break missingId;
      }

      id = R.id.textinputedittext_change_password2;
      TextInputEditText textinputedittextChangePassword2 = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextChangePassword2 == null) {
        break missingId;
      }

      // Example: if both password inputs are found but this id is missing, id holds
      // R.id.textinputedittext_login_email when the block is left, and the four later lookups are
      // skipped.
      id = R.id.textinputedittext_login_email;
      TextInputEditText textinputedittextLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextLoginEmail == null) {
        break missingId;
      }

      id = R.id.textinputlayout_change_current;
      TextInputLayout textinputlayoutChangeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutChangeCurrent == null) {
        break missingId;
      }

      id = R.id.textinputlayout_change_password1;
      TextInputLayout textinputlayoutChangePassword1 = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutChangePassword1 == null) {
        break missingId;
      }

      id = R.id.textinputlayout_change_password2;
      TextInputLayout textinputlayoutChangePassword2 = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutChangePassword2 == null) {
        break missingId;
      }

      // Checked last; a layout variant without this text view makes bind throw, even though all
      // seven input-related views were found.
      id = R.id.tv_change_pw_reason;
      TextView tvChangePwReason = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePwReason == null) {
        break missingId;
      }

      // The root is cast here, after all eight lookups; a non-ConstraintLayout root throws
      // ClassCastException, not the NullPointerException below.
      return new ContentPasswordChangeBinding((ConstraintLayout) rootView, btnChangePrimary,
          textinputedittextChangePassword1, textinputedittextChangePassword2,
          textinputedittextLoginEmail, textinputlayoutChangeCurrent, textinputlayoutChangePassword1,
          textinputlayoutChangePassword2, tvChangePwReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a checked exception, so callers of bind and inflate
    // are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
