/*
 * Binds the content_login layout so that its six child views can be reached as typed final fields.
 * Both inflate overloads inflate the layout and then pass the new root to bind. bind looks up each
 * child by id in a fixed order and calls the private constructor only when every lookup has
 * succeeded. A layout that lacks one of the ids, or whose root is not a ConstraintLayout, fails
 * inside bind, not later when a field is read.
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

public final class ContentLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; typed as ConstraintLayout because bind casts the root it is
   * given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once in the constructor, and only bind calls the constructor
   * after its null checks, so none of these fields can hold null.
   */
  @NonNull
  public final MaterialButton btnLoginForgotten;

  @NonNull
  public final MaterialButton btnLoginPrimary;

  @NonNull
  public final TextInputEditText textinputedittextLoginEmail;

  @NonNull
  public final TextInputEditText textinputedittextLoginPassword;

  @NonNull
  public final TextInputLayout textinputlayoutLoginEmail;

  @NonNull
  public final TextInputLayout textinputlayoutLoginPassword;

  /**
   * Several parameters share a type, so swapping two arguments in bind's call would still compile;
   * the argument order there must match this parameter list.
   */
  private ContentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoginForgotten, @NonNull MaterialButton btnLoginPrimary,
      @NonNull TextInputEditText textinputedittextLoginEmail,
      @NonNull TextInputEditText textinputedittextLoginPassword,
      @NonNull TextInputLayout textinputlayoutLoginEmail,
      @NonNull TextInputLayout textinputlayoutLoginPassword) {
    this.rootView = rootView;
    this.btnLoginForgotten = btnLoginForgotten;
    this.btnLoginPrimary = btnLoginPrimary;
    this.textinputedittextLoginEmail = textinputedittextLoginEmail;
    this.textinputedittextLoginPassword = textinputedittextLoginPassword;
    this.textinputlayoutLoginEmail = textinputlayoutLoginEmail;
    this.textinputlayoutLoginPassword = textinputlayoutLoginPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true, because LayoutInflater.inflate returns the
    // parent rather than the new root when it attaches. Passing the parent still lets it supply
    // layout params for the root.
    View root = inflater.inflate(R.layout.content_login, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_login_forgotten;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id, which leads to the break below.
      MaterialButton btnLoginForgotten = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginForgotten == null) {
        break missingId;
      }

      // Example: if btn_login_forgotten is found but this view is not, id is left at
      // R.id.btn_login_primary, so the message names this view.
      id = R.id.btn_login_primary;
      MaterialButton btnLoginPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPrimary == null) {
        break missingId;
      }

      id = R.id.textinputedittext_login_email;
      TextInputEditText textinputedittextLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextLoginEmail == null) {
        break missingId;
      }

      id = R.id.textinputedittext_login_password;
      TextInputEditText textinputedittextLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextLoginPassword == null) {
        break missingId;
      }

      id = R.id.textinputlayout_login_email;
      TextInputLayout textinputlayoutLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutLoginEmail == null) {
        break missingId;
      }

      id = R.id.textinputlayout_login_password;
      TextInputLayout textinputlayoutLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutLoginPassword == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is some other kind of view, even if all
      // six children were found.
      return new ContentLoginBinding((ConstraintLayout) rootView, btnLoginForgotten,
          btnLoginPrimary, textinputedittextLoginEmail, textinputedittextLoginPassword,
          textinputlayoutLoginEmail, textinputlayoutLoginPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
