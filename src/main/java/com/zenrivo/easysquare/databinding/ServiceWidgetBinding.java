/*
 * Connects the service_widget layout to typed fields. inflate builds the view tree from the layout
 * and hands its root to bind, which can also be called directly on a view that is already
 * inflated. bind looks up eight children by id, checks that each is present, and wraps them with
 * the CardView root in a holder whose fields are final. After construction nothing is looked up
 * again: callers reach the children through the public fields and the root through getRoot.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ServiceWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout serviceItemLayout;

  @NonNull
  public final Guideline topSeparator;

  @NonNull
  public final MaterialTextView widgetAbstract;

  @NonNull
  public final MaterialTextView widgetDate;

  @NonNull
  public final IconTextView widgetIcon;

  @NonNull
  public final ImageView widgetImage;

  @NonNull
  public final MaterialTextView widgetSubtitle;

  @NonNull
  public final MaterialTextView widgetTitle;

  /**
   * Private, so instances come only from bind, and only after every child lookup has returned
   * non-null.
   */
  private ServiceWidgetBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout serviceItemLayout, @NonNull Guideline topSeparator,
      @NonNull MaterialTextView widgetAbstract, @NonNull MaterialTextView widgetDate,
      @NonNull IconTextView widgetIcon, @NonNull ImageView widgetImage,
      @NonNull MaterialTextView widgetSubtitle, @NonNull MaterialTextView widgetTitle) {
    this.rootView = rootView;
    this.serviceItemLayout = serviceItemLayout;
    this.topSeparator = topSeparator;
    this.widgetAbstract = widgetAbstract;
    this.widgetDate = widgetDate;
    this.widgetIcon = widgetIcon;
    this.widgetImage = widgetImage;
    this.widgetSubtitle = widgetSubtitle;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with no parent the root gets no parent-derived layout params and is added
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root, which is what bind
    // needs; with true it would return the parent instead. A parent, when given, only lets the
    // inflater build layout params for the root.
    View root = inflater.inflate(R.layout.service_widget, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and that case needs a non-null parent because
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceWidgetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so with widget_date and
      // widget_icon both absent the error names widget_date only.
      id = R.id.service_item_layout;
      ConstraintLayout serviceItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceItemLayout == null) {
        break missingId;
      }

      id = R.id.top_separator;
      Guideline topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.widget_abstract;
      MaterialTextView widgetAbstract = ViewBindings.findChildViewById(rootView, id);
      if (widgetAbstract == null) {
        break missingId;
      }

      id = R.id.widget_date;
      MaterialTextView widgetDate = ViewBindings.findChildViewById(rootView, id);
      if (widgetDate == null) {
        break missingId;
      }

      id = R.id.widget_icon;
      IconTextView widgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      id = R.id.widget_image;
      ImageView widgetImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetImage == null) {
        break missingId;
      }

      id = R.id.widget_subtitle;
      MaterialTextView widgetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetSubtitle == null) {
        break missingId;
      }

      id = R.id.widget_title;
      MaterialTextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, even when all eight
      // children were found.
      return new ServiceWidgetBinding((CardView) rootView, serviceItemLayout, topSeparator,
          widgetAbstract, widgetDate, widgetIcon, widgetImage, widgetSubtitle, widgetTitle);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
