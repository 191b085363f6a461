/*
 * Gives typed access to the progress bar and the two text views of the dialog_waiting layout.
 * inflate produces a root, attached or detached, and passes it to bind, which finds progressBar,
 * textViewMessage and textViewTitle in that order. The holder is built only when all three exist;
 * a missing one ends in a NullPointerException naming its id.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

@SuppressWarnings("all")
public final class DialogWaitingBinding implements ViewBinding {
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  private DialogWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewMessage,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static DialogWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static DialogWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so layout params can be derived; attachToRoot stays false and the
    // addView below does the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static DialogWaitingBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks to the throw with id still set to that view, so later views
    // are not searched. For example, a layout lacking textViewMessage fails there, and
    // textViewTitle is never checked.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogWaitingBinding((ConstraintLayout) rootView, progressBar, textViewMessage,
          textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
