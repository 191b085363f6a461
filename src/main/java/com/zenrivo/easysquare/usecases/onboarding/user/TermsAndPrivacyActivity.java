/*
 * Holds login back until the user has accepted the privacy and delivery terms. It expects a
 * username, password and registration id, plus two flags that decide which terms rows appear, all
 * passed through intent extras. After service data arrives, initView checks the extras and sets
 * row visibility. prepareData then finds the account and builds, without sending, a terms call and
 * an authenticate call. Ticking the check icons toggles local flags, and the login button is
 * enabled only when every visible row is ticked. Pressing login sends the terms call and, on HTTP
 * 200, the authenticate call. A 200 from that call makes the account current and opens the root
 * tile screen.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Terms and Privacy presenting the data privacy information and the terms for using the app.
 * The user has to accept the shown terms before the login is completed.
 */

public class TermsAndPrivacyActivity extends DrawerActivity {
    /**
     * Must hold exactly three strings, in order: username, password and registration id. Any other
     * length is rejected in initView.
     */
    public static final String TERMS_STRING_EXTRAS = "terms_strings";
    /**
     * Must hold exactly two flags: index 0 shows the privacy row and index 1 shows the delivery
     * row.
     */
    public static final String TERMS_BOOLEAN_EXTRAS = "terms_booleans";

