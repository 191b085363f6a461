/*
 * Binds the generic_style_viewpager layout, rooted at a RelativeLayout, exposing a ViewPager2, a
 * TabLayout, a CardView and a TextView label as typed fields. inflate builds the tree and passes
 * the root to bind. bind looks up the four children in a fixed order inside a labelled block and
 * throws naming the first one it cannot find. The root is exposed by getRoot and also as
 * relativeLayoutImages, the same object. Nothing here connects the TabLayout to the ViewPager2 or
 * fills the pages; the class only holds references.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zenrivo.easysquare.R;

/**
 * Every instance comes from bind, so all five view fields are non-null.
 */
public final class GenericStyleViewpagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager2 genericStyleViewpager;

  /**
   * imageViewViewpagerCardView and its text label are found independently by id; nothing here
   * requires the label to sit inside the card.
   */
  @NonNull
  public final CardView imageViewViewpagerCardView;

  @NonNull
  public final TextView imageViewViewpagerCardViewTextLabel;

  @NonNull
  public final RelativeLayout relativeLayoutImages;

  @NonNull
  public final TabLayout tabLayoutViewpagerImages;

  private GenericStyleViewpagerBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager2 genericStyleViewpager,
      @NonNull CardView imageViewViewpagerCardView,
      @NonNull TextView imageViewViewpagerCardViewTextLabel,
      @NonNull RelativeLayout relativeLayoutImages,
      @NonNull TabLayout tabLayoutViewpagerImages) {
    this.rootView = rootView;
    this.genericStyleViewpager = genericStyleViewpager;
    this.imageViewViewpagerCardView = imageViewViewpagerCardView;
    this.imageViewViewpagerCardViewTextLabel = imageViewViewpagerCardViewTextLabel;
    this.relativeLayoutImages = relativeLayoutImages;
    this.tabLayoutViewpagerImages = tabLayoutViewpagerImages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStyleViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericStyleViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; the addView below attaches the
    // root, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.generic_style_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStyleViewpagerBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after a break, the error path knows which view was
    // missing.
    int id;
    missingId: {
      id = R.id.genericStyle_viewpager;
      // The ViewPager2 type comes from the generic return of findChildViewById; a view with this
      // id but another class causes ClassCastException rather than the missing-view error.
      ViewPager2 genericStyleViewpager = ViewBindings.findChildViewById(rootView, id);
      if (genericStyleViewpager == null) {
        break missingId;
      }

      id = R.id.imageViewViewpager_cardView;
      CardView imageViewViewpagerCardView = ViewBindings.findChildViewById(rootView, id);
      if (imageViewViewpagerCardView == null) {
        break missingId;
      }

      id = R.id.imageViewViewpager_cardView_textLabel;
      TextView imageViewViewpagerCardViewTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewViewpagerCardViewTextLabel == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the first three lookups succeed; if one of them fails, the
      // missing-view error comes first.
      RelativeLayout relativeLayoutImages = (RelativeLayout) rootView;

      id = R.id.tabLayoutViewpager_images;
      TabLayout tabLayoutViewpagerImages = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutViewpagerImages == null) {
        break missingId;
      }

      return new GenericStyleViewpagerBinding((RelativeLayout) rootView, genericStyleViewpager,
          imageViewViewpagerCardView, imageViewViewpagerCardViewTextLabel, relativeLayoutImages,
          tabLayoutViewpagerImages);
    }
    // Example: if tabLayoutViewpager_images is the only absent id, the first three lookups and the
    // cast succeed, id holds that value, and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
