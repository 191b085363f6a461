/*
 * Binds a headline row: a RelativeLayout root with replied and unread IconTextView markers and a
 * headline TextView. Both inflate overloads inflate without attaching and pass the root to bind.
 * bind resolves the three children in the order replied, unread, headline, and fails on the first
 * one absent.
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

public final class GenericStyleHeadlineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id anywhere under the root; the binding keeps the reference and never sets its state.
   */
  @NonNull
  public final IconTextView iconGenericStyleReplied;

  @NonNull
  public final IconTextView iconGenericStyleUnread;

  @NonNull
  public final TextView textViewGenericStyleHeadline;

  /**
   * Only stores references. All checking is done in bind, which is the only caller.
   */
  private GenericStyleHeadlineBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView iconGenericStyleReplied,
      @NonNull IconTextView iconGenericStyleUnread,
      @NonNull TextView textViewGenericStyleHeadline) {
    this.rootView = rootView;
    this.iconGenericStyleReplied = iconGenericStyleReplied;
    this.iconGenericStyleUnread = iconGenericStyleUnread;
    this.textViewGenericStyleHeadline = textViewGenericStyleHeadline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards. attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.generic_style_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleHeadlineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The id is updated before each lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.iconGenericStyle_replied;
      IconTextView iconGenericStyleReplied = ViewBindings.findChildViewById(rootView, id);
      if (iconGenericStyleReplied == null) {
        break missingId;
      }

      // For example, a layout that lacks only the unread icon passes the first check, breaks here,
      // and the message names iconGenericStyle_unread.
      id = R.id.iconGenericStyle_unread;
      IconTextView iconGenericStyleUnread = ViewBindings.findChildViewById(rootView, id);
      if (iconGenericStyleUnread == null) {
        break missingId;
      }

      id = R.id.textViewGenericStyle_Headline;
      // A view under this id that is not a TextView fails with ClassCastException at this
      // assignment.
      TextView textViewGenericStyleHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textViewGenericStyleHeadline == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even after all three
      // children were found.
      return new GenericStyleHeadlineBinding((RelativeLayout) rootView, iconGenericStyleReplied,
          iconGenericStyleUnread, textViewGenericStyleHeadline);
    }
    // getResourceName resolves the numeric id to its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
