/*
 * Shows a loading screen while a deep-link URI is resolved by the server, then opens the screen
 * the server names. It first needs a signed-in account. If there is none and the link has
 * "demologin", it signs in the demo user. Otherwise it sends the user to onboarding. handleUri
 * sends the link's "application" and "q" values to the deep-query endpoint. The URL string that
 * comes back is turned into a navigation intent.
 */
package com.zenrivo.easysquare.usecases.navigation;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ESQLinkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeepQueryHandler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URI is read in onResume, not in onCreate, so each time the activity comes back to
        // the foreground it runs the routing again.
        final Uri intentData = getIntent().getData();

        if (ESQAccountManager.getInstance().getCurrentAccount() != null && intentData != null) {
            handleUri(intentData);
        } else if (intentData != null && intentData.getBooleanQueryParameter("demologin", false)){
            Resources resources = getResources();
            // The demo credentials come from string resources. On success the same link is
            // resolved. On failure the user lands on the root tile screen with the task cleared.
            ESQAccountManager.getInstance().authenticateUser(resources.getString(R.string.demoPassword), resources.getString(R.string.demoUser), new ESQCallback<AuthenticationResponse>() {
                @Override
                public void onResponse(AuthenticationResponse object) {
                    handleUri(intentData);
                }

                @Override
                public void onFailure(String errorMessage) {
                    startActivity(IntentUtils.getRootTileActivityIntent(null));
                }
            });
        } else {
            startActivity(IntentUtils.getOnBoardingActivityIntent(null));
            finish();
        }
        finish();
    }

    private void handleUri(final Uri intentData) {
        handleUri(intentData.toString());
    }

    private void handleUri(final String intentData) {
        // The link is rebuilt through ESQLinkUtil before its "application" and "q" parameters are
        // read.
        Uri uri = ESQLinkUtil.getUri(intentData, null);
        EasySquareCall call = new EasySquareCallBuilder().paramApplication(uri.getQueryParameter("application")).paramQ(uri.getQueryParameter("q")).build();
        RestClient.getInstance().getApi().getDeepQuery(APIConstants.currentEasysquareServerUrl() + APIConstants.ENDPOINT_DEEPQUERY, call.getParameters(), call.headerFields()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is the target URL. The "fsc_xcs" extra from the launching intent is
                // passed along when building the navigation intent. If that intent is null,
                // nothing is started.
                String responseUrl = response.body();
                if(responseUrl != null) {
                    String fsc_xcs = getIntent().getStringExtra("fsc_xcs");
                    Intent nav_intent = ESQLinkUtil.getNavigationIntent(responseUrl, fsc_xcs);
                    if (nav_intent != null) {
                        startActivity(nav_intent);
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request only closes the activity, with no navigation and no message.
                finish();
            }
        });
    }
}
