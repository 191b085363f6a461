/*
 * Binds the short-style form head layout. inflate loads R.layout.fragment_formhead_short_style and
 * hands the root to bind, which looks up four required children by ID and wraps them with the
 * ConstraintLayout root. The lookups run inside a labeled block: the first one that returns null
 * breaks out, and the ID recorded just before it names the missing view in the thrown exception.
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

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class FragmentFormheadShortStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root again for this field instead of finding a
   * separate child.
   */
  @NonNull
  public final ConstraintLayout clFormhead;

  @NonNull
  public final IconTextView iconTextViewSortStyleIcon;

  @NonNull
  public final TextView textViewShortStyleSubtitle;

  @NonNull
  public final TextView textViewShortStyleTitle;

  @NonNull
  public final TextView textViewShortStyleTitleSingle;

  private FragmentFormheadShortStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFormhead, @NonNull IconTextView iconTextViewSortStyleIcon,
      @NonNull TextView textViewShortStyleSubtitle, @NonNull TextView textViewShortStyleTitle,
      @NonNull TextView textViewShortStyleTitleSingle) {
    this.rootView = rootView;
    this.clFormhead = clFormhead;
    this.iconTextViewSortStyleIcon = iconTextViewSortStyleIcon;
    this.textViewShortStyleSubtitle = textViewShortStyleSubtitle;
    this.textViewShortStyleTitle = textViewShortStyleTitle;
    this.textViewShortStyleTitleSingle = textViewShortStyleTitleSingle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormheadShortStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormheadShortStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only lends layout parameters; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_formhead_short_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormheadShortStyleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the view that was not found. For
    // example, if textViewShortStyle_title is absent while the icon and subtitle were found, id
    // equals R.id.textViewShortStyle_title and the message names that resource.
    missingId: {
      id = R.id.iconTextViewSortStyle_icon;
      IconTextView iconTextViewSortStyleIcon = ViewBindings.findChildViewById(rootView, id);
      if (iconTextViewSortStyleIcon == null) {
        break missingId;
      }

      id = R.id.textViewShortStyle_subtitle;
      TextView textViewShortStyleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewShortStyleSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewShortStyle_title;
      TextView textViewShortStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewShortStyleTitle == null) {
        break missingId;
      }

      id = R.id.textViewShortStyle_titleSingle;
      TextView textViewShortStyleTitleSingle = ViewBindings.findChildViewById(rootView, id);
      if (textViewShortStyleTitleSingle == null) {
        break missingId;
      }

      ConstraintLayout clFormhead = (ConstraintLayout) rootView;

      return new FragmentFormheadShortStyleBinding((ConstraintLayout) rootView, clFormhead,
          iconTextViewSortStyleIcon, textViewShortStyleSubtitle, textViewShortStyleTitle,
          textViewShortStyleTitleSingle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
