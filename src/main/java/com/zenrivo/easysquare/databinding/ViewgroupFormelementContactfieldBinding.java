/*
 * Turns the contact-field form layout into a holder of typed child views. inflate builds the view
 * tree and passes its root to bind. bind looks up each required child by id, wraps the tooltip
 * include in its own binding and calls the private constructor. The layout's top element must be a
 * ContactFieldViewGroup, and the first child found absent, in lookup order, stops binding with a
 * NullPointerException that names it.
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
import com.zenrivo.easysquare.controller.contactfieldcontroller.ContactFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementContactfieldBinding implements ViewBinding {
  @NonNull
  private final ContactFieldViewGroup rootView;

  @NonNull
  public final IconTextView clearIcon;

  @NonNull
  public final EsqTextView editTxt;

  @NonNull
  public final IconTextView lockIcon;

  @NonNull
  public final EsqTextView titleText;

  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  /**
   * Private, so every instance comes from bind after all five children were found.
   */
  private ViewgroupFormelementContactfieldBinding(@NonNull ContactFieldViewGroup rootView,
      @NonNull IconTextView clearIcon, @NonNull EsqTextView editTxt,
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
  public ContactFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementContactfieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementContactfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // while still returning the layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.viewgroup_formelement_contactfield, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementContactfieldBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block past the return, so only the throw below runs.
    missingId: {
      id = R.id.clear_icon;
      IconTextView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.edit_txt;
      EsqTextView editTxt = ViewBindings.findChildViewById(rootView, id);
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
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      // The cast throws ClassCastException if the root is not a ContactFieldViewGroup.
      return new ViewgroupFormelementContactfieldBinding((ContactFieldViewGroup) rootView, clearIcon,
          editTxt, lockIcon, titleText, binding_tooltipContainer);
    }
    // If edit_txt is absent, clear_icon was already found and id still holds R.id.edit_txt, so the
    // message ends with that id's full resource name in the package:id/edit_txt form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
