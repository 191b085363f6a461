/*
 * Gives typed access to the itemview_choice layout, which has a RelativeLayout root containing a
 * ConstraintLayout, an IconTextView and three EsqTextViews. The inflate overloads build the tree
 * and call bind. bind resolves all five children by id and fails with the name of the first one
 * missing; only then is the root cast and the binding made.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ItemviewChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id below the root, so it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout choiceContainer;

  @NonNull
  public final IconTextView choiceIcon;

  @NonNull
  public final EsqTextView choicePathText;

  @NonNull
  public final EsqTextView choiceSubtitleText;

  @NonNull
  public final EsqTextView choiceTitleText;

  private ItemviewChoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout choiceContainer, @NonNull IconTextView choiceIcon,
      @NonNull EsqTextView choicePathText, @NonNull EsqTextView choiceSubtitleText,
      @NonNull EsqTextView choiceTitleText) {
    this.rootView = rootView;
    this.choiceContainer = choiceContainer;
    this.choiceIcon = choiceIcon;
    this.choicePathText = choicePathText;
    this.choiceSubtitleText = choiceSubtitleText;
    this.choiceTitleText = choiceTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent, and nothing is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the check below and makes the inflater return the item
    // root itself.
    View root = inflater.inflate(R.layout.itemview_choice, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewChoiceBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, and a break leaves it on the first missing child. For example,
    // it holds choice_path_text if the container and icon were found but that view was not.
    missingId: {
      id = R.id.choice_container;
      ConstraintLayout choiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (choiceContainer == null) {
        break missingId;
      }

      id = R.id.choice_icon;
      IconTextView choiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (choiceIcon == null) {
        break missingId;
      }

      id = R.id.choice_path_text;
      EsqTextView choicePathText = ViewBindings.findChildViewById(rootView, id);
      if (choicePathText == null) {
        break missingId;
      }

      id = R.id.choice_subtitle_text;
      EsqTextView choiceSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (choiceSubtitleText == null) {
        break missingId;
      }

      id = R.id.choice_title_text;
      EsqTextView choiceTitleText = ViewBindings.findChildViewById(rootView, id);
      if (choiceTitleText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all lookups
      // succeed.
      return new ItemviewChoiceBinding((RelativeLayout) rootView, choiceContainer, choiceIcon,
          choicePathText, choiceSubtitleText, choiceTitleText);
    }
    // Only reached by a break; the message carries the resource name, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
