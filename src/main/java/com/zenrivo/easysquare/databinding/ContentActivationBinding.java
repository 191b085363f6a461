/*
 * Binds the content_activation layout: a ConstraintLayout root holding one MaterialButton and two
 * TextInputLayout and TextInputEditText pairs, numbered 1 and 2. inflate inflates the layout and
 * passes it to bind; bind can also be called on a view the caller inflated. bind looks up the five
 * children in a fixed order and constructs the binding only if all are present, so no public field
 * is null. The first absent id is reported in a NullPointerException.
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

public final class ContentActivationBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; typed as ConstraintLayout because bind casts the passed view
   * to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnActivationPrimary;

  @NonNull
  public final TextInputEditText textinputedittextActivationPassword1;

  @NonNull
  public final TextInputEditText textinputedittextActivationPassword2;

  @NonNull
  public final TextInputLayout textinputlayoutActivationPassword1;

  @NonNull
  public final TextInputLayout textinputlayoutActivationPassword2;

  private ContentActivationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnActivationPrimary,
      @NonNull TextInputEditText textinputedittextActivationPassword1,
      @NonNull TextInputEditText textinputedittextActivationPassword2,
      @NonNull TextInputLayout textinputlayoutActivationPassword1,
      @NonNull TextInputLayout textinputlayoutActivationPassword2) {
    this.rootView = rootView;
    this.btnActivationPrimary = btnActivationPrimary;
    this.textinputedittextActivationPassword1 = textinputedittextActivationPassword1;
    this.textinputedittextActivationPassword2 = textinputedittextActivationPassword2;
    this.textinputlayoutActivationPassword1 = textinputlayoutActivationPassword1;
    this.textinputlayoutActivationPassword2 = textinputlayoutActivationPassword2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflate: with no parent, nothing is attached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards only on request; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.content_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentActivationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still set to the id just searched.
    missingId: {
      id = R.id.btn_activation_primary;
      MaterialButton btnActivationPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnActivationPrimary == null) {
        break missingId;
      }

      // The edit texts are looked up before their TextInputLayouts. Since the search covers every
      // descendant of rootView, finding an edit text does not depend on finding its layout first.
      id = R.id.textinputedittext_activation_password1;
      TextInputEditText textinputedittextActivationPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextActivationPassword1 == null) {
        break missingId;
      }

      id = R.id.textinputedittext_activation_password2;
      TextInputEditText textinputedittextActivationPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextActivationPassword2 == null) {
        break missingId;
      }

      id = R.id.textinputlayout_activation_password1;
      TextInputLayout textinputlayoutActivationPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutActivationPassword1 == null) {
        break missingId;
      }

      id = R.id.textinputlayout_activation_password2;
      TextInputLayout textinputlayoutActivationPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutActivationPassword2 == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all five lookups; a root of another
      // type throws ClassCastException.
      return new ContentActivationBinding((ConstraintLayout) rootView, btnActivationPrimary,
          textinputedittextActivationPassword1, textinputedittextActivationPassword2,
          textinputlayoutActivationPassword1, textinputlayoutActivationPassword2);
    }
    // getResourceName turns the int id into its resource name, so the message is readable. It is
    // evaluated only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