    private MaterialButton privacyBtn, deliveryBtn, electronicDeliveryBtn, loginBtn;
    private IconTextView privacyCheck, deliveryCheck, electronicDeliveryCheck;
    private String[] stringExtras;
    /**
     * Each flag starts false and is flipped only in checkClicked, alongside its icon.
     */
    private boolean privacyisChecked = false, deliveryisChecked = false, electronicDeliveryisChecked = false;
    /**
     * Built in prepareData and only ever sent as clones in loginClicked, so each press of login
     * sends a fresh copy.
     */
    private Call<AuthenticationResponse> termsCall, authenticateUserCall;
    /**
     * Found by username in prepareData; it becomes the current account only after authentication
     * returns 200.
     */
    private ESQAccount loginAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_terms_privacy);
        setTitle(R.string.terms_label);
    }

    private void updateClickableEnabledState() {
        if (privacyCheck != null && deliveryCheck != null && loginBtn != null) {
            // A hidden row counts as satisfied. For example, privacy visible and ticked with both
            // delivery rows gone enables login, while privacy visible but unticked disables it.
            boolean enabled = (privacyCheck.getVisibility() != View.VISIBLE || privacyisChecked) && (deliveryCheck.getVisibility() != View.VISIBLE || deliveryisChecked) && (electronicDeliveryCheck.getVisibility() != View.VISIBLE || electronicDeliveryisChecked);
            loginBtn.setEnabled(enabled);
        }
    }

    @Override
    protected void updateServiceData(ServiceListData result) {
        super.updateServiceData(result);

        // initView must run first because it reads the extras into stringExtras, which prepareData
        // depends on.
        initView(null);
        prepareData();

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void prepareData() {
        // invalid extras are already reported in initView
        if (stringExtras == null || stringExtras.length != 3)
            return;

        String username = stringExtras[0];
        String password = stringExtras[1];
        String reg_id = stringExtras[2];

        ESQAccountManager esqAccountManager = ESQAccountManager.getInstance();
        // A null result means no matching account; the else branch then shows terms_error, and its
        // listener finishes the activity.
        loginAccount = esqAccountManager.accountWithUsername(username, null);

        if (loginAccount != null) {
            loginAccount.setPassword(password);
            loginAccount.setLanguageCode(EasySquareCallBuilder.getLanguageCode());

            // Terms In Use
            String url = loginAccount.getAuthenticationServerUrl() + APIConstants.TERMS_PATH_SEGMENT;

            // Both requests carry the FCM token added by the builder.
            EasySquareCallBuilder terms = new EasySquareCallBuilder().addFcmToken();
            EasySquareCall easySquareCall = terms.build();

            // A LinkedHashMap keeps insertion order, so body fields appear in the order they are
            // put.
            LinkedHashMap<String, String> bodyValues = new LinkedHashMap<>();
            bodyValues.put(APIConstants.Parameter.REG_ID.toString(), reg_id);
            bodyValues.put(APIConstants.Parameter.API_VERSION.toString(), "6.143");
            String body = Utils.getBodyStringFromMap(bodyValues);

            // This only creates the call; nothing is sent until loginClicked.
            termsCall = RestClient.getInstance().getApi().authenticate(url, easySquareCall.getParameters(), Utils.createRequestBody(body), easySquareCall.headerFields());

            // Authenticate User
            url = loginAccount.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;

            EasySquareCallBuilder esc = new EasySquareCallBuilder().addFcmToken();
            easySquareCall = esc.build();

            bodyValues = new LinkedHashMap<>();
            bodyValues.put(APIConstants.Parameter.USERNAME.toString(), loginAccount.getUsername());
            // The body reads the account's online password after the plain password was set on the
            // same account above.
            bodyValues.put(APIConstants.Parameter.PASSWORD.toString(), loginAccount.getOnlinePassword());
            body = Utils.getBodyStringFromMap(bodyValues);

            authenticateUserCall = RestClient.getInstance().getApi().authenticate(url, easySquareCall.getParameters(), Utils.createRequestBody(body), easySquareCall.headerFields());
        } else {
            showBasicDialog(dialogListener, getString(R.string.terms_error));
        }
    }

    @Override
    protected void initView(View view) {
        if (drawer != null)
            return;

        super.initView(view);

        privacyCheck = findViewById(R.id.check_terms_privacy);
        deliveryCheck = findViewById(R.id.check_terms_delivery);
        electronicDeliveryCheck = findViewById(R.id.check_terms_deliveryelectronic);
        privacyBtn = findViewById(R.id.btn_terms_privacy);
        deliveryBtn = findViewById(R.id.btn_terms_delivery);
        electronicDeliveryBtn = findViewById(R.id.btn_terms_deliveryelectronic);
        loginBtn = findViewById(R.id.btn_terms_primary);

        stringExtras = getIntent().getStringArrayExtra(TERMS_STRING_EXTRAS);
        boolean[] booleanExtra = getIntent().getBooleanArrayExtra(TERMS_BOOLEAN_EXTRAS);

        // Missing extras or wrong array lengths log out the current account, and dismissing the
        // dialog returns to onboarding.
        if (stringExtras == null || booleanExtra == null || stringExtras.length != 3 || booleanExtra.length != 2) {
            mainViewModel.getAccountManager().logoutCurrentAccount();
            showBasicDialog((dialogInterface, i) -> startActivityBackAnimation(IntentUtils.getOnBoardingActivityIntent(null)), R.string.general_error_title);
            return;
        }

        // Visibility is changed only when the service list head and every view are available;
        // otherwise the rows keep their layout visibility.
        if (drawerViewModel.getServiceListHead() != null && privacyBtn != null && deliveryBtn != null && privacyCheck != null && deliveryCheck != null && electronicDeliveryBtn != null && electronicDeliveryCheck != null) {
            // The privacy row appears only if the flag is set and a privacy URL exists; flag true
            // with a null URL gives GONE.
            int visible = (booleanExtra[0] && drawerViewModel.getServiceListHead().getPrivacyUrl() != null) ? View.VISIBLE : View.GONE;
            privacyBtn.setVisibility(visible);
            privacyCheck.setVisibility(visible);

            visible = (booleanExtra[1] && drawerViewModel.getServiceListHead().getTermsUrl() != null) ? View.VISIBLE : View.GONE;
            deliveryBtn.setVisibility(visible);
            deliveryCheck.setVisibility(visible);

            // The electronic delivery row reuses the delivery row's result and is also hidden when
            // the resource is false. So if delivery is GONE, this row is GONE too.
            visible = getResources().getBoolean(R.bool.show_electronic_delivery) ? visible : View.GONE;
            electronicDeliveryBtn.setVisibility(visible);
            electronicDeliveryCheck.setVisibility(visible);
        }
        updateClickableEnabledState();
    }

    /**
     * Shared by the error dialogs: it refreshes the login button state and then closes the screen.
     */
    private DialogInterface.OnClickListener dialogListener = (dialogInterface, i) -> {
        updateClickableEnabledState();
        finish();
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the controls disabled by changeStates(false) when a link was opened, then
        // recomputes the login button.
        changeStates(true);
    }

    public void privacyClicked(View view) {
        // All controls stay disabled until onResume, so no further taps register while the link
        // screen opens.
        changeStates(false);

        if (drawerViewModel.getServiceListHead() != null && drawerViewModel.getServiceListHead().getPrivacyUrl() != null) {
            // If no navigation intent can be built for the URL, a warning confirmation with empty
            // title and text is shown instead.
            Intent navigationIntent = ESQLinkUtil.getNavigationIntent(drawerViewModel.getServiceListHead().getPrivacyUrl(), null);
            if (navigationIntent != null) {
                startActivityForwardAnimation(navigationIntent);
            } else {
                Intent confirmationIntent = IntentUtils.getConfirmationActivityIntent("", "", "warning");
                startActivity(confirmationIntent);
            }
        }
    }

    public void deliveryClicked(View view) {
        changeStates(false);

        // Same flow as privacyClicked, but using the terms URL.
        if (drawerViewModel.getServiceListHead() != null && drawerViewModel.getServiceListHead().getTermsUrl() != null) {
            Intent intent = ESQLinkUtil.getNavigationIntent(drawerViewModel.getServiceListHead().getTermsUrl(), null);
            if (intent != null) {
                startActivityForwardAnimation(intent);
            } else {
                Intent confirmationIntent = IntentUtils.getConfirmationActivityIntent("", "", "warning");
                startActivity(confirmationIntent);
            }
        }
    }

    private void changeStates(boolean status) {
        // The electronic delivery views are changed along with the others, though they are not
        // among the null-checked views.
        if (privacyCheck != null && deliveryCheck != null && deliveryBtn != null && loginBtn != null && privacyBtn != null) {
            deliveryBtn.setEnabled(status);
            deliveryCheck.setEnabled(status);
            electronicDeliveryCheck.setEnabled(status);
            electronicDeliveryBtn.setEnabled(status);
            privacyBtn.setEnabled(status);
            privacyCheck.setEnabled(status);
            loginBtn.setEnabled(status);
            // Enabling everything would also enable login, so the tick rule is applied again
            // afterwards.
            if (status) {
                updateClickableEnabledState();
            }
        }
    }

    public void loginClicked(View view) {

        if (termsCall != null) {
            // A Retrofit Call can run only once, so a clone is sent to let login be pressed again
            // after a failure.
            termsCall.clone().enqueue(new Callback<AuthenticationResponse>() {
                @Override
                public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {

                    // Any code other than 200, or a network failure, shows terms_error, and the
                    // dialog listener finishes the activity.
                    if (response.code() == 200) {

                        authenticateUserCall.clone().enqueue(new Callback<AuthenticationResponse>() {
                            @Override
                            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                                AuthenticationResponse authenticationResponse = null;

                                // A 200 uses the body and a 401 uses the converted error body; any
                                // other code leaves the response null, and nothing further
                                // happens.
                                if (response.code() == 200) {
                                    authenticationResponse = response.body();
                                } else if (response.code() == 401) {
                                    authenticationResponse = mainViewModel.getAccountManager().convertErrorBodyToAuthenticateResponse(response.errorBody());
                                }

                                if (authenticationResponse != null) {
                                    // A jumpto URI from the server overrides the view model's
                                    // entry URI as the target of the root tile screen.
                                    Uri entryUri = authenticationResponse.getJumpto() != null ? authenticationResponse.getJumpto() : mainViewModel.getEntryUri();

                                    switch (response.code()) {
                                        case 200: {
                                            ESQAccountManager esqAccountManager = mainViewModel.getAccountManager();
                                            esqAccountManager.setCurrentAccount(loginAccount);

                                            Intent rootTileIntent = IntentUtils.getRootTileActivityIntent(entryUri);
                                            startActivityForwardAnimation(rootTileIntent);

                                            finish();
                                            break;
                                        }
                                        case 401: {
                                            // Wrong credentials are reported on a warning
                                            // confirmation screen, and this screen is closed.
                                            Intent confirmationIntent = IntentUtils.getConfirmationActivityIntent(null, getString(R.string.login_error), "warning");
                                            startActivityForwardAnimation(confirmationIntent);
                                            finish();
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                                showBasicDialog(dialogListener, getString(R.string.terms_error));
                            }
                        });
                    } else {
                        showBasicDialog(dialogListener, getString(R.string.terms_error));
                    }
                }

                @Override
                public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                    showBasicDialog(dialogListener, getString(R.string.terms_error));
                }
            });
        }

    }

    public void checkClicked(View view) {
        // Matches the tapped view by id. The icon is chosen from the old flag value before the
        // flag is flipped, so an unticked row becomes "checkmark-b" and a ticked one becomes
        // "no-selection".
        if (deliveryCheck.getId() == view.getId()) {
            deliveryCheck.setIcon(!deliveryisChecked ? "checkmark-b" : "no-selection");
            deliveryisChecked = !deliveryisChecked;
        } else if (privacyCheck.getId() == view.getId()) {
            privacyCheck.setIcon(!privacyisChecked ? "checkmark-b" : "no-selection");
            privacyisChecked = !privacyisChecked;
        } else if (electronicDeliveryCheck.getId() == view.getId()) {
            electronicDeliveryCheck.setIcon(!electronicDeliveryisChecked ? "checkmark-b" : "no-selection");
            electronicDeliveryisChecked = !electronicDeliveryisChecked;
        }

        updateClickableEnabledState();
    }
}
