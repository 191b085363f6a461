/*
 * Binds the activity_onboarding_developer layout, rooted in a FrameLayout, to a holder for two
 * buttons, a cache checkbox, a text input with its TextInputLayout, the included toolbar and a
 * RecyclerView. bind looks up the seven children in declaration order, wrapping the toolbar
 * include in IncludeToolbarBinding as it goes. It throws a NullPointerException naming the first
 * id it cannot find. The inflate overloads only create the root view and pass it to bind, so a
 * view built elsewhere from the same layout can be bound directly.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.R;

public final class ActivityOnboardingDeveloperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MaterialButton buttonClearCache;

  @NonNull
  public final CheckBox checkboxUseCache;

  /**
   * Kept as a separate reference from debugTfBaseurl: in the Material library the TextInputLayout
   * handles hint and error display, while the edit text holds the text itself.
   */
  @NonNull
  public final TextInputLayout debugLayoutBaseurl;

  @NonNull
  public final TextInputEditText debugTfBaseurl;

  @NonNull
  public final IncludeToolbarBinding easyToolbar;

  @NonNull
  public final RecyclerView recyclerViewBaseUrlAccounts;

  private ActivityOnboardingDeveloperBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonBack, @NonNull MaterialButton buttonClearCache,
      @NonNull CheckBox checkboxUseCache, @NonNull TextInputLayout debugLayoutBaseurl,
      @NonNull TextInputEditText debugTfBaseurl, @NonNull IncludeToolbarBinding easyToolbar,
      @NonNull RecyclerView recyclerViewBaseUrlAccounts) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonClearCache = buttonClearCache;
    this.checkboxUseCache = checkboxUseCache;
    this.debugLayoutBaseurl = debugLayoutBaseurl;
    this.debugTfBaseurl = debugTfBaseurl;
    this.easyToolbar = easyToolbar;
    this.recyclerViewBaseUrlAccounts = recyclerViewBaseUrlAccounts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingDeveloperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingDeveloperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute layout params; the explicit addView below keeps the returned
    // binding tied to this layout's root.
    View root = inflater.inflate(R.layout.activity_onboarding_developer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingDeveloperBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported.
    int id;
    // Seven required lookups share id, and a break at any of them carries that lookup's id to the
    // throw. For example, a missing debug_tf_baseurl is reported even though the four earlier
    // views were found.
    missingId: {
      id = R.id.button_back;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_clear_cache;
      MaterialButton buttonClearCache = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearCache == null) {
        break missingId;
      }

      id = R.id.checkbox_use_cache;
      CheckBox checkboxUseCache = ViewBindings.findChildViewById(rootView, id);
      if (checkboxUseCache == null) {
        break missingId;
      }

      id = R.id.debug_layout_baseurl;
      TextInputLayout debugLayoutBaseurl = ViewBindings.findChildViewById(rootView, id);
      if (debugLayoutBaseurl == null) {
        break missingId;
      }

      id = R.id.debug_tf_baseurl;
      TextInputEditText debugTfBaseurl = ViewBindings.findChildViewById(rootView, id);
      if (debugTfBaseurl == null) {
        break missingId;
      }

      id = R.id.easy_toolbar;
      // The include is found as a plain View and wrapped immediately, so its children are bound
      // before recyclerViewBaseUrlAccounts is searched.
      View easyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (easyToolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_easyToolbar = IncludeToolbarBinding.bind(easyToolbar);

      // This id is camel case in R.id, unlike the others, and must match the layout exactly.
      id = R.id.recyclerViewBaseUrlAccounts;
      RecyclerView recyclerViewBaseUrlAccounts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBaseUrlAccounts == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every child is found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityOnboardingDeveloperBinding((FrameLayout) rootView, buttonBack,
          buttonClearCache, checkboxUseCache, debugLayoutBaseurl, debugTfBaseurl,
          binding_easyToolbar, recyclerViewBaseUrlAccounts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
