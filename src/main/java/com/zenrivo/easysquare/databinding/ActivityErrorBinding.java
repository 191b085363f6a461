/*
 * Holds typed references to the views of the activity_error layout so callers avoid repeated id
 * lookups. Both inflate overloads inflate the layout and hand its root to bind. bind looks up each
 * child by id, wraps the included toolbar in its own IncludeToolbarBinding and builds the
 * immutable holder. A missing required view stops binding with a NullPointerException naming its
 * id. The four guidelines and the container layout are optional and stay null when absent, and the
 * root is kept as a plain View because no cast is applied to it.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ActivityErrorBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; kept as View here, unlike bindings in this
   * package that cast the root to a concrete layout type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton buttonOk;

  /**
   * Null when the inflated layout has no view with this id, because bind does not reject that
   * case, so callers must check before use; the same holds for the other three guidelines and
   * containerLayout.
   */
  @Nullable
  public final Guideline confirmationElementsEndGuideline;

  @Nullable
  public final Guideline confirmationElementsStartGuideline;

  @Nullable
  public final Guideline confirmationTextEndGuideline;

  @Nullable
  public final Guideline confirmationTextStartGuideline;

  @Nullable
  public final RelativeLayout containerLayout;

  /**
   * Binding for the included toolbar rather than the raw view; the toolbar's children are reached
   * through its fields.
   */
  @NonNull
  public final IncludeToolbarBinding easyToolbar;

  @NonNull
  public final TextView errorSubtitle;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final IconTextView warningIcon;

  private ActivityErrorBinding(@NonNull View rootView, @NonNull MaterialButton buttonOk,
      @Nullable Guideline confirmationElementsEndGuideline,
      @Nullable Guideline confirmationElementsStartGuideline,
      @Nullable Guideline confirmationTextEndGuideline,
      @Nullable Guideline confirmationTextStartGuideline,
      @Nullable RelativeLayout containerLayout, @NonNull IncludeToolbarBinding easyToolbar,
      @NonNull TextView errorSubtitle, @NonNull TextView errorTitle,
      @NonNull IconTextView warningIcon) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.confirmationElementsEndGuideline = confirmationElementsEndGuideline;
    this.confirmationElementsStartGuideline = confirmationElementsStartGuideline;
    this.confirmationTextEndGuideline = confirmationTextEndGuideline;
    this.confirmationTextStartGuideline = confirmationTextStartGuideline;
    this.containerLayout = containerLayout;
    this.easyToolbar = easyToolbar;
    this.errorSubtitle = errorSubtitle;
    this.errorTitle = errorTitle;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without attaching. Attaching happens explicitly below, so bind always receives the layout
    // root and not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // A failed required lookup breaks out of this block with id still holding that lookup's id and
    // falls through to the throw below, while success returns from inside it. Lookups run in field
    // order, so the first missing one is reported: with button_ok present but easy_toolbar absent,
    // the message names easy_toolbar.
    missingId: {
      id = R.id.button_ok;
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // The guidelines and the container layout are optional.
      Guideline confirmationElementsEndGuideline = ViewBindings.findChildViewById(rootView,
          R.id.confirmation_elements_end_guideline);

      Guideline confirmationElementsStartGuideline = ViewBindings.findChildViewById(rootView,
          R.id.confirmation_elements_start_guideline);

      Guideline confirmationTextEndGuideline = ViewBindings.findChildViewById(rootView,
          R.id.confirmation_text_end_guideline);

      Guideline confirmationTextStartGuideline = ViewBindings.findChildViewById(rootView,
          R.id.confirmation_text_start_guideline);

      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView,
          R.id.container_layout);

      // The include's root is found by id and then wrapped in its own binding, so a missing
      // toolbar is reported under easy_toolbar here.
      id = R.id.easy_toolbar;
      View easyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (easyToolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_easyToolbar = IncludeToolbarBinding.bind(easyToolbar);

      id = R.id.error_subtitle;
      TextView errorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubtitle == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      IconTextView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      return new ActivityErrorBinding(rootView, buttonOk, confirmationElementsEndGuideline,
          confirmationElementsStartGuideline, confirmationTextEndGuideline,
          confirmationTextStartGuideline, containerLayout, binding_easyToolbar, errorSubtitle,
          errorTitle, warningIcon);
    }
    // getResourceName turns the numeric id into its resource name for the message; this runs only
    // on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
