/*
 * Gives typed access to the views of the service_item layout, whose root is a CardView. inflate
 * builds the tree and passes it to bind. bind looks up nine child ids in order and builds the
 * binding only once every one is found; otherwise it throws, naming the first missing id. It uses
 * the same ids and field types as ServiceItemSmallBinding, but inflates R.layout.service_item.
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
 * The private constructor means instances exist only after bind has found every view.
 */
public final class ServiceItemBinding implements ViewBinding {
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
   * Copies the views bind found into final fields; no checks happen here.
   */
  private ServiceItemBinding(@NonNull CardView rootView, @NonNull RecyclerView boxListRecycler,
      @NonNull IconTextView listIcon, @NonNull TextView listToggle,
      @NonNull TextView notificationText, @NonNull IconTextView serviceIcon,
      @NonNull ConstraintLayout serviceItemLayout, @NonNull ProgressBar serviceProgress,
      @NonNull TextView serviceTitle, @NonNull LinearLayout topContainer) {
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
   * The return type is CardView rather than View, so callers can use card methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed to false keeps the returned view as the card itself,
    // which is what bind expects; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.service_item, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups decides which id is reported: if both list_icon and service_title are
    // missing, id still holds R.id.list_icon when the block is left.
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

      // The CardView cast throws ClassCastException if service_item's top element is some other
      // view class.
      return new ServiceItemBinding((CardView) rootView, boxListRecycler, listIcon, listToggle,
          notificationText, serviceIcon, serviceItemLayout, serviceProgress, serviceTitle,
          topContainer);
    }
    // Runs only after a break, with id set to the failed lookup; the resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
