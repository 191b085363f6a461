/*
 * Wraps the tooltip_text layout, whose root is itself a TextView, so bind needs no child lookup
 * and only casts the root. The tooltipText field and getRoot return the same object.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrivo.easysquare.R;

public final class TooltipTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tooltipText;

  private TooltipTextBinding(@NonNull TextView rootView, @NonNull TextView tooltipText) {
    this.rootView = rootView;
    this.tooltipText = tooltipText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only shapes the root's layout params, and addView attaches the
    // root when asked.
    View root = inflater.inflate(R.layout.tooltip_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipTextBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView fails this cast with ClassCastException.
    TextView tooltipText = (TextView) rootView;

    return new TooltipTextBinding((TextView) rootView, tooltipText);
  }
}
