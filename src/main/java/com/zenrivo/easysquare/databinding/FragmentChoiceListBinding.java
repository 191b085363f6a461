/*
 * Binds the fragment_choice_list layout: a RelativeLayout root with a RecyclerView and a Toolbar.
 * bind checks rv_choices and then toolbar, builds the holder when both are found and otherwise
 * throws a NullPointerException naming the missing id. inflate produces the root and delegates to
 * bind.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

@SuppressWarnings("all")
public final class FragmentChoiceListBinding implements ViewBinding {
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvChoices;

  @NonNull
  public final Toolbar toolbar;

  private FragmentChoiceListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvChoices, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rvChoices = rvChoices;
    this.toolbar = toolbar;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentChoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the view detached; the addView below attaches it, so attachToParent
    // true requires a parent.
    View root = inflater.inflate(R.layout.fragment_choice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  public static FragmentChoiceListBinding bind(@NonNull View rootView) {
    int id;
    // A missing rv_choices breaks out before toolbar is searched, so each call reports at most one
    // missing view.
    missingId: {
      id = R.id.rv_choices;
      RecyclerView rvChoices = ViewBindings.findChildViewById(rootView, id);
      if (rvChoices == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new FragmentChoiceListBinding((RelativeLayout) rootView, rvChoices, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
