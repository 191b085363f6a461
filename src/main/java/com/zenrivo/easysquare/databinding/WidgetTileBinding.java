/*
 * Binds the widget tile layout, whose root is a ConstraintLayout, to fields for its inner tile
 * container, value row, icon, title, subtitle, unit and value text. The inflate overloads create
 * the view tree and pass its root to bind. bind resolves each of the seven children by id in a
 * fixed order and returns a binding only when all are present. Otherwise it throws with the first
 * missing view's resource name. Callers then fill the tile through the public fields and reach the
 * root through getRoot.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class WidgetTileBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; a layout whose root has another type fails
   * that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by id inside the root, held separately from rootView itself.
   */
  @NonNull
  public final ConstraintLayout clWidgetTile;

  /**
   * The row container that holds the value and unit text views.
   */
  @NonNull
  public final LinearLayout llWidgetTileValue;

  @NonNull
  public final IconTextView widgetTileIcon;

  @NonNull
  public final TextView widgetTileSubtitle;

  @NonNull
  public final TextView widgetTileTitle;

  @NonNull
  public final TextView widgetTileUnit;

  @NonNull
  public final TextView widgetTileValue;

  private WidgetTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWidgetTile, @NonNull LinearLayout llWidgetTileValue,
      @NonNull IconTextView widgetTileIcon, @NonNull TextView widgetTileSubtitle,
      @NonNull TextView widgetTileTitle, @NonNull TextView widgetTileUnit,
      @NonNull TextView widgetTileValue) {
    this.rootView = rootView;
    this.clWidgetTile = clWidgetTile;
    this.llWidgetTileValue = llWidgetTileValue;
    this.widgetTileIcon = widgetTileIcon;
    this.widgetTileSubtitle = widgetTileSubtitle;
    this.widgetTileTitle = widgetTileTitle;
    this.widgetTileUnit = widgetTileUnit;
    this.widgetTileValue = widgetTileValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout params. When attachToParent
    // is true, addView attaches the root, which fails if parent is null.
    View root = inflater.inflate(R.layout.widget_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The children are checked in field order, and id always holds the id of the view currently
    // being looked up. A break therefore reports exactly the first absent one, and later views are
    // not searched.
    missingId: {
      id = R.id.cl_WidgetTile;
      ConstraintLayout clWidgetTile = ViewBindings.findChildViewById(rootView, id);
      if (clWidgetTile == null) {
        break missingId;
      }

      id = R.id.ll_widgetTile_value;
      LinearLayout llWidgetTileValue = ViewBindings.findChildViewById(rootView, id);
      if (llWidgetTileValue == null) {
        break missingId;
      }

      // From here on, ids are read from a different R class than the first two lookups. The layout
      // must carry views with those id values for the lookups to succeed.
      id = com.easysquare.live.dawonia.R.id.widgetTile_icon;
      IconTextView widgetTileIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetTileIcon == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTile_subtitle;
      TextView widgetTileSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTileSubtitle == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTile_title;
      TextView widgetTileTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTileTitle == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTile_unit;
      TextView widgetTileUnit = ViewBindings.findChildViewById(rootView, id);
      if (widgetTileUnit == null) {
        break missingId;
      }

      id = com.easysquare.live.dawonia.R.id.widgetTile_value;
      TextView widgetTileValue = ViewBindings.findChildViewById(rootView, id);
      if (widgetTileValue == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views. The root cast is the last
      // point that can still fail.
      return new WidgetTileBinding((ConstraintLayout) rootView, clWidgetTile, llWidgetTileValue,
          widgetTileIcon, widgetTileSubtitle, widgetTileTitle, widgetTileUnit, widgetTileValue);
    }
    // Resolves the numeric id to its resource name, such as a name ending in id/widgetTile_value,
    // so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
