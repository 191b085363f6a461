/*
 * Holds typed references to the children of the text field form element layout: the clear and lock
 * icons, the edit text, the title and the nested tooltip button binding. Both inflate overloads
 * end in bind, which looks up each required child in turn. If one is absent, bind stops at the
 * first gap and throws with that view's resource name. The included tooltip container is wrapped
 * in its own binding, so its views are reached through that object rather than through a plain
 * view.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.textfieldcontroller.TextFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.FormElementEditText;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementTextfieldBinding implements ViewBinding {
  @NonNull
  private final TextFieldViewGroup rootView;

  @NonNull
  public final IconTextView clearIcon;

  @NonNull
  public final FormElementEditText editTxt;

  @NonNull
  public final IconTextView lockIcon;

  @NonNull
  public final EsqTextView titleText;

  /**
   * A nested binding for the included tooltip layout, not a view; its root and children are
   * reached through this object.
   */
  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  private ViewgroupFormelementTextfieldBinding(@NonNull TextFieldViewGroup rootView,
      @NonNull IconTextView clearIcon, @NonNull FormElementEditText editTxt,
      @NonNull IconTextView lockIcon, @NonNull EsqTextView titleText,
      @NonNull IncludeTooltipButtonBinding tooltipContainer) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.editTxt = editTxt;
    this.lockIcon = lockIcon;
    this.titleText = titleText;
    this.tooltipContainer = tooltipContainer;
  }

  @Override
  @NonNull
  public TextFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementTextfieldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params are applied to the root and it is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementTextfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, passing parent only so the root gets layout params for
    // that parent type. Attaching is then done by addView, which means attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.viewgroup_formelement_textfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementTextfieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves the block with id naming the
    // view that was not found. Falling through to the end means every view was present and the
    // binding was returned.
    missingId: {
      id = R.id.clear_icon;
      IconTextView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.edit_txt;
      FormElementEditText editTxt = ViewBindings.findChildViewById(rootView, id);
      if (editTxt == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      IconTextView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      EsqTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tooltip_container;
      View tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }
      // The include's own bind checks the tooltip children and can throw for them, with their ids,
      // before this binding is built.
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      // The cast throws ClassCastException if the root is not a TextFieldViewGroup, even when all
      // children were found.
      return new ViewgroupFormelementTextfieldBinding((TextFieldViewGroup) rootView, clearIcon,
          editTxt, lockIcon, titleText, binding_tooltipContainer);
    }
    // getResourceName yields the full package:id/name form. For example, if edit_txt is absent,
    // the message ends in id/edit_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
