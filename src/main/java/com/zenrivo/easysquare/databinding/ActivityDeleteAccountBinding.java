/*
 * Binds the views of the delete-account layout. inflate builds the tree from
 * R.layout.activity_delete_account and passes its root to bind. bind fetches fifteen required
 * views by id, one after another, and returns them with the root in a holder whose final fields
 * are never null. The reason rows come as three sets, numbered 1 to 3, of row container, check
 * icon and text. bind checks only that each id exists somewhere below the root, not how these
 * views nest. A single missing id stops binding with a NullPointerException.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonDeleteAccount;

  @NonNull
  public final TextView captionSubtitle;

  @NonNull
  public final TextView captionTitle;

  @NonNull
  public final EditText editTextFreeText;

  @NonNull
  public final IconTextView iconCheckReason1;

  @NonNull
  public final IconTextView iconCheckReason2;

  @NonNull
  public final IconTextView iconCheckReason3;

  @NonNull
  public final IconTextView infoIcon;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final RelativeLayout rowReason1;

  @NonNull
  public final RelativeLayout rowReason2;

  @NonNull
  public final RelativeLayout rowReason3;

  @NonNull
  public final TextView textReason1;

  @NonNull
  public final TextView textReason2;

  @NonNull
  public final TextView textReason3;

  /**
   * Takes the root plus fifteen views in the same order as the fields; only bind calls it, after
   * every lookup has succeeded.
   */
  private ActivityDeleteAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonDeleteAccount, @NonNull TextView captionSubtitle,
      @NonNull TextView captionTitle, @NonNull EditText editTextFreeText,
      @NonNull IconTextView iconCheckReason1, @NonNull IconTextView iconCheckReason2,
      @NonNull IconTextView iconCheckReason3, @NonNull IconTextView infoIcon,
      @NonNull LinearLayout rowContainer, @NonNull RelativeLayout rowReason1,
      @NonNull RelativeLayout rowReason2, @NonNull RelativeLayout rowReason3,
      @NonNull TextView textReason1, @NonNull TextView textReason2, @NonNull TextView textReason3) {
    this.rootView = rootView;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.captionSubtitle = captionSubtitle;
    this.captionTitle = captionTitle;
    this.editTextFreeText = editTextFreeText;
    this.iconCheckReason1 = iconCheckReason1;
    this.iconCheckReason2 = iconCheckReason2;
    this.iconCheckReason3 = iconCheckReason3;
    this.infoIcon = infoIcon;
    this.rowContainer = rowContainer;
    this.rowReason1 = rowReason1;
    this.rowReason2 = rowReason2;
    this.rowReason3 = rowReason3;
    this.textReason1 = textReason1;
    this.textReason2 = textReason2;
    this.textReason3 = textReason3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive the root's layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand rather than passed to the inflater, so the value returned
    // here is always the inflated layout root and can go straight to bind; with true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed; if
      // only edit_text_free_text is absent, the four lookups before it succeed and the message
      // names edit_text_free_text.
      id = R.id.button_delete_account;
      MaterialButton buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.caption_subtitle;
      TextView captionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (captionSubtitle == null) {
        break missingId;
      }

      id = R.id.caption_title;
      TextView captionTitle = ViewBindings.findChildViewById(rootView, id);
      if (captionTitle == null) {
        break missingId;
      }

      id = R.id.edit_text_free_text;
      EditText editTextFreeText = ViewBindings.findChildViewById(rootView, id);
      if (editTextFreeText == null) {
        break missingId;
      }

      // The numbered icons, rows and texts each have their own id; if an id were repeated in the
      // layout, the lookup would return whichever match it reaches first, so each numbered id must
      // be unique below the root.
      id = R.id.icon_check_reason_1;
      IconTextView iconCheckReason1 = ViewBindings.findChildViewById(rootView, id);
      if (iconCheckReason1 == null) {
        break missingId;
      }

      id = R.id.icon_check_reason_2;
      IconTextView iconCheckReason2 = ViewBindings.findChildViewById(rootView, id);
      if (iconCheckReason2 == null) {
        break missingId;
      }

      id = R.id.icon_check_reason_3;
      IconTextView iconCheckReason3 = ViewBindings.findChildViewById(rootView, id);
      if (iconCheckReason3 == null) {
        break missingId;
      }

      id = R.id.info_icon;
      IconTextView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.row_container;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.row_reason_1;
      RelativeLayout rowReason1 = ViewBindings.findChildViewById(rootView, id);
      if (rowReason1 == null) {
        break missingId;
      }

      id = R.id.row_reason_2;
      RelativeLayout rowReason2 = ViewBindings.findChildViewById(rootView, id);
      if (rowReason2 == null) {
        break missingId;
      }

      id = R.id.row_reason_3;
      RelativeLayout rowReason3 = ViewBindings.findChildViewById(rootView, id);
      if (rowReason3 == null) {
        break missingId;
      }

      id = R.id.text_reason_1;
      TextView textReason1 = ViewBindings.findChildViewById(rootView, id);
      if (textReason1 == null) {
        break missingId;
      }

      id = R.id.text_reason_2;
      TextView textReason2 = ViewBindings.findChildViewById(rootView, id);
      if (textReason2 == null) {
        break missingId;
      }

      id = R.id.text_reason_3;
      TextView textReason3 = ViewBindings.findChildViewById(rootView, id);
      if (textReason3 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have returned non-null; the cast then requires the
      // root itself to be a RelativeLayout.
      return new ActivityDeleteAccountBinding((RelativeLayout) rootView, buttonDeleteAccount,
          captionSubtitle, captionTitle, editTextFreeText, iconCheckReason1, iconCheckReason2,
          iconCheckReason3, infoIcon, rowContainer, rowReason1, rowReason2, rowReason3, textReason1,
          textReason2, textReason3);
    }
    // Gives a name such as "com.zenrivo.easysquare:id/caption_title" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown after at most fifteen lookups; no holder is created, so a partly filled binding never
    // reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
