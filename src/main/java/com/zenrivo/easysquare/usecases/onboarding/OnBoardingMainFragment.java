/*
 * Builds the onboarding landing screen inside a scrolling drawer-with-logo layout and wires its
 * login, registration and demo buttons, which it finds by tag. Login and registration open other
 * screens. The demo button posts fixed credentials to the account's authentication server and, on
 * status 200, makes that account current and opens the root tile screen. Buttons are disabled
 * while a screen or request starts and are enabled again in onResume, in onStop and on a failed
 * request. updateButtonStates decides which buttons show, from boolean and string resources and
 * from the service-list head of the hosting activity's drawerViewModel.
 */
package com.zenrivo.easysquare.usecases.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.onboarding.developermode.DeveloperModeActivity;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.Utils;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class OnBoardingMainFragment extends Fragment {
  /**
   * Singleton account manager, used only by the demo login to look up and activate the demo
   * account.
   */
  private ESQAccountManager accountManager = ESQAccountManager.getInstance();
  private OnBoardingActivity activity;

  private View view;
  private View rootView;

  private View loginButton;
  private View registrationButton;
  private View demoButton;
  private View spacer;
  private FrameLayout poweredBy;

  private View debug;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Assumes the host context is an OnBoardingActivity, because updateButtonStates reads its
    // drawerViewModel.
    activity = (OnBoardingActivity) getContext();

    // The view tree is built once and cached in rootView, so a recreated view returns the same
    // views with their listeners already attached.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.activity_drawer_logo_scroll, null);
      FrameLayout frameLayout = rootView.findViewById(R.id.scroll_drawer_content);
      // The landing content is inflated into the scroll container's FrameLayout and then added to
      // it by hand, since attachToRoot is false.
      view = getLayoutInflater().inflate(R.layout.fragment_onboarding_main, frameLayout, false);
      poweredBy = view.findViewById(R.id.text_powered_by);
      frameLayout.addView(view);
      frameLayout.setVisibility(View.VISIBLE);
      setupButtonOnClickListener();

      // changeStates does nothing unless a view tagged "debug" exists, even when all three buttons
      // are present.
      debug = view.findViewWithTag("debug");

      if (getActivity() instanceof OnBoardingActivity) {
        ((OnBoardingActivity) getActivity()).initDrawerForFragment(rootView);
      }

      if (!getResources().getBoolean(R.bool.showPoweredByText)) {
        poweredBy.setVisibility(View.GONE);
      }

      ImageView bgImage = rootView.findViewById(R.id.bgImage);
      // For a MATRIX-scaled background, the drawable is scaled so its intrinsic width fills the
      // screen width. For example, a 1080 px wide display and a 540 px wide image give a scale of
      // 2, applied on top of the existing matrix.
      if(bgImage != null && bgImage.getScaleType().equals(ImageView.ScaleType.MATRIX)){
        Matrix m = bgImage.getImageMatrix();
        float imageWidth = bgImage.getDrawable().getIntrinsicWidth();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float scale = metrics.widthPixels / imageWidth;
        m.postScale(scale, scale);
        bgImage.setImageMatrix(m);
      }
    }
    return rootView;
  }

  /**
   * Starts DeveloperModeActivity from this fragment's context.
   */
  private void openDeveloperMode(View view) {
    Context context = getContext();
    startActivity(new Intent(context, DeveloperModeActivity.class));
  }

  /**
   * Each button is optional and looked up by tag in the inner landing view; a missing tag simply
   * leaves that button without a listener.
   */
  private void setupButtonOnClickListener() {
    loginButton = view.findViewWithTag("landing_button_login");
    if (loginButton != null) {
      loginButton.setOnClickListener((View v) -> {
        // Buttons are disabled before the next screen starts, so they cannot be pressed again
        // while it opens; onResume and onStop enable them again.
        changeStates(false);
        startActivityWithAnimation(IntentUtils.getLoginActivityIntent(null));
      });
    }

    registrationButton = view.findViewWithTag("landing_button_register");
    if (registrationButton != null) {
      registrationButton.setOnClickListener((View v) -> {
        changeStates(false);
        startActivityWithAnimation(IntentUtils.getRegistrationActivityIntent());
      });
    }

    demoButton = view.findViewWithTag("demo_container");
    if (demoButton != null) {
      demoButton.setOnClickListener(view -> {
        changeStates(false);
        String demoPass = getString(R.string.demoPassword);
        // Looks up the account for the demo user name from resources; the URL, the body and the
        // later setPassword all use this account.
        ESQAccount account = accountManager.accountWithUsername(getString(R.string.demoUser), null);
        String url = account.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;

        EasySquareCall esc = new EasySquareCallBuilder().addFcmToken().build();
        LinkedHashMap<String, String> parm = new LinkedHashMap<>();
        parm.put(APIConstants.Parameter.USERNAME.toString(), account.getUsername());
        parm.put(APIConstants.Parameter.PASSWORD.toString(), demoPass);
        // The LinkedHashMap keeps username before password in the form body built from the map.
        String body = Utils.getBodyStringFromMap(parm);
        // The request carries the FCM token through the call builder's parameters and header
        // fields, and it runs asynchronously through enqueue.
        Call<AuthenticationResponse> call = RestClient.getInstance().getApi().authenticate(url, esc.getParameters(), Utils.createRequestBody(body), esc.headerFields());
        call.enqueue(new Callback<AuthenticationResponse>() {
          @Override
          public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
            AuthenticationResponse authenticationResponse = response.body();

            // Only status 200 logs in: the password is stored and the account made current before
            // the root tile screen opens, with the jump target when a body came back. A fragment
            // the user has left by then opens nothing and shows nothing.
            if (response.code() == 200) {
              account.setPassword(demoPass);
              accountManager.setCurrentAccount(account);
              if (isAdded()) {
                startActivityWithAnimation(IntentUtils.getRootTileActivityIntent(authenticationResponse != null? authenticationResponse.getJumpto(): null));
              }
            }

            // Any non-2xx code re-enables the buttons and shows the connection error toast, but
            // only while the fragment is still attached.
            if (!response.isSuccessful() && isAdded()) {
              changeStates(true);
              Toast.makeText(getContext(), getString(R.string.onboarding_connection_error), Toast.LENGTH_LONG).show();
            }
          }

          @Override
          public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
            // A network failure re-enables the buttons too, with no toast, unless the user has left.
            if (isAdded()) {
              changeStates(true);
            }
            // The failure is logged even when the fragment has already been detached.
            Timber.e(t, "onFailure");
          }
        });
      });
    }
    spacer = view.findViewById(R.id.btn_spacer);
    updateButtonStates();
  }

  /**
   * Opens the intent with a slide transition. The transition is skipped when the fragment has no
   * activity.
   */
  private void startActivityWithAnimation(Intent intent) {
    startActivity(intent);
    if (getActivity() != null) {
      getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
  }

  /**
   * Clears the is_first_start flag in the default preferences the first time this screen resumes;
   * apply writes it asynchronously. After that, it re-enables the buttons.
   */
  public void onResume() {
    super.onResume();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
    boolean showIntro = pref.getBoolean("is_first_start", true);
    if (showIntro) {
      SharedPreferences.Editor editor = pref.edit();
      editor.putBoolean("is_first_start", false);
      editor.apply();
    }
    changeStates(true);
  }

  @Override
  public void onStop() {
    super.onStop();
    if (demoButton != null) {
      demoButton.setEnabled(true);
    }

    if (registrationButton != null) {
      registrationButton.setEnabled(true);
    }

    if (loginButton != null) {
      loginButton.setEnabled(true);
    }
  }

  /**
   * Acts only when all four views exist. Enabling also recomputes visibility through
   * updateButtonStates, while disabling leaves visibility unchanged.
   */
  private void changeStates(boolean enabled) {
    if (loginButton != null && registrationButton != null && demoButton != null && debug != null) {
      loginButton.setEnabled(enabled);
      registrationButton.setEnabled(enabled);
      demoButton.setEnabled(enabled);
      debug.setEnabled(enabled);
      if (enabled) {
        updateButtonStates();
      }
    }
  }

  /**
   * Returns early until the view, the host activity and its drawerViewModel all exist.
   * Registration shows only when hasRegister is true and both the terms and privacy URLs of the
   * service-list head are non-empty, and it is hidden when there is no head.
   */
  void updateButtonStates(){
      if(view == null || activity == null || activity.drawerViewModel == null){
          return;
      }
      Resources resources = view.getResources();

      // Demo login needs both the demo user and the demo password strings to be non-empty. If
      // either is empty, the demo button is INVISIBLE in landscape and GONE otherwise.
      boolean demoLogin = !(TextUtils.isEmpty(resources.getString(R.string.demoUser)) || TextUtils.isEmpty(resources.getString(R.string.demoPassword)));
      boolean legalUrlsAvailable = false;
      boolean hasRegister = resources.getBoolean(R.bool.hasRegister);

      if(activity.drawerViewModel.getServiceListHead() != null){
          legalUrlsAvailable = !(TextUtils.isEmpty(activity.drawerViewModel.getServiceListHead().getTermsUrl()) || TextUtils.isEmpty(activity.drawerViewModel.getServiceListHead().getPrivacyUrl()));
          hasRegister = hasRegister && legalUrlsAvailable;
          registrationButton.setVisibility(hasRegister ? View.VISIBLE : View.GONE);
      }else{
          registrationButton.setVisibility(View.GONE);
      }

      resources.getBoolean(R.bool.portrait_only);
      // in landscape the hidden demo button still keeps its space
      boolean placeHolderConditionLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

      demoButton.setVisibility(demoLogin ? View.VISIBLE : (placeHolderConditionLandscape ? View.INVISIBLE : View.GONE));
  }
}
