/*
 * Binds the content_fsc_error layout: a ConstraintLayout root with two MaterialButtons, an
 * IconTextView and a TextView. The inflate overloads produce the view and pass it to bind. bind
 * looks up all four children and builds the binding only when every one exists, otherwise it
 * throws naming the first missing id. Three of its ids are the same as those used by
 * ContentConfirmationBinding; each lookup searches only under the given root, so the two bindings
 * do not mix views.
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

public final class ContentFscErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmationError;

  @NonNull
  public final MaterialButton btnConfirmationPrimary;

  @NonNull
  public final IconTextView iconConfirmationStatus;

  @NonNull
  public final TextView textviewConfirmationText;

  private ContentFscErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmationError,
      @NonNull MaterialButton btnConfirmationPrimary,
      @NonNull IconTextView iconConfirmationStatus, @NonNull TextView textviewConfirmationText) {
    this.rootView = rootView;
    this.btnConfirmationError = btnConfirmationError;
    this.btnConfirmationPrimary = btnConfirmationPrimary;
    this.iconConfirmationStatus = iconConfirmationStatus;
    this.textviewConfirmationText = textviewConfirmationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFscErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the returned root is standalone until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFscErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes layout params during inflation; addView is called afterwards
    // only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.content_fsc_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFscErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters for the error message: btn_confirmation_error is checked first, so if it and
    // any later view are both missing, btn_confirmation_error is the id reported.
    missingId: {
      id = R.id.btn_confirmation_error;
      MaterialButton btnConfirmationError = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmationError == null) {
        break missingId;
      }

      id = R.id.btn_confirmation_primary;
      MaterialButton btnConfirmationPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmationPrimary == null) {
        break missingId;
      }

      id = R.id.icon_confirmation_status;
      IconTextView iconConfirmationStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconConfirmationStatus == null) {
        break missingId;
      }

      id = R.id.textview_confirmation_text;
      TextView textviewConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (textviewConfirmationText == null) {
        break missingId;
      }

      // Cast to ConstraintLayout only after all lookups succeed; a different root type throws
      // ClassCastException.
      return new ContentFscErrorBinding((ConstraintLayout) rootView, btnConfirmationError,
          btnConfirmationPrimary, iconConfirmationStatus, textviewConfirmationText);
    }
    // id holds the failed lookup's id here, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
