/*
 * Gives typed access to the views of the include_tooltip_button layout, which has a LinearLayout
 * root holding five IconTextView children. Both inflate overloads build the view tree and pass it
 * to bind. bind finds each child by id and throws, naming the first one absent. The constructor is
 * private, so bind is the only path to an instance.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class IncludeTooltipButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView deleteAllChoices;

  @NonNull
  public final IconTextView iconFieldSymbol;

  @NonNull
  public final IconTextView iconInvalid;

  @NonNull
  public final IconTextView titleUrlBtn;

  @NonNull
  public final IconTextView tooltipBtn;

  /**
   * Not a child: bind assigns the same root object here as to rootView, after casting it to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout tooltipContainer;

  private IncludeTooltipButtonBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView deleteAllChoices, @NonNull IconTextView iconFieldSymbol,
      @NonNull IconTextView iconInvalid, @NonNull IconTextView titleUrlBtn,
      @NonNull IconTextView tooltipBtn, @NonNull LinearLayout tooltipContainer) {
    this.rootView = rootView;
    this.deleteAllChoices = deleteAllChoices;
    this.iconFieldSymbol = iconFieldSymbol;
    this.iconInvalid = iconInvalid;
    this.titleUrlBtn = titleUrlBtn;
    this.tooltipBtn = tooltipBtn;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTooltipButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached, and no parent layout params are built for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTooltipButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that parent, if given, only supplies layout params; attaching is done
    // below with addView.
    View root = inflater.inflate(R.layout.include_tooltip_button, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTooltipButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first missing child. For
    // example, if icon_invalid is absent, the first two lookups succeed and the message names
    // icon_invalid.
    missingId: {
      id = R.id.delete_all_choices;
      IconTextView deleteAllChoices = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllChoices == null) {
        break missingId;
      }

      id = R.id.icon_field_symbol;
      IconTextView iconFieldSymbol = ViewBindings.findChildViewById(rootView, id);
      if (iconFieldSymbol == null) {
        break missingId;
      }

      id = R.id.icon_invalid;
      IconTextView iconInvalid = ViewBindings.findChildViewById(rootView, id);
      if (iconInvalid == null) {
        break missingId;
      }

      id = R.id.titleUrl_btn;
      IconTextView titleUrlBtn = ViewBindings.findChildViewById(rootView, id);
      if (titleUrlBtn == null) {
        break missingId;
      }

      id = R.id.tooltip_btn;
      IconTextView tooltipBtn = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBtn == null) {
        break missingId;
      }

      // Reached only once all five children are found; a root that is not a LinearLayout then
      // throws ClassCastException.
      LinearLayout tooltipContainer = (LinearLayout) rootView;

      return new IncludeTooltipButtonBinding((LinearLayout) rootView, deleteAllChoices,
          iconFieldSymbol, iconInvalid, titleUrlBtn, tooltipBtn, tooltipContainer);
    }
    // Runs only after a break; getResourceName turns the int id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
