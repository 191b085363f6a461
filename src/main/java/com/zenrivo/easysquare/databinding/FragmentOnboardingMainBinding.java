/*
 * Binds the onboarding main layout. inflate loads R.layout.fragment_onboarding_main and hands its
 * root to bind, which finds seven required views and the optional spacer, wraps the
 * text_powered_by include in IncludePoweredByTextviewBinding and casts the root to
 * ConstraintLayout. The first required ID not found ends the lookups and is named in the thrown
 * NullPointerException; a missing spacer never takes that path.
 */
package com.zenrivo.easysquare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.R;

public final class FragmentOnboardingMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  /**
   * Unlike the other fields, this one is nullable, so callers must null-check it before use.
   */
  @Nullable
  public final View btnSpacer;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Typed MaterialButton, so the view under demo_container must be a MaterialButton or bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final MaterialButton demoContainer;

  @NonNull
  public final MaterialButton landingButtonLogin;

  @NonNull
  public final MaterialButton landingButtonRegister;

  @NonNull
  public final ImageView loginBrandTitle;

  /**
   * A nested binding for the included layout rather than the included root view itself.
   */
  @NonNull
  public final IncludePoweredByTextviewBinding textPoweredBy;

  private FragmentOnboardingMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgImage, @Nullable View btnSpacer, @NonNull LinearLayout buttonContainer,
      @NonNull MaterialButton demoContainer, @NonNull MaterialButton landingButtonLogin,
      @NonNull MaterialButton landingButtonRegister, @NonNull ImageView loginBrandTitle,
      @NonNull IncludePoweredByTextviewBinding textPoweredBy) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.btnSpacer = btnSpacer;
    this.buttonContainer = buttonContainer;
    this.demoContainer = demoContainer;
    this.landingButtonLogin = landingButtonLogin;
    this.landingButtonRegister = landingButtonRegister;
    this.loginBrandTitle = loginBrandTitle;
    this.textPoweredBy = textPoweredBy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout parameters, and attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      // The spacer is optional in this layout
      View btnSpacer = ViewBindings.findChildViewById(rootView, R.id.btn_spacer);

      // id is not updated for the spacer lookup, so the spacer is never reported; here id moves on
      // from R.id.bgImage to the next required view.
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.demo_container;
      MaterialButton demoContainer = ViewBindings.findChildViewById(rootView, id);
      if (demoContainer == null) {
        break missingId;
      }

      id = R.id.landing_button_login;
      MaterialButton landingButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (landingButtonLogin == null) {
        break missingId;
      }

      id = R.id.landing_button_register;
      MaterialButton landingButtonRegister = ViewBindings.findChildViewById(rootView, id);
      if (landingButtonRegister == null) {
        break missingId;
      }

      id = R.id.login_brand_title;
      ImageView loginBrandTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginBrandTitle == null) {
        break missingId;
      }

      // The include's root is only checked for presence here; IncludePoweredByTextviewBinding.bind
      // resolves its inner views on the next line.
      id = R.id.text_powered_by;
      View textPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (textPoweredBy == null) {
        break missingId;
      }
      IncludePoweredByTextviewBinding binding_textPoweredBy = IncludePoweredByTextviewBinding.bind(textPoweredBy);

      // btnSpacer is passed as found, possibly null, while every other argument is non-null by
      // this point.
      return new FragmentOnboardingMainBinding((ConstraintLayout) rootView, bgImage, btnSpacer,
          buttonContainer, demoContainer, landingButtonLogin, landingButtonRegister, loginBrandTitle,
          binding_textPoweredBy);
    }
    // Reached only through a break. For example, if landing_button_register is absent, the checks
    // for bgImage through landing_button_login passed and the message names
    // landing_button_register.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
