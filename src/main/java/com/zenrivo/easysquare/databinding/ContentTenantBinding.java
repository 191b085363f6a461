/*
 * Binds the content_tenant layout to typed fields: two buttons, a checkbox, an IconTextView and
 * three text views under a root ConstraintLayout. inflate always inflates detached and then adds
 * the root only when asked. bind looks each child up by id in a fixed order and stops at the first
 * missing one with a NullPointerException that names it.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ContentTenantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnTenantPrimary;

  @NonNull
  public final MaterialButton btnTenantSecondary;

  @NonNull
  public final MaterialCheckBox checkTenantDatatransmission;

  @NonNull
  public final IconTextView iconTenantStatus;

  @NonNull
  public final ConstraintLayout registrationContainerLayout;

  @NonNull
  public final TextView textviewTenantDatatransmission;

  @NonNull
  public final TextView textviewTenantText;

  @NonNull
  public final TextView textviewTenantTitle;

  private ContentTenantBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnTenantPrimary, @NonNull MaterialButton btnTenantSecondary,
      @NonNull MaterialCheckBox checkTenantDatatransmission, @NonNull IconTextView iconTenantStatus,
      @NonNull ConstraintLayout registrationContainerLayout,
      @NonNull TextView textviewTenantDatatransmission, @NonNull TextView textviewTenantText,
      @NonNull TextView textviewTenantTitle) {
    this.rootView = rootView;
    this.btnTenantPrimary = btnTenantPrimary;
    this.btnTenantSecondary = btnTenantSecondary;
    this.checkTenantDatatransmission = checkTenantDatatransmission;
    this.iconTenantStatus = iconTenantStatus;
    this.registrationContainerLayout = registrationContainerLayout;
    this.textviewTenantDatatransmission = textviewTenantDatatransmission;
    this.textviewTenantText = textviewTenantText;
    this.textviewTenantTitle = textviewTenantTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout's root. It is then added to parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.content_tenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTenantBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception
    int id;
    // Lookups run in field order. The first null ends the block, so later views are not searched,
    // and id is left naming the view that was missing.
    missingId: {
      id = R.id.btn_tenant_primary;
      MaterialButton btnTenantPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnTenantPrimary == null) {
        break missingId;
      }

      id = R.id.btn_tenant_secondary;
      MaterialButton btnTenantSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnTenantSecondary == null) {
        break missingId;
      }

      id = R.id.check_tenant_datatransmission;
      MaterialCheckBox checkTenantDatatransmission = ViewBindings.findChildViewById(rootView, id);
      if (checkTenantDatatransmission == null) {
        break missingId;
      }

      id = R.id.icon_tenant_status;
      IconTextView iconTenantStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconTenantStatus == null) {
        break missingId;
      }

      // registrationContainerLayout is the root view itself, not a looked-up child, so it cannot
      // be missing. The cast fails only if the root is not a ConstraintLayout.
      ConstraintLayout registrationContainerLayout = (ConstraintLayout) rootView;

      id = R.id.textview_tenant_datatransmission;
      TextView textviewTenantDatatransmission = ViewBindings.findChildViewById(rootView, id);
      if (textviewTenantDatatransmission == null) {
        break missingId;
      }

      id = R.id.textview_tenant_text;
      TextView textviewTenantText = ViewBindings.findChildViewById(rootView, id);
      if (textviewTenantText == null) {
        break missingId;
      }

      id = R.id.textview_tenant_title;
      TextView textviewTenantTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTenantTitle == null) {
        break missingId;
      }

      // All seven children were found. The root is passed twice: once as the binding's root and
      // once as registrationContainerLayout.
      return new ContentTenantBinding((ConstraintLayout) rootView, btnTenantPrimary,
          btnTenantSecondary, checkTenantDatatransmission, iconTenantStatus,
          registrationContainerLayout, textviewTenantDatatransmission, textviewTenantText,
          textviewTenantTitle);
    }
    // getResourceName turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
