/*
 * Binds the view_viewpager_imageview layout: a RelativeLayout root holding a PhotoView image,
 * title and description text views, three IconTextView icons and the button containers. inflate
 * builds the tree and passes the root to bind, which looks up eleven children by id in a fixed
 * order. The first absent child ends the search and is named in a NullPointerException; bind
 * builds the holder only when all are found. The holder's fields are final, so the references stay
 * fixed for the binding's life.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ViewViewpagerImageviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView arrowIcon;

  @NonNull
  public final ConstraintLayout bottomButtons;

  @NonNull
  public final IconTextView deleteIcon;

  @NonNull
  public final IconTextView downloadIcon;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final TextView imageDescriptionInDescriptionView;

  @NonNull
  public final TextView imageTitle;

  @NonNull
  public final TextView imageTitleInDescriptionView;

  @NonNull
  public final LinearLayout linearLayoutForTitleAndDescription;

  @NonNull
  public final TextView toEditPageButton;

  @NonNull
  public final RelativeLayout topButtons;

  private ViewViewpagerImageviewBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView arrowIcon, @NonNull ConstraintLayout bottomButtons,
      @NonNull IconTextView deleteIcon, @NonNull IconTextView downloadIcon,
      @NonNull PhotoView image, @NonNull TextView imageDescriptionInDescriptionView,
      @NonNull TextView imageTitle, @NonNull TextView imageTitleInDescriptionView,
      @NonNull LinearLayout linearLayoutForTitleAndDescription, @NonNull TextView toEditPageButton,
      @NonNull RelativeLayout topButtons) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.bottomButtons = bottomButtons;
    this.deleteIcon = deleteIcon;
    this.downloadIcon = downloadIcon;
    this.image = image;
    this.imageDescriptionInDescriptionView = imageDescriptionInDescriptionView;
    this.imageTitle = imageTitle;
    this.imageTitleInDescriptionView = imageTitleInDescriptionView;
    this.linearLayoutForTitleAndDescription = linearLayoutForTitleAndDescription;
    this.toEditPageButton = toEditPageButton;
    this.topButtons = topButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewViewpagerImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewViewpagerImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. With true the inflater would
    // return the parent, and bind would then cast and search that parent instead.
    View root = inflater.inflate(R.layout.view_viewpager_imageview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewViewpagerImageviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Order matters only for the message: if delete_icon and image are both absent, delete_icon
      // is reported because it is looked up first.
      id = R.id.arrow_icon;
      IconTextView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      ConstraintLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      IconTextView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.download_icon;
      IconTextView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.image;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_descriptionInDescriptionView;
      TextView imageDescriptionInDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (imageDescriptionInDescriptionView == null) {
        break missingId;
      }

      id = R.id.image_title;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.image_titleInDescriptionView;
      TextView imageTitleInDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleInDescriptionView == null) {
        break missingId;
      }

      id = R.id.linearLayoutForTitleAndDescription;
      LinearLayout linearLayoutForTitleAndDescription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutForTitleAndDescription == null) {
        break missingId;
      }

      id = R.id.to_edit_page_button;
      TextView toEditPageButton = ViewBindings.findChildViewById(rootView, id);
      if (toEditPageButton == null) {
        break missingId;
      }

      id = R.id.top_buttons;
      RelativeLayout topButtons = ViewBindings.findChildViewById(rootView, id);
      if (topButtons == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The cast runs after all lookups, so a wrong root type
      // surfaces as ClassCastException, not as a missing id.
      return new ViewViewpagerImageviewBinding((RelativeLayout) rootView, arrowIcon, bottomButtons,
          deleteIcon, downloadIcon, image, imageDescriptionInDescriptionView, imageTitle,
          imageTitleInDescriptionView, linearLayoutForTitleAndDescription, toEditPageButton,
          topButtons);
    }
    // Reached only by break, with id still holding the lookup that returned null; getResourceName
    // expands it to a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
