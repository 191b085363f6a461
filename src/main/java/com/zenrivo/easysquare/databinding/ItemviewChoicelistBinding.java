/*
 * Gives typed access to the itemview_choicelist layout, which has a RelativeLayout root with two
 * IconTextViews and three TextViews. inflate builds the view tree and passes it to bind. bind
 * checks all five children by id in a set order and throws, naming the first missing one, before
 * any binding exists. The private constructor only stores the views that bind found.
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

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ItemviewChoicelistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView itemviewChoiceCheckedIcon;

  @NonNull
  public final IconTextView itemviewChoiceForwardIcon;

  @NonNull
  public final TextView itemviewChoicePath;

  @NonNull
  public final TextView itemviewChoiceSubtitle;

  @NonNull
  public final TextView itemviewChoiceTextview;

  private ItemviewChoicelistBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView itemviewChoiceCheckedIcon,
      @NonNull IconTextView itemviewChoiceForwardIcon, @NonNull TextView itemviewChoicePath,
      @NonNull TextView itemviewChoiceSubtitle, @NonNull TextView itemviewChoiceTextview) {
    this.rootView = rootView;
    this.itemviewChoiceCheckedIcon = itemviewChoiceCheckedIcon;
    this.itemviewChoiceForwardIcon = itemviewChoiceForwardIcon;
    this.itemviewChoicePath = itemviewChoicePath;
    this.itemviewChoiceSubtitle = itemviewChoiceSubtitle;
    this.itemviewChoiceTextview = itemviewChoiceTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewChoicelistBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false, so the root comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewChoicelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root rather than parent.
    View root = inflater.inflate(R.layout.itemview_choicelist, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewChoicelistBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was not found. With only
    // itemview_choice_subtitle absent, three lookups succeed and the fourth breaks with that id.
    missingId: {
      id = R.id.itemview_choice_checked_icon;
      IconTextView itemviewChoiceCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemviewChoiceCheckedIcon == null) {
        break missingId;
      }

      id = R.id.itemview_choice_forward_icon;
      IconTextView itemviewChoiceForwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemviewChoiceForwardIcon == null) {
        break missingId;
      }

      id = R.id.itemview_choice_path;
      TextView itemviewChoicePath = ViewBindings.findChildViewById(rootView, id);
      if (itemviewChoicePath == null) {
        break missingId;
      }

      id = R.id.itemview_choice_subtitle;
      TextView itemviewChoiceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemviewChoiceSubtitle == null) {
        break missingId;
      }

      id = R.id.itemview_choice_textview;
      TextView itemviewChoiceTextview = ViewBindings.findChildViewById(rootView, id);
      if (itemviewChoiceTextview == null) {
        break missingId;
      }

      // The cast happens last, after every child is found; a root that is not a RelativeLayout
      // throws ClassCastException.
      return new ItemviewChoicelistBinding((RelativeLayout) rootView, itemviewChoiceCheckedIcon,
          itemviewChoiceForwardIcon, itemviewChoicePath, itemviewChoiceSubtitle,
          itemviewChoiceTextview);
    }
    // Reached only via break; resolves the int id to its resource name so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
