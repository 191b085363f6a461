/*
 * Binds the content_drawer layout, whose root is a NestedScrollView containing a FrameLayout with
 * id scroll_drawer_content. The inflate overloads lead into bind. bind casts the root, finds the
 * FrameLayout and builds the binding, or throws naming the id if the FrameLayout is absent.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class ContentDrawerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final FrameLayout scrollDrawerContent;

  private ContentDrawerBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView nestedScroll, @NonNull FrameLayout scrollDrawerContent) {
    this.rootView = rootView;
    this.nestedScroll = nestedScroll;
    this.scrollDrawerContent = scrollDrawerContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_drawer, parent, false);
    // Inflation does not attach; the view is added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDrawerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root doubles as nestedScroll, so that field and getRoot are the same view. The cast
      // fails with ClassCastException before the lookup if the root is not a NestedScrollView.
      NestedScrollView nestedScroll = (NestedScrollView) rootView;

      id = R.id.scroll_drawer_content;
      // This is the only lookup, so any failure reports scroll_drawer_content.
      FrameLayout scrollDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollDrawerContent == null) {
        break missingId;
      }

      return new ContentDrawerBinding((NestedScrollView) rootView, nestedScroll,
          scrollDrawerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
