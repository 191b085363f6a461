/*
 * Binds the service_tileswidget layout: a CardView root holding a ConstraintLayout, an icon, a
 * title, a "more" text and three WidgetTileView tiles. inflate builds the tree and calls bind.
 * bind finds seven views by id, uses the root itself as widgetTilesCard, and throws, naming the
 * first missing id. Unlike the other lookups, serviceItemLayout is resolved through the app's own
 * R class; the widgetTiles ids come from a second R class.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.service.widget.WidgetTileView;
import com.zenrivo.easysquare.util.widget.IconTextView;

/**
 * The constructor is private, so instances come only from bind once all seven lookups succeed.
 */
public final class ServiceTileswidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout serviceItemLayout;

  /**
   * Holds the same object as the private root; bind assigns it from rootView rather than finding
   * it by id.
   */
  @NonNull
  public final CardView widgetTilesCard;

  @NonNull
  public final WidgetTileView widgetTilesFirstTile;

  @NonNull
  public final IconTextView widgetTilesIcon;

  @NonNull
  public final MaterialTextView widgetTilesMore;

  @NonNull
  public final WidgetTileView widgetTilesSecondTile;

  @NonNull
  public final WidgetTileView widgetTilesThirdTile;

  @NonNull
  public final MaterialTextView widgetTilesTitle;

  /**
   * Stores the views resolved by bind; rootView and widgetTilesCard arrive as the same CardView.
   */
  private ServiceTileswidgetBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout serviceItemLayout, @NonNull CardView widgetTilesCard,
      @NonNull WidgetTileView widgetTilesFirstTile, @NonNull IconTextView widgetTilesIcon,
      @NonNull MaterialTextView widgetTilesMore,
      @NonNull WidgetTileView widgetTilesSecondTile, @NonNull WidgetTileView widgetTilesThirdTile,
      @NonNull MaterialTextView widgetTilesTitle) {
    this.rootView = rootView;
    this.serviceItemLayout = serviceItemLayout;
    this.widgetTilesCard = widgetTilesCard;
    this.widgetTilesFirstTile = widgetTilesFirstTile;
    this.widgetTilesIcon = widgetTilesIcon;
    this.widgetTilesMore = widgetTilesMore;
    this.widgetTilesSecondTile = widgetTilesSecondTile;
    this.widgetTilesThirdTile = widgetTilesThirdTile;
    this.widgetTilesTitle = widgetTilesTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceTileswidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceTileswidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed to false returns the card itself for bind; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.service_tileswidget, parent, false);
    // A true flag requires a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceTileswidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If serviceItemLayout is missing, id still holds R.id.serviceItemLayout at the break, and
    // none of the tile lookups run.
    missingId: {
      id = R.id.serviceItemLayout;
      ConstraintLayout serviceItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceItemLayout == null) {
        break missingId;
      }

      // This step needs no lookup and can never take the missing-view path; it throws
      // ClassCastException if the root is not a CardView.
      CardView widgetTilesCard = (CardView) rootView;

      // From here on, ids come from a different R class than the one used for serviceItemLayout
      // and the layout, so these lookups succeed only if the inflated views carry ids from that
      // class.
      id = com.easysquare.live.dawonia.R.id.widgetTilesFirstTile;
      WidgetTileView widgetTilesFirstTile = ViewBindings.findChildViewById(rootView, id);
      if (widgetTilesFirstTile == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTilesIcon;
      IconTextView widgetTilesIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetTilesIcon == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTilesMore;
      MaterialTextView widgetTilesMore = ViewBindings.findChildViewById(rootView, id);
      if (widgetTilesMore == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTilesSecondTile;
      WidgetTileView widgetTilesSecondTile = ViewBindings.findChildViewById(rootView, id);
      if (widgetTilesSecondTile == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTilesThirdTile;
      WidgetTileView widgetTilesThirdTile = ViewBindings.findChildViewById(rootView, id);
      if (widgetTilesThirdTile == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTilesTitle;
      MaterialTextView widgetTilesTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTilesTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as widgetTilesCard, so both
      // refer to one CardView.
      return new ServiceTileswidgetBinding((CardView) rootView, serviceItemLayout, widgetTilesCard,
          widgetTilesFirstTile, widgetTilesIcon, widgetTilesMore, widgetTilesSecondTile,
          widgetTilesThirdTile, widgetTilesTitle);
    }
    // Reached only by a break; getResourceName turns whichever id failed last into a name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
