/*
 * Binds the style-1 form head layout, a ConstraintLayout holding five row containers, four row
 * spacers, a separator frame, three icons, two images, a SpinKitView, six text views and an
 * included table layout. inflate loads R.layout.fragment_formhead_style1 and passes the root to
 * bind. bind checks all 23 required IDs in a fixed order and stops at the first one absent. The
 * included row is wrapped in its own ViewBoxItemTablelayoutBinding, so its inner views are reached
 * through that nested binding rather than through fields here.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class FragmentFormheadStyle1Binding implements ViewBinding {
  /**
   * The root cast to ConstraintLayout. bind performs that cast, so a layout with a different root
   * type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is checked first, so a layout missing it reports this ID even when later views are
   * also absent.
   */
  @NonNull
  public final FrameLayout flFormheadSeparator;

  /**
   * The three row-1 icons are IconTextView, a class from this app's util.widget package, and bind
   * checks only that each one is found.
   */
  @NonNull
  public final IconTextView iconFormheadRow1favourite;

  @NonNull
  public final IconTextView iconFormheadRow1replied;

  @NonNull
  public final IconTextView iconFormheadRow1unread;

  /**
   * Holds the binding of the included layout, not a raw view; its root is the view found under
   * include_formhead_row4dynamic.
   */
  @NonNull
  public final ViewBoxItemTablelayoutBinding includeFormheadRow4dynamic;

  @NonNull
  public final ImageView ivFormhead1;

  @NonNull
  public final ImageView ivFormhead2;

  @NonNull
  public final LinearLayout llFormheadRow1;

  @NonNull
  public final LinearLayout llFormheadRow2;

  /**
   * The spacers are typed as plain View, so bind accepts any view class under these IDs and only
   * checks that they are present.
   */
  @NonNull
  public final View llFormheadRow2spacer;

  @NonNull
  public final LinearLayout llFormheadRow3;

  @NonNull
  public final View llFormheadRow3spacer;

  @NonNull
  public final LinearLayout llFormheadRow4;

  @NonNull
  public final View llFormheadRow4spacer;

  @NonNull
  public final LinearLayout llFormheadRow5;

  @NonNull
  public final View llFormheadRow5spacer;

  /**
   * This field is typed SpinKitView, so a view of another class under ll_formhead_spinkit fails at
   * its assignment in bind with a ClassCastException.
   */
  @NonNull
  public final SpinKitView llFormheadSpinkit;

  /**
   * The six text fields are MaterialTextView, so a view of another class under any of these IDs
   * fails with a ClassCastException in bind.
   */
  @NonNull
  public final MaterialTextView txtFormheadRow1date;

  @NonNull
  public final MaterialTextView txtFormheadRow1title;

  @NonNull
  public final MaterialTextView txtFormheadRow2distance;

  @NonNull
  public final MaterialTextView txtFormheadRow2subtitle;

  @NonNull
  public final MaterialTextView txtFormheadRow3address;

  @NonNull
  public final MaterialTextView txtFormheadRow5abstract;

  /**
   * The constructor is private, so instances come only from bind, which has already shown that
   * every argument is non-null.
   */
  private FragmentFormheadStyle1Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flFormheadSeparator, @NonNull IconTextView iconFormheadRow1favourite,
      @NonNull IconTextView iconFormheadRow1replied, @NonNull IconTextView iconFormheadRow1unread,
      @NonNull ViewBoxItemTablelayoutBinding includeFormheadRow4dynamic,
      @NonNull ImageView ivFormhead1, @NonNull ImageView ivFormhead2,
      @NonNull LinearLayout llFormheadRow1, @NonNull LinearLayout llFormheadRow2,
      @NonNull View llFormheadRow2spacer, @NonNull LinearLayout llFormheadRow3,
      @NonNull View llFormheadRow3spacer, @NonNull LinearLayout llFormheadRow4,
      @NonNull View llFormheadRow4spacer, @NonNull LinearLayout llFormheadRow5,
      @NonNull View llFormheadRow5spacer, @NonNull SpinKitView llFormheadSpinkit,
      @NonNull MaterialTextView txtFormheadRow1date,
      @NonNull MaterialTextView txtFormheadRow1title,
      @NonNull MaterialTextView txtFormheadRow2distance,
      @NonNull MaterialTextView txtFormheadRow2subtitle,
      @NonNull MaterialTextView txtFormheadRow3address,
      @NonNull MaterialTextView txtFormheadRow5abstract) {
    this.rootView = rootView;
    this.flFormheadSeparator = flFormheadSeparator;
    this.iconFormheadRow1favourite = iconFormheadRow1favourite;
    this.iconFormheadRow1replied = iconFormheadRow1replied;
    this.iconFormheadRow1unread = iconFormheadRow1unread;
    this.includeFormheadRow4dynamic = includeFormheadRow4dynamic;
    this.ivFormhead1 = ivFormhead1;
    this.ivFormhead2 = ivFormhead2;
    this.llFormheadRow1 = llFormheadRow1;
    this.llFormheadRow2 = llFormheadRow2;
    this.llFormheadRow2spacer = llFormheadRow2spacer;
    this.llFormheadRow3 = llFormheadRow3;
    this.llFormheadRow3spacer = llFormheadRow3spacer;
    this.llFormheadRow4 = llFormheadRow4;
    this.llFormheadRow4spacer = llFormheadRow4spacer;
    this.llFormheadRow5 = llFormheadRow5;
    this.llFormheadRow5spacer = llFormheadRow5spacer;
    this.llFormheadSpinkit = llFormheadSpinkit;
    this.txtFormheadRow1date = txtFormheadRow1date;
    this.txtFormheadRow1title = txtFormheadRow1title;
    this.txtFormheadRow2distance = txtFormheadRow2distance;
    this.txtFormheadRow2subtitle = txtFormheadRow2subtitle;
    this.txtFormheadRow3address = txtFormheadRow3address;
    this.txtFormheadRow5abstract = txtFormheadRow5abstract;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormheadStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormheadStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent, when given, only supplies layout
    // parameters. Attaching happens by hand below, and attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_formhead_style1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormheadStyle1Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each one sets id first. A null breaks out with id still
    // naming that view, so only the first missing ID is reported even when several are absent.
    missingId: {
      id = R.id.fl_formhead_separator;
      FrameLayout flFormheadSeparator = ViewBindings.findChildViewById(rootView, id);
      if (flFormheadSeparator == null) {
        break missingId;
      }

      id = R.id.icon_formhead_row1favourite;
      IconTextView iconFormheadRow1favourite = ViewBindings.findChildViewById(rootView, id);
      if (iconFormheadRow1favourite == null) {
        break missingId;
      }

      id = R.id.icon_formhead_row1replied;
      IconTextView iconFormheadRow1replied = ViewBindings.findChildViewById(rootView, id);
      if (iconFormheadRow1replied == null) {
        break missingId;
      }

      id = R.id.icon_formhead_row1unread;
      IconTextView iconFormheadRow1unread = ViewBindings.findChildViewById(rootView, id);
      if (iconFormheadRow1unread == null) {
        break missingId;
      }

      // Only the included root's presence is checked here; the next line hands its inner lookups
      // to ViewBoxItemTablelayoutBinding.bind.
      id = R.id.include_formhead_row4dynamic;
      View includeFormheadRow4dynamic = ViewBindings.findChildViewById(rootView, id);
      if (includeFormheadRow4dynamic == null) {
        break missingId;
      }
      ViewBoxItemTablelayoutBinding binding_includeFormheadRow4dynamic = ViewBoxItemTablelayoutBinding.bind(includeFormheadRow4dynamic);

      id = R.id.iv_formhead_1;
      ImageView ivFormhead1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFormhead1 == null) {
        break missingId;
      }

      id = R.id.iv_formhead_2;
      ImageView ivFormhead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFormhead2 == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row1;
      LinearLayout llFormheadRow1 = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow1 == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row2;
      LinearLayout llFormheadRow2 = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow2 == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row2spacer;
      View llFormheadRow2spacer = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow2spacer == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row3;
      LinearLayout llFormheadRow3 = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow3 == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row3spacer;
      View llFormheadRow3spacer = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow3spacer == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row4;
      LinearLayout llFormheadRow4 = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow4 == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row4spacer;
      View llFormheadRow4spacer = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow4spacer == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row5;
      LinearLayout llFormheadRow5 = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow5 == null) {
        break missingId;
      }

      id = R.id.ll_formhead_row5spacer;
      View llFormheadRow5spacer = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadRow5spacer == null) {
        break missingId;
      }

      id = R.id.ll_formhead_spinkit;
      SpinKitView llFormheadSpinkit = ViewBindings.findChildViewById(rootView, id);
      if (llFormheadSpinkit == null) {
        break missingId;
      }

      id = R.id.txt_formhead_row1date;
      MaterialTextView txtFormheadRow1date = ViewBindings.findChildViewById(rootView, id);
      if (txtFormheadRow1date == null) {
        break missingId;
      }

      id = R.id.txt_formhead_row1title;
      MaterialTextView txtFormheadRow1title = ViewBindings.findChildViewById(rootView, id);
      if (txtFormheadRow1title == null) {
        break missingId;
      }

      id = R.id.txt_formhead_row2distance;
      MaterialTextView txtFormheadRow2distance = ViewBindings.findChildViewById(rootView, id);
      if (txtFormheadRow2distance == null) {
        break missingId;
      }

      id = R.id.txt_formhead_row2subtitle;
      MaterialTextView txtFormheadRow2subtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtFormheadRow2subtitle == null) {
        break missingId;
      }

      id = R.id.txt_formhead_row3address;
      MaterialTextView txtFormheadRow3address = ViewBindings.findChildViewById(rootView, id);
      if (txtFormheadRow3address == null) {
        break missingId;
      }

      id = R.id.txt_formhead_row5abstract;
      MaterialTextView txtFormheadRow5abstract = ViewBindings.findChildViewById(rootView, id);
      if (txtFormheadRow5abstract == null) {
        break missingId;
      }

      // rootView is cast here rather than looked up, so it is not among the checked IDs. The
      // arguments follow the constructor's parameter order, and swapping two of the same type
      // would compile but mix up the fields.
      return new FragmentFormheadStyle1Binding((ConstraintLayout) rootView, flFormheadSeparator,
          iconFormheadRow1favourite, iconFormheadRow1replied, iconFormheadRow1unread,
          binding_includeFormheadRow4dynamic, ivFormhead1, ivFormhead2, llFormheadRow1,
          llFormheadRow2, llFormheadRow2spacer, llFormheadRow3, llFormheadRow3spacer,
          llFormheadRow4, llFormheadRow4spacer, llFormheadRow5, llFormheadRow5spacer,
          llFormheadSpinkit, txtFormheadRow1date, txtFormheadRow1title, txtFormheadRow2distance,
          txtFormheadRow2subtitle, txtFormheadRow3address, txtFormheadRow5abstract);
    }
    // Reached only through a break. For example, with iv_formhead_2 absent, id was last set to
    // R.id.iv_formhead_2, and getResourceName yields its package:id/iv_formhead_2 name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
