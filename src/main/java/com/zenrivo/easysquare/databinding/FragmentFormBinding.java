/*
 * Binds the fragment_form layout: a FrameLayout root containing a ConstraintLayout, a
 * NumberFieldKeyboard, a ProgressBar and a RecyclerView. inflate passes the inflated root to bind,
 * which looks up cl_container, custom_keyboard, progress_form and rv_form in that order and reuses
 * the root itself as fragmentContainer. The holder is built only when all four lookups succeed.
 * The first failure throws a NullPointerException naming that id.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.NumberFieldKeyboard;

@SuppressWarnings("all")
public final class FragmentFormBinding implements ViewBinding {
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final NumberFieldKeyboard customKeyboard;

  /**
   * Not found by id: bind assigns the root view, so this field and getRoot() refer to the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar progressForm;

  @NonNull
  public final RecyclerView rvForm;

  private FragmentFormBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull NumberFieldKeyboard customKeyboard,
      @NonNull FrameLayout fragmentContainer, @NonNull ProgressBar progressForm,
      @NonNull RecyclerView rvForm) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.customKeyboard = customKeyboard;
    this.fragmentContainer = fragmentContainer;
    this.progressForm = progressForm;
    this.rvForm = rvForm;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; the addView below attaches it,
    // so attachToParent true needs a parent.
    View root = inflater.inflate(R.layout.fragment_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.custom_keyboard;
      NumberFieldKeyboard customKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (customKeyboard == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step cannot break out of the block; the
      // cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout fragmentContainer = (FrameLayout) rootView;

      id = R.id.progress_form;
      ProgressBar progressForm = ViewBindings.findChildViewById(rootView, id);
      if (progressForm == null) {
        break missingId;
      }

      id = R.id.rv_form;
      RecyclerView rvForm = ViewBindings.findChildViewById(rootView, id);
      if (rvForm == null) {
        break missingId;
      }

      return new FragmentFormBinding((FrameLayout) rootView, clContainer, customKeyboard,
          fragmentContainer, progressForm, rvForm);
    }
    // id still names the lookup that returned null, for example R.id.progress_form when the
    // container and keyboard were found but the progress bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
