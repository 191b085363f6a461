/*
 * Binds the content_confirmation layout, a ConstraintLayout root with a MaterialButton, an
 * IconTextView and two TextViews. Both inflate overloads inflate content_confirmation and end in
 * bind. bind resolves the four children by id in a fixed order and returns a binding whose public
 * fields are all non-null. If one is missing, it throws naming that id.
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

public final class ContentConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmationPrimary;

  @NonNull
  public final IconTextView iconConfirmationStatus;

  @NonNull
  public final TextView textviewConfirmationText;

  @NonNull
  public final TextView textviewConfirmationTitle;

  private ContentConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmationPrimary,
      @NonNull IconTextView iconConfirmationStatus, @NonNull TextView textviewConfirmationText,
      @NonNull TextView textviewConfirmationTitle) {
    this.rootView = rootView;
    this.btnConfirmationPrimary = btnConfirmationPrimary;
    this.iconConfirmationStatus = iconConfirmationStatus;
    this.textviewConfirmationText = textviewConfirmationText;
    this.textviewConfirmationTitle = textviewConfirmationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root keeps whatever layout params
    // inflation gives it without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.content_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor; id then holds the id of the lookup that
    // failed. For example, if only textview_confirmation_title is missing, all three earlier
    // lookups succeed and that id is the one reported.
    missingId: {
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

      id = R.id.textview_confirmation_title;
      TextView textviewConfirmationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewConfirmationTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout here throws ClassCastException for any other root
      // type.
      return new ContentConfirmationBinding((ConstraintLayout) rootView, btnConfirmationPrimary,
          iconConfirmationStatus, textviewConfirmationText, textviewConfirmationTitle);
    }
    // Only reached after a break, so id always names a view that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
