/*
 * Gives the number-field form layout a holder rooted at a NumberFieldViewGroup, with typed
 * references to its clear icon, FormElementEditText input, lock icon, title text and tooltip
 * include. Callers go through inflate, which builds the tree from the layout, adds it to a parent
 * if asked and then calls bind. bind looks up each child in order, binds the include through
 * IncludeTooltipButtonBinding and constructs the holder. The first absent child aborts binding
 * with a NullPointerException naming it.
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
import com.zenrivo.easysquare.controller.numberfieldcontroller.NumberFieldViewGroup;
import com.zenrivo.easysquare.util.widget.EsqTextView;
import com.zenrivo.easysquare.util.widget.FormElementEditText;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewgroupFormelementNumberfieldBinding implements ViewBinding {
  @NonNull
  private final NumberFieldViewGroup rootView;

  @NonNull
  public final IconTextView clearIcon;

  @NonNull
  public final FormElementEditText editTxt;

  @NonNull
  public final IconTextView lockIcon;

  @NonNull
  public final EsqTextView titleText;

  @NonNull
  public final IncludeTooltipButtonBinding tooltipContainer;

  /**
   * Private; bind passes in only values it has already checked for null.
   */
  private ViewgroupFormelementNumberfieldBinding(@NonNull NumberFieldViewGroup rootView,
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
  public NumberFieldViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewgroupFormelementNumberfieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewgroupFormelementNumberfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater returns the layout's root view; attaching to the parent
    // happens next, by hand.
    View root = inflater.inflate(R.layout.viewgroup_formelement_numberfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewgroupFormelementNumberfieldBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run clear_icon, edit_txt, lock_icon, title_text, tooltip_container; a null at any
    // step breaks here and skips all later ones.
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
      IncludeTooltipButtonBinding binding_tooltipContainer = IncludeTooltipButtonBinding.bind(tooltipContainer);

      // A root that is not a NumberFieldViewGroup makes this cast throw ClassCastException.
      return new ViewgroupFormelementNumberfieldBinding((NumberFieldViewGroup) rootView, clearIcon,
          editTxt, lockIcon, titleText, binding_tooltipContainer);
    }
    // A layout lacking lock_icon gets past clear_icon and edit_txt, then breaks with id equal to
    // R.id.lock_icon, which is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
