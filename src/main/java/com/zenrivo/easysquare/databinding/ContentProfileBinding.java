/*
 * Binds the content_profile layout, giving 23 typed fields: two buttons, a checkbox, eight
 * TextInputEditText, eight TextInputLayout and four TextViews. Both inflate overloads inflate the
 * layout and then hand the root to bind, which is the only caller of the private constructor. bind
 * resolves the 23 ids one after another in declaration order and stops at the first one it cannot
 * find. It keeps that id so the exception can name it. Only when every lookup succeeds does bind
 * cast the root to ConstraintLayout and build the binding, so a binding never holds a null view.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;

public final class ContentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and set once, so a binding keeps pointing at the same view objects;
   * inflating again yields a new binding rather than updating this one.
   */
  @NonNull
  public final MaterialButton btnProfilePrimary;

  @NonNull
  public final MaterialButton btnProfileSecondary;

  /**
   * bind requires the view with id check_profile_postmail to be a MaterialCheckBox or a subclass
   * of it.
   */
  @NonNull
  public final MaterialCheckBox checkProfilePostmail;

  /**
   * The eight TextInputEditText fields and the eight TextInputLayout fields after them share the
   * suffixes first, last, mail, number, phone, place, plz and street. The binding does not link
   * each pair; it only holds the views that carry those ids.
   */
  @NonNull
  public final TextInputEditText textinputedittextProfileFirst;

  @NonNull
  public final TextInputEditText textinputedittextProfileLast;

  @NonNull
  public final TextInputEditText textinputedittextProfileMail;

  @NonNull
  public final TextInputEditText textinputedittextProfileNumber;

  @NonNull
  public final TextInputEditText textinputedittextProfilePhone;

  @NonNull
  public final TextInputEditText textinputedittextProfilePlace;

  @NonNull
  public final TextInputEditText textinputedittextProfilePlz;

  @NonNull
  public final TextInputEditText textinputedittextProfileStreet;

  @NonNull
  public final TextInputLayout textinputlayoutProfileFirst;

  @NonNull
  public final TextInputLayout textinputlayoutProfileLast;

  @NonNull
  public final TextInputLayout textinputlayoutProfileMail;

  @NonNull
  public final TextInputLayout textinputlayoutProfileNumber;

  @NonNull
  public final TextInputLayout textinputlayoutProfilePhone;

  @NonNull
  public final TextInputLayout textinputlayoutProfilePlace;

  @NonNull
  public final TextInputLayout textinputlayoutProfilePlz;

  @NonNull
  public final TextInputLayout textinputlayoutProfileStreet;

  /**
   * These four TextViews are as mandatory as the inputs; if any of them is missing from the
   * layout, bind throws even when no code reads the field.
   */
  @NonNull
  public final TextView textviewProfilePostmail;

  @NonNull
  public final TextView textviewProfileTitleaddress;

  @NonNull
  public final TextView textviewProfileTitlecontact;

  @NonNull
  public final TextView textviewProfileTitleprofile;

  /**
   * Only bind calls this constructor, after 23 null checks. Many parameters share a type, so the
   * argument order in bind's call must follow this list exactly, or views would land in the wrong
   * fields without a compile error.
   */
  private ContentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnProfilePrimary, @NonNull MaterialButton btnProfileSecondary,
      @NonNull MaterialCheckBox checkProfilePostmail,
      @NonNull TextInputEditText textinputedittextProfileFirst,
      @NonNull TextInputEditText textinputedittextProfileLast,
      @NonNull TextInputEditText textinputedittextProfileMail,
      @NonNull TextInputEditText textinputedittextProfileNumber,
      @NonNull TextInputEditText textinputedittextProfilePhone,
      @NonNull TextInputEditText textinputedittextProfilePlace,
      @NonNull TextInputEditText textinputedittextProfilePlz,
      @NonNull TextInputEditText textinputedittextProfileStreet,
      @NonNull TextInputLayout textinputlayoutProfileFirst,
      @NonNull TextInputLayout textinputlayoutProfileLast,
      @NonNull TextInputLayout textinputlayoutProfileMail,
      @NonNull TextInputLayout textinputlayoutProfileNumber,
      @NonNull TextInputLayout textinputlayoutProfilePhone,
      @NonNull TextInputLayout textinputlayoutProfilePlace,
      @NonNull TextInputLayout textinputlayoutProfilePlz,
      @NonNull TextInputLayout textinputlayoutProfileStreet,
      @NonNull TextView textviewProfilePostmail, @NonNull TextView textviewProfileTitleaddress,
      @NonNull TextView textviewProfileTitlecontact, @NonNull TextView textviewProfileTitleprofile) {
    this.rootView = rootView;
    this.btnProfilePrimary = btnProfilePrimary;
    this.btnProfileSecondary = btnProfileSecondary;
    this.checkProfilePostmail = checkProfilePostmail;
    this.textinputedittextProfileFirst = textinputedittextProfileFirst;
    this.textinputedittextProfileLast = textinputedittextProfileLast;
    this.textinputedittextProfileMail = textinputedittextProfileMail;
    this.textinputedittextProfileNumber = textinputedittextProfileNumber;
    this.textinputedittextProfilePhone = textinputedittextProfilePhone;
    this.textinputedittextProfilePlace = textinputedittextProfilePlace;
    this.textinputedittextProfilePlz = textinputedittextProfilePlz;
    this.textinputedittextProfileStreet = textinputedittextProfileStreet;
    this.textinputlayoutProfileFirst = textinputlayoutProfileFirst;
    this.textinputlayoutProfileLast = textinputlayoutProfileLast;
    this.textinputlayoutProfileMail = textinputlayoutProfileMail;
    this.textinputlayoutProfileNumber = textinputlayoutProfileNumber;
    this.textinputlayoutProfilePhone = textinputlayoutProfilePhone;
    this.textinputlayoutProfilePlace = textinputlayoutProfilePlace;
    this.textinputlayoutProfilePlz = textinputlayoutProfilePlz;
    this.textinputlayoutProfileStreet = textinputlayoutProfileStreet;
    this.textviewProfilePostmail = textviewProfilePostmail;
    this.textviewProfileTitleaddress = textviewProfileTitleaddress;
    this.textviewProfileTitlecontact = textviewProfileTitlecontact;
    this.textviewProfileTitleprofile = textviewProfileTitleprofile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params; attaching goes through addView below, so
    // bind always receives the layout root and never the parent.
    View root = inflater.inflate(R.layout.content_profile, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup overwrites id before the search, so at any break id holds the id that just
      // failed, never an earlier one that was found.
      id = R.id.btn_profile_primary;
      MaterialButton btnProfilePrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnProfilePrimary == null) {
        break missingId;
      }

      id = R.id.btn_profile_secondary;
      MaterialButton btnProfileSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileSecondary == null) {
        break missingId;
      }

      // Example: with both buttons present and this view absent, the block is left with id equal
      // to R.id.check_profile_postmail, and the remaining twenty lookups never run.
      id = R.id.check_profile_postmail;
      // The result of findChildViewById is cast to MaterialCheckBox at this assignment, so a view
      // with this id but of another class throws ClassCastException here.
      MaterialCheckBox checkProfilePostmail = ViewBindings.findChildViewById(rootView, id);
      if (checkProfilePostmail == null) {
        break missingId;
      }

      // The edit texts are searched before any of the layouts, so when both an edit text and a
      // layout are missing, the edit text's id is the one reported.
      id = R.id.textinputedittext_profile_first;
      TextInputEditText textinputedittextProfileFirst = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextProfileFirst == null) {
        break missingId;
      }

      id = R.id.textinputedittext_profile_last;
      TextInputEditText textinputedittextProfileLast = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextProfileLast == null) {
        break missingId;
      }

      id = R.id.textinputedittext_profile_mail;
      TextInputEditText textinputedittextProfileMail = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextProfileMail == null) {
        break missingId;
      }

      id = R.id.textinputedittext_profile_number;
      TextInputEditText textinputedittextProfileNumber = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextProfileNumber == null) {
        break missingId;
      }

      id = R.id.textinputedittext_profile_phone;
      TextInputEditText textinputedittextProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextProfilePhone == null) {
        break missingId;
      }

      id = R.id.textinputedittext_profile_place;
      TextInputEditText textinputedittextProfilePlace = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextProfilePlace == null) {
        break missingId;
      }

      id = R.id.textinputedittext_profile_plz;
      TextInputEditText textinputedittextProfilePlz = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextProfilePlz == null) {
        break missingId;
      }

      id = R.id.textinputedittext_profile_street;
      TextInputEditText textinputedittextProfileStreet = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextProfileStreet == null) {
        break missingId;
      }

      // The layouts are looked up on their own; finding an edit text earlier does not mean its
      // matching layout is present.
      id = R.id.textinputlayout_profile_first;
      TextInputLayout textinputlayoutProfileFirst = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutProfileFirst == null) {
        break missingId;
      }

      id = R.id.textinputlayout_profile_last;
      TextInputLayout textinputlayoutProfileLast = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutProfileLast == null) {
        break missingId;
      }

      id = R.id.textinputlayout_profile_mail;
      TextInputLayout textinputlayoutProfileMail = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutProfileMail == null) {
        break missingId;
      }

      id = R.id.textinputlayout_profile_number;
      TextInputLayout textinputlayoutProfileNumber = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutProfileNumber == null) {
        break missingId;
      }

      id = R.id.textinputlayout_profile_phone;
      TextInputLayout textinputlayoutProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutProfilePhone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_profile_place;
      TextInputLayout textinputlayoutProfilePlace = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutProfilePlace == null) {
        break missingId;
      }

      id = R.id.textinputlayout_profile_plz;
      TextInputLayout textinputlayoutProfilePlz = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutProfilePlz == null) {
        break missingId;
      }

      id = R.id.textinputlayout_profile_street;
      TextInputLayout textinputlayoutProfileStreet = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutProfileStreet == null) {
        break missingId;
      }

      // The last four lookups are the plain TextViews; reaching them means all nineteen views
      // before them were found.
      id = R.id.textview_profile_postmail;
      TextView textviewProfilePostmail = ViewBindings.findChildViewById(rootView, id);
      if (textviewProfilePostmail == null) {
        break missingId;
      }

      id = R.id.textview_profile_titleaddress;
      TextView textviewProfileTitleaddress = ViewBindings.findChildViewById(rootView, id);
      if (textviewProfileTitleaddress == null) {
        break missingId;
      }

      id = R.id.textview_profile_titlecontact;
      TextView textviewProfileTitlecontact = ViewBindings.findChildViewById(rootView, id);
      if (textviewProfileTitlecontact == null) {
        break missingId;
      }

      id = R.id.textview_profile_titleprofile;
      TextView textviewProfileTitleprofile = ViewBindings.findChildViewById(rootView, id);
      if (textviewProfileTitleprofile == null) {
        break missingId;
      }

      // All 23 views are known to be non-null at this point; the root cast can still throw
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContentProfileBinding((ConstraintLayout) rootView, btnProfilePrimary,
          btnProfileSecondary, checkProfilePostmail, textinputedittextProfileFirst,
          textinputedittextProfileLast, textinputedittextProfileMail, textinputedittextProfileNumber,
          textinputedittextProfilePhone, textinputedittextProfilePlace, textinputedittextProfilePlz,
          textinputedittextProfileStreet, textinputlayoutProfileFirst, textinputlayoutProfileLast,
          textinputlayoutProfileMail, textinputlayoutProfileNumber, textinputlayoutProfilePhone,
          textinputlayoutProfilePlace, textinputlayoutProfilePlz, textinputlayoutProfileStreet,
          textviewProfilePostmail, textviewProfileTitleaddress, textviewProfileTitlecontact,
          textviewProfileTitleprofile);
    }
    // getResourceName turns the failed int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
