/*
 * Binds the content_input_fsc layout, a ConstraintLayout root with eight required children: three
 * MaterialButtons, a TextInputEditText with its TextInputLayout, and three TextViews. The inflate
 * overloads inflate the layout and pass it to bind. bind can also wrap a view the caller inflated.
 * It looks up the eight children in a fixed order, builds the binding only when all are present,
 * and otherwise throws a NullPointerException naming the first missing id.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;

public final class ContentInputFscBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton inputFscBtnActivate;

  @NonNull
  public final MaterialButton inputFscBtnRequest;

  @NonNull
  public final MaterialButton inputFscBtnScan;

  @NonNull
  public final TextInputEditText textinputedittextInputQr;

  @NonNull
  public final TextInputLayout textinputlayoutInputQr;

  @NonNull
  public final TextView textviewInputRequestfsc;

  @NonNull
  public final TextView textviewInputTitlefsc;

  @NonNull
  public final TextView textviewInputTopnote;

  private ContentInputFscBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton inputFscBtnActivate, @NonNull MaterialButton inputFscBtnRequest,
      @NonNull MaterialButton inputFscBtnScan,
      @NonNull TextInputEditText textinputedittextInputQr,
      @NonNull TextInputLayout textinputlayoutInputQr, @NonNull TextView textviewInputRequestfsc,
      @NonNull TextView textviewInputTitlefsc, @NonNull TextView textviewInputTopnote) {
    this.rootView = rootView;
    this.inputFscBtnActivate = inputFscBtnActivate;
    this.inputFscBtnRequest = inputFscBtnRequest;
    this.inputFscBtnScan = inputFscBtnScan;
    this.textinputedittextInputQr = textinputedittextInputQr;
    this.textinputlayoutInputQr = textinputlayoutInputQr;
    this.textviewInputRequestfsc = textviewInputRequestfsc;
    this.textviewInputTitlefsc = textviewInputTitlefsc;
    this.textviewInputTopnote = textviewInputTopnote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentInputFscBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentInputFscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only supplies layout params; addView runs only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.content_input_fsc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentInputFscBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching and breaks on null, so the reported id is the earliest
    // missing one in this order. For example, if the three TextViews are all missing,
    // textview_input_requestfsc is named.
    missingId: {
      id = R.id.input_fsc_btn_activate;
      MaterialButton inputFscBtnActivate = ViewBindings.findChildViewById(rootView, id);
      if (inputFscBtnActivate == null) {
        break missingId;
      }

      id = R.id.input_fsc_btn_request;
      MaterialButton inputFscBtnRequest = ViewBindings.findChildViewById(rootView, id);
      if (inputFscBtnRequest == null) {
        break missingId;
      }

      id = R.id.input_fsc_btn_scan;
      MaterialButton inputFscBtnScan = ViewBindings.findChildViewById(rootView, id);
      if (inputFscBtnScan == null) {
        break missingId;
      }

      // The edit text is looked up before its TextInputLayout; the search covers every descendant,
      // so the order of these two does not affect whether either is found.
      id = R.id.textinputedittext_input_qr;
      TextInputEditText textinputedittextInputQr = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextInputQr == null) {
        break missingId;
      }

      id = R.id.textinputlayout_input_qr;
      TextInputLayout textinputlayoutInputQr = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutInputQr == null) {
        break missingId;
      }

      id = R.id.textview_input_requestfsc;
      TextView textviewInputRequestfsc = ViewBindings.findChildViewById(rootView, id);
      if (textviewInputRequestfsc == null) {
        break missingId;
      }

      id = R.id.textview_input_titlefsc;
      TextView textviewInputTitlefsc = ViewBindings.findChildViewById(rootView, id);
      if (textviewInputTitlefsc == null) {
        break missingId;
      }

      id = R.id.textview_input_topnote;
      TextView textviewInputTopnote = ViewBindings.findChildViewById(rootView, id);
      if (textviewInputTopnote == null) {
        break missingId;
      }

      // Reached only with all eight views found; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ContentInputFscBinding((ConstraintLayout) rootView, inputFscBtnActivate,
          inputFscBtnRequest, inputFscBtnScan, textinputedittextInputQr, textinputlayoutInputQr,
          textviewInputRequestfsc, textviewInputTitlefsc, textviewInputTopnote);
    }
    // Only runs after a break, when id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
