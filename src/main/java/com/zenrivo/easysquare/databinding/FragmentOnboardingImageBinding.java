/*
 * Binds R.layout.fragment_onboarding_image, a ConstraintLayout root with one required ImageView,
 * intro_image. inflate loads the layout, and bind finds the image, casts the root and builds the
 * binding.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrivo.easysquare.R;

public final class FragmentOnboardingImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView introImage;

  private FragmentOnboardingImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView introImage) {
    this.rootView = rootView;
    this.introImage = introImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout parameters; attaching is done by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingImageBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the block only ever breaks for intro_image, so the exception below
    // always names that ID.
    missingId: {
      id = R.id.intro_image;
      ImageView introImage = ViewBindings.findChildViewById(rootView, id);
      if (introImage == null) {
        break missingId;
      }

      // The root cast comes after the child lookup, so a root of another type passes the ID check
      // and then fails with a ClassCastException.
      return new FragmentOnboardingImageBinding((ConstraintLayout) rootView, introImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
