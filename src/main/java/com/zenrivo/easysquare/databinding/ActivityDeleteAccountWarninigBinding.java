/*
 * Binds the delete-account warning layout. inflate builds
 * R.layout.activity_delete_account_warninig, and bind collects five required children. One of
 * those children is an included toolbar, which gets its own IncludeToolbarBinding. Lookups run in
 * a fixed order, and the first missing id ends binding with a NullPointerException that names it.
 * Otherwise bind returns a holder with all fields non-null.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ActivityDeleteAccountWarninigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonDeleteAccount;

  @NonNull
  public final TextView captionTitle;

  @NonNull
  public final RelativeLayout containerLayout;

  /**
   * Holds the binding built from the included toolbar view, not the view itself.
   */
  @NonNull
  public final IncludeToolbarBinding easyToolbar;

  @NonNull
  public final IconTextView infoIcon;

  /**
   * Only bind calls this, after all of its checks, so no field can be null.
   */
  private ActivityDeleteAccountWarninigBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonDeleteAccount, @NonNull TextView captionTitle,
      @NonNull RelativeLayout containerLayout, @NonNull IncludeToolbarBinding easyToolbar,
      @NonNull IconTextView infoIcon) {
    this.rootView = rootView;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.captionTitle = captionTitle;
    this.containerLayout = containerLayout;
    this.easyToolbar = easyToolbar;
    this.infoIcon = infoIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountWarninigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountWarninigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; attaching, when asked
    // for, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_delete_account_warninig, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountWarninigBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_delete_account;
      MaterialButton buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.caption_title;
      TextView captionTitle = ViewBindings.findChildViewById(rootView, id);
      if (captionTitle == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.easy_toolbar;
      // Typed as a plain View because only its presence is checked here; if the toolbar is absent,
      // binding stops before IncludeToolbarBinding.bind is called.
      View easyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (easyToolbar == null) {
        break missingId;
      }
      // Runs between the outer lookups, so info_icon is searched only after the toolbar's binding
      // has been built.
      IncludeToolbarBinding binding_easyToolbar = IncludeToolbarBinding.bind(easyToolbar);

      id = R.id.info_icon;
      IconTextView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new ActivityDeleteAccountWarninigBinding((RelativeLayout) rootView,
          buttonDeleteAccount, captionTitle, containerLayout, binding_easyToolbar, infoIcon);
    }
    // Names the first missing id in lookup order, such as
    // "com.zenrivo.easysquare:id/info_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
