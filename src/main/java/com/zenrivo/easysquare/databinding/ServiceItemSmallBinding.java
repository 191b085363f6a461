/*
 * Binds the views of the service_item_small layout, which has a CardView root. inflate builds the
 * tree from R.layout.service_item_small and calls bind. bind searches for nine ids in a fixed
 * order and throws on the first one it cannot find. The ids and field types match
 * ServiceItemBinding, so both layouts must define all nine views for their bindings to work, and
 * code written against one set of fields fits either layout.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

/**
 * Only bind creates instances, so every public field is filled once bind returns.
 */
public final class ServiceItemSmallBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView boxListRecycler;

  @NonNull
  public final IconTextView listIcon;

  @NonNull
  public final TextView listToggle;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final IconTextView serviceIcon;

  @NonNull
  public final ConstraintLayout serviceItemLayout;

  @NonNull
  public final ProgressBar serviceProgress;

  @NonNull
  public final TextView serviceTitle;

  @NonNull
  public final LinearLayout topContainer;

  /**
   * Assigns the views bind resolved; it neither searches nor validates.
   */
  private ServiceItemSmallBinding(@NonNull CardView rootView,
      @NonNull RecyclerView boxListRecycler, @NonNull IconTextView listIcon,
      @NonNull TextView listToggle, @NonNull TextView notificationText,
      @NonNull IconTextView serviceIcon, @NonNull ConstraintLayout serviceItemLayout,
      @NonNull ProgressBar serviceProgress, @NonNull TextView serviceTitle,
      @NonNull LinearLayout topContainer) {
    this.rootView = rootView;
    this.boxListRecycler = boxListRecycler;
    this.listIcon = listIcon;
    this.listToggle = listToggle;
    this.notificationText = notificationText;
    this.serviceIcon = serviceIcon;
    this.serviceItemLayout = serviceItemLayout;
    this.serviceProgress = serviceProgress;
    this.serviceTitle = serviceTitle;
    this.topContainer = topContainer;
  }

  /**
   * Hands back the CardView root, the same object bind was given.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, so inflate returns the item's own root instead of the
    // parent, and bind receives the card.
    View root = inflater.inflate(R.layout.service_item_small, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceItemSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten before each lookup and read only after a break, so it always names the
    // lookup that returned null; if top_container alone is missing, the first eight lookups
    // succeed and id ends as R.id.top_container.
    missingId: {
      id = R.id.box_list_recycler;
      RecyclerView boxListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (boxListRecycler == null) {
        break missingId;
      }

      id = R.id.list_icon;
      IconTextView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.list_toggle;
      TextView listToggle = ViewBindings.findChildViewById(rootView, id);
      if (listToggle == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.service_icon;
      IconTextView serviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceIcon == null) {
        break missingId;
      }

      id = R.id.service_item_layout;
      ConstraintLayout serviceItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceItemLayout == null) {
        break missingId;
      }

      id = R.id.service_progress;
      ProgressBar serviceProgress = ViewBindings.findChildViewById(rootView, id);
      if (serviceProgress == null) {
        break missingId;
      }

      id = R.id.service_title;
      TextView serviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitle == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Requires the layout's top element to be a CardView, or the cast throws after every lookup
      // has passed.
      return new ServiceItemSmallBinding((CardView) rootView, boxListRecycler, listIcon, listToggle,
          notificationText, serviceIcon, serviceItemLayout, serviceProgress, serviceTitle,
          topContainer);
    }
    // getResourceName maps the failing int id back to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
