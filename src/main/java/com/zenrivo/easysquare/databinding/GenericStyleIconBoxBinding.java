/*
 * Binds an icon-box layout with a LinearLayout root holding three icons, three texts and three
 * column layouts. bind resolves icons 1 to 3, then texts 1 to 3, takes the root as
 * linearLayoutGenericIconBoxes, and then resolves columns 1 to 3. It stops at the first of the
 * nine lookups that returns null and throws a NullPointerException naming that id. Both inflate
 * overloads produce the root and delegate to bind.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class GenericStyleIconBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Icons and texts are paired only by their number in the name. bind finds each one anywhere
   * under the root, not inside a particular column.
   */
  @NonNull
  public final IconTextView genericIconBoxIcon1;

  @NonNull
  public final IconTextView genericIconBoxIcon2;

  @NonNull
  public final IconTextView genericIconBoxIcon3;

  @NonNull
  public final TextView genericIconBoxText1;

  @NonNull
  public final TextView genericIconBoxText2;

  @NonNull
  public final TextView genericIconBoxText3;

  /**
   * This is the same object as rootView; it is filled by cast in bind rather than by lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutGenericIconBoxes;

  /**
   * Each column is looked up by id under the root. bind does not check that any icon or text sits
   * inside it.
   */
  @NonNull
  public final LinearLayout linearLayoutGenericIconBoxesColumn1;

  @NonNull
  public final LinearLayout linearLayoutGenericIconBoxesColumn2;

  @NonNull
  public final LinearLayout linearLayoutGenericIconBoxesColumn3;

  private GenericStyleIconBoxBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView genericIconBoxIcon1, @NonNull IconTextView genericIconBoxIcon2,
      @NonNull IconTextView genericIconBoxIcon3, @NonNull TextView genericIconBoxText1,
      @NonNull TextView genericIconBoxText2, @NonNull TextView genericIconBoxText3,
      @NonNull LinearLayout linearLayoutGenericIconBoxes,
      @NonNull LinearLayout linearLayoutGenericIconBoxesColumn1,
      @NonNull LinearLayout linearLayoutGenericIconBoxesColumn2,
      @NonNull LinearLayout linearLayoutGenericIconBoxesColumn3) {
    this.rootView = rootView;
    this.genericIconBoxIcon1 = genericIconBoxIcon1;
    this.genericIconBoxIcon2 = genericIconBoxIcon2;
    this.genericIconBoxIcon3 = genericIconBoxIcon3;
    this.genericIconBoxText1 = genericIconBoxText1;
    this.genericIconBoxText2 = genericIconBoxText2;
    this.genericIconBoxText3 = genericIconBoxText3;
    this.linearLayoutGenericIconBoxes = linearLayoutGenericIconBoxes;
    this.linearLayoutGenericIconBoxesColumn1 = linearLayoutGenericIconBoxesColumn1;
    this.linearLayoutGenericIconBoxesColumn2 = linearLayoutGenericIconBoxesColumn2;
    this.linearLayoutGenericIconBoxesColumn3 = linearLayoutGenericIconBoxesColumn3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleIconBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there are no container layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleIconBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches afterwards. When attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.generic_style_icon_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleIconBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.genericIconBoxIcon1;
      // findChildViewById returns the variable's type, so a view of another class under this id
      // throws ClassCastException here.
      IconTextView genericIconBoxIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (genericIconBoxIcon1 == null) {
        break missingId;
      }

      id = R.id.genericIconBoxIcon2;
      IconTextView genericIconBoxIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (genericIconBoxIcon2 == null) {
        break missingId;
      }

      id = R.id.genericIconBoxIcon3;
      IconTextView genericIconBoxIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (genericIconBoxIcon3 == null) {
        break missingId;
      }

      id = R.id.genericIconBoxText1;
      // Texts are checked only after all three icons. If icon 3 and text 1 are both absent,
      // genericIconBoxIcon3 is reported.
      TextView genericIconBoxText1 = ViewBindings.findChildViewById(rootView, id);
      if (genericIconBoxText1 == null) {
        break missingId;
      }

      id = R.id.genericIconBoxText2;
      TextView genericIconBoxText2 = ViewBindings.findChildViewById(rootView, id);
      if (genericIconBoxText2 == null) {
        break missingId;
      }

      id = R.id.genericIconBoxText3;
      TextView genericIconBoxText3 = ViewBindings.findChildViewById(rootView, id);
      if (genericIconBoxText3 == null) {
        break missingId;
      }

      // The cast sits between the texts and the columns. With all icons and texts present, a root
      // that is not a LinearLayout throws ClassCastException here before any column is checked.
      // With a text missing, the NullPointerException comes first.
      LinearLayout linearLayoutGenericIconBoxes = (LinearLayout) rootView;

      id = R.id.linearLayoutGenericIconBoxesColumn1;
      // The columns are checked last. A layout lacking only column 3 passes eight lookups and then
      // breaks with id set to linearLayoutGenericIconBoxesColumn3.
      LinearLayout linearLayoutGenericIconBoxesColumn1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGenericIconBoxesColumn1 == null) {
        break missingId;
      }

      id = R.id.linearLayoutGenericIconBoxesColumn2;
      LinearLayout linearLayoutGenericIconBoxesColumn2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGenericIconBoxesColumn2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutGenericIconBoxesColumn3;
      LinearLayout linearLayoutGenericIconBoxesColumn3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGenericIconBoxesColumn3 == null) {
        break missingId;
      }

      // The first argument and linearLayoutGenericIconBoxes are the same root object, passed
      // twice.
      return new GenericStyleIconBoxBinding((LinearLayout) rootView, genericIconBoxIcon1,
          genericIconBoxIcon2, genericIconBoxIcon3, genericIconBoxText1, genericIconBoxText2,
          genericIconBoxText3, linearLayoutGenericIconBoxes, linearLayoutGenericIconBoxesColumn1,
          linearLayoutGenericIconBoxesColumn2, linearLayoutGenericIconBoxesColumn3);
    }
    // Only reached through a break, so id names the one lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
