/*
 * Binds a head bar layout: a RelativeLayout root with a text view, a LinearLayout row and three
 * icon views. bind looks up five children in order: the three icons, the text, then the row. It
 * then uses the root for relativeLayoutHeadBar, so getRoot and that field return the same object.
 * Any absent child stops binding with a NullPointerException naming its id.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class GenericStyleHeadBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each icon is found by its own id anywhere under the root. bind does not check that the icon
   * lies inside linearLayoutHeadBarIcons.
   */
  @NonNull
  public final IconTextView headBarIcon1;

  @NonNull
  public final IconTextView headBarIcon2;

  @NonNull
  public final IconTextView headBarIcon3;

  @NonNull
  public final TextView headBarText;

  @NonNull
  public final LinearLayout linearLayoutHeadBarIcons;

  /**
   * This is the same object as rootView; it is filled by cast in bind, not by lookup.
   */
  @NonNull
  public final RelativeLayout relativeLayoutHeadBar;

  private GenericStyleHeadBarBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView headBarIcon1, @NonNull IconTextView headBarIcon2,
      @NonNull IconTextView headBarIcon3, @NonNull TextView headBarText,
      @NonNull LinearLayout linearLayoutHeadBarIcons,
      @NonNull RelativeLayout relativeLayoutHeadBar) {
    this.rootView = rootView;
    this.headBarIcon1 = headBarIcon1;
    this.headBarIcon2 = headBarIcon2;
    this.headBarIcon3 = headBarIcon3;
    this.headBarText = headBarText;
    this.linearLayoutHeadBarIcons = linearLayoutHeadBarIcons;
    this.relativeLayoutHeadBar = relativeLayoutHeadBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleHeadBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleHeadBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the bare root. attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.generic_style_head_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleHeadBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order decides the error. If headBarIcon2 and headBar_text are both absent, id is
    // R.id.headBarIcon2 at the break, and that name is reported.
    missingId: {
      id = R.id.headBarIcon1;
      IconTextView headBarIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (headBarIcon1 == null) {
        break missingId;
      }

      id = R.id.headBarIcon2;
      IconTextView headBarIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (headBarIcon2 == null) {
        break missingId;
      }

      id = R.id.headBarIcon3;
      IconTextView headBarIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (headBarIcon3 == null) {
        break missingId;
      }

      id = R.id.headBar_text;
      TextView headBarText = ViewBindings.findChildViewById(rootView, id);
      if (headBarText == null) {
        break missingId;
      }

      id = R.id.linearLayoutHeadBarIcons;
      // A view with this id that is not a LinearLayout makes this assignment throw
      // ClassCastException.
      LinearLayout linearLayoutHeadBarIcons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHeadBarIcons == null) {
        break missingId;
      }

      // The cast is done last, so every missing child is reported before a wrong root type shows
      // up as a ClassCastException.
      RelativeLayout relativeLayoutHeadBar = (RelativeLayout) rootView;

      return new GenericStyleHeadBarBinding((RelativeLayout) rootView, headBarIcon1, headBarIcon2,
          headBarIcon3, headBarText, linearLayoutHeadBarIcons, relativeLayoutHeadBar);
    }
    // Only reached through a break, so id names the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
