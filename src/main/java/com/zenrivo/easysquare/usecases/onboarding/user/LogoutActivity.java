/*
 * Shows a logout screen and, when the logout button handler runs, sends a log-off request to the
 * current server, then clears local state and returns to onboarding. A success, any other status
 * code and a network failure all lead to logOutSteps, so the device is logged out locally even
 * when the server cannot be reached. logOutSteps wipes the carousel preferences, logs out the
 * current account through the account manager and replaces this screen with the onboarding screen.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutActivity extends AuthenticatedBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_logout);
        setTitle(R.string.logout_label);
    }

    /**
     * The base class handles the service data itself; here the view is built once it arrives and
     * the loading indicator is hidden.
     */
    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        initView(null);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The base initView runs only while drawer is still null, so repeated service-data updates
     * leave an already built view in place.
     */
    protected void initView(View clickView) {
        if(drawer == null) {
            super.initView(clickView);
        }
    }

    public void logOutClicked(View view) {
        EasySquareCall esCall = (new EasySquareCallBuilder()).build();
        // The log-off request carries only the builder's default parameters and headers, with no
        // request body.
        RestClient.getInstance().getApi().authenticate(APIConstants.currentEasysquareServerUrl() + APIConstants.LOG_OFF_PATH_SEGMENT, esCall.getParameters(), esCall.headerFields()).enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                if (response.code() == 200) {
                    logOutSteps();
                } else {
                    logOutSteps();
                }
            }

            @Override
            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                logOutSteps();
            }
        });
    }

    /**
     * Local state is cleared before navigating to onboarding, and finish removes this screen from
     * the back stack so Back cannot return to it.
     */
    public void logOutSteps() {
        getSharedPreferences(Utils.getSharedPreferencesNameForInfinityCarousel(), Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
        mainViewModel.getAccountManager().logoutCurrentAccount();
        startActivityBackAnimation(IntentUtils.getOnBoardingActivityIntent(null));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // override for different animations for left and right
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
}
