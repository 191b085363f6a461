/*
 * Binds the browser screen layout. inflate builds R.layout.activity_easysquare_browser, and bind
 * finds four views by id in order: an icon, a WebView, a loading progress bar and a title text.
 * bind wraps them with the RelativeLayout root in one holder. Any absent view ends binding with a
 * NullPointerException that names the first one missing. A returned holder has all four fields
 * set.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

public final class ActivityEasysquareBrowserBinding implements ViewBinding {
  /**
   * Reached through getRoot, which returns it typed as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView browserIcon;

  @NonNull
  public final WebView easysquareBrowser;

  @NonNull
  public final ProgressBar easysquareBrowserLoadingProgressbar;

  @NonNull
  public final TextView easysquareBrowserServiceTitle;

  /**
   * Private, so instances come only from bind after every lookup has passed.
   */
  private ActivityEasysquareBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView browserIcon, @NonNull WebView easysquareBrowser,
      @NonNull ProgressBar easysquareBrowserLoadingProgressbar,
      @NonNull TextView easysquareBrowserServiceTitle) {
    this.rootView = rootView;
    this.browserIcon = browserIcon;
    this.easysquareBrowser = easysquareBrowser;
    this.easysquareBrowserLoadingProgressbar = easysquareBrowserLoadingProgressbar;
    this.easysquareBrowserServiceTitle = easysquareBrowserServiceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEasysquareBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEasysquareBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so bind always receives the layout's own root view; attaching,
    // when requested, follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_easysquare_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEasysquareBrowserBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.browser_icon;
      IconTextView browserIcon = ViewBindings.findChildViewById(rootView, id);
      if (browserIcon == null) {
        break missingId;
      }

      // If browser_icon is found but this WebView is not, id now holds easysquare_browser and the
      // message names it.
      id = R.id.easysquare_browser;
      WebView easysquareBrowser = ViewBindings.findChildViewById(rootView, id);
      if (easysquareBrowser == null) {
        break missingId;
      }

      id = R.id.easysquare_browser_loading_progressbar;
      ProgressBar easysquareBrowserLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (easysquareBrowserLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.easysquare_browser_service_title;
      TextView easysquareBrowserServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (easysquareBrowserServiceTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityEasysquareBrowserBinding((RelativeLayout) rootView, browserIcon,
          easysquareBrowser, easysquareBrowserLoadingProgressbar, easysquareBrowserServiceTitle);
    }
    // Gives a name such as "com.zenrivo.easysquare:id/easysquare_browser" for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no try block, and a
    // missing view surfaces at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
