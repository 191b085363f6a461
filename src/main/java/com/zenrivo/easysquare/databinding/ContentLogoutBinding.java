/*
 * Binds the content_logout layout, giving typed access to one button and two text views. The
 * inflate overloads inflate the layout and always finish in bind. bind resolves the three ids in
 * order and builds the binding only when all of them are present; otherwise it throws an exception
 * that names the missing id.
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

public final class ContentLogoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLogoutPrimary;

  @NonNull
  public final TextView textviewLoginTitle;

  @NonNull
  public final TextView textviewLogoutText;

  private ContentLogoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLogoutPrimary, @NonNull TextView textviewLoginTitle,
      @NonNull TextView textviewLogoutText) {
    this.rootView = rootView;
    this.btnLogoutPrimary = btnLogoutPrimary;
    this.textviewLoginTitle = textviewLoginTitle;
    this.textviewLogoutText = textviewLogoutText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that it can supply layout params; attaching is left to the
    // addView call below, so that the value handed to bind is the new root and not the parent.
    View root = inflater.inflate(R.layout.content_logout, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; a null parent here throws, so such callers must
      // pass a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLogoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_logout_primary;
      MaterialButton btnLogoutPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutPrimary == null) {
        break missingId;
      }

      // The id name here is textview_login_title, but it is looked up inside this layout's own
      // tree like the other two.
      id = R.id.textview_login_title;
      TextView textviewLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewLoginTitle == null) {
        break missingId;
      }

      id = R.id.textview_logout_text;
      TextView textviewLogoutText = ViewBindings.findChildViewById(rootView, id);
      if (textviewLogoutText == null) {
        break missingId;
      }

      // Both text view parameters are TextViews, so they must stay in the constructor's order to
      // land in the right fields.
      return new ContentLogoutBinding((ConstraintLayout) rootView, btnLogoutPrimary,
          textviewLoginTitle, textviewLogoutText);
    }
    // getResourceName gives the full resource name in package:type/entry form, which is more
    // readable in the message than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
