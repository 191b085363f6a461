/*
 * Lets a user activate an account by choosing a password. Two password fields must be non-empty
 * and equal before the button enables, and a click posts the username, new password and
 * registration id from the launching intent to the set-password endpoint. On a 200 reply the
 * account is made current, passwordSet is raised and a service call is started; the next
 * updateServiceData then runs the success callback, which opens the root tile screen. Failures
 * show the server's message under the first field, or open a warning confirmation screen when
 * there is no connectivity. Views are bound in initView, which updateServiceData calls while the
 * password is not yet set.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.service.ServiceFolder;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.util.Utils;

import java.util.LinkedHashMap;

import okhttp3.RequestBody;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ActivateUserActivity extends DrawerActivity {
    /**
     * Outcome hook for the set-password request; the activity keeps a single instance in the
     * callback field.
     */
    public interface ActivateCallBack {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    //UI
    private TextInputEditText passwordInput1;
    private TextInputEditText passwordInput2;
    private TextInputLayout passwordInputLayout1;
    private TextInputLayout passwordInputLayout2;


    private MaterialButton activateUserBtn;

    /**
     * Read from EXTRAS_VERIFY_INFO: index 0 is sent as the username, index 1 as the registration
     * id, and index 2 goes as the second argument to accountWithUsername, so the array needs at
     * least three entries.
     */
    private String[] stringExtras;
    private ActivateCallBack callback = new ActivateCallBack() {
        @Override
        public void onSuccess() {
            // The entry URI from the main view model becomes the root screen's deep link.
            Intent intent = IntentUtils.getRootTileActivityIntent(mainViewModel.getEntryUri());


            // Scans every service item of every folder and stops at the first whose FSC status is
            // needed. For example, with folders holding [other] and [other, needed], three items
            // are checked and fsc_fst ends true; if no item needs it, it stays false. The extra is
            // added only when service data is present.
            if (sld != null) {
                boolean fsc_fst = false;
                for (ServiceFolder sf : sld.getFolderList()) {
                    for (ServiceItem si : sf.getServiceItems()) {
                        fsc_fst = si.getFSCStatus().equals(ServiceItem.FS_CODE_STATUS.needed);
                        if (fsc_fst)
                            break;
                    }
                    if (fsc_fst)
                        break;
                }
                intent.putExtra("fsc_fst", fsc_fst);

            }

            startActivityForwardAnimation(intent);
        }

        @Override
        public void onFailure(String errorMsg) {
            // With connectivity the error appears on the first password field and the button is
            // re-evaluated, which re-enables it if the passwords still match. Without connectivity
            // a warning confirmation screen is opened instead.
            if (mainViewModel.hasConnectivity()) {
                if (passwordInputLayout1 != null) {
                    passwordInputLayout1.setError(errorMsg);
                    updateClickableEnabledState();
                }
            } else {
                updateClickableEnabledState();
                startActivityForwardAnimation(
                        IntentUtils.getConfirmationActivityIntent(
                                null,
                                getString(R.string.confirmation_errorconnection),
                                ConfirmationActivity.WARNING));
            }
        }
    };
    /**
     * Raised after a successful request so that the next updateServiceData finishes the flow
     * instead of rebuilding the form.
     */
    private boolean passwordSet = false;
    /**
     * Latest service list, read by onSuccess to compute fsc_fst.
     */
    private ServiceListData sld;

    /**
     * Key of the String array extra read in initView.
     */
    public static final String EXTRAS_VERIFY_INFO = "verifi_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_activation);
        setTitle(R.string.activate_label);
    }

    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        this.sld = sld;
        if (passwordSet) {
            callback.onSuccess();
        } else {
            // Before activation, service data triggers binding of the form and hides the progress
            // bar.
            initView(null);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Binding runs only while drawer is null. stringExtras is read here as well, so
        // setPasswordRequest depends on initView having run.
        if (drawer == null) {
            super.initView(view);
            stringExtras = getIntent().getStringArrayExtra(EXTRAS_VERIFY_INFO);

            // UI
            passwordInputLayout1 = findViewById(R.id.textinputlayout_activation_password1);
            passwordInputLayout2 = findViewById(R.id.textinputlayout_activation_password2);

            passwordInput1 = findViewById(R.id.textinputedittext_activation_password1);
            passwordInput2 = findViewById(R.id.textinputedittext_activation_password2);

            activateUserBtn = findViewById(R.id.btn_activation_primary);

            // Sets the initial disabled state and helper text before any typing.
            updateClickableEnabledState();

            passwordInput1.addTextChangedListener(textWatcher);
            passwordInput2.addTextChangedListener(textWatcher);
        }
    }

    public void activateUserClicked(View view) {
        if (arePasswordConditionCorrect()) {
            // Disabled while the request is in flight to block a second submission; the failure
            // paths re-evaluate it through updateClickableEnabledState.
            activateUserBtn.setEnabled(false);
            setPasswordRequest(String.valueOf(passwordInput1.getText()));
        }
    }

    public void setPasswordRequest(final String password) {
        EasySquareCallBuilder callBuilder = new EasySquareCallBuilder();
        EasySquareCall call = callBuilder.addFcmToken().build();

        LinkedHashMap<String, String> getParams = new LinkedHashMap<>();
        // Insertion order fixes the body order: username, new password, registration id.
        getParams.put(APIConstants.Parameter.USERNAME.toString(), stringExtras[0]);
        getParams.put(APIConstants.Parameter.NEW_PASSWORD.toString(), password);
        getParams.put(APIConstants.Parameter.REG_ID.toString(), stringExtras[1]);

        String encodedParams = Utils.getBodyStringFromMap(getParams);
        RequestBody body = Utils.createRequestBody(encodedParams);

        // The server URL comes from the current APIConstants value, and the same authenticate API
        // method posts to the set-password path.
        String url = APIConstants.currentEasysquareServerUrl() + APIConstants.SET_PASSWORD_PATH_SEGMENT;

        retrofit2.Call<AuthenticationResponse> call1 = RestClient.getInstance().getApi()
                .authenticate(url, call.getParameters(), body, call.headerFields());
        call1.enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AuthenticationResponse> call,
                                   Response<AuthenticationResponse> response) {
                if (callback != null) {
                    switch (response.code()) {
                        case 200:
                            // Extras 0 and 2 select the account, and the new password is stored on
                            // it before it becomes current.
                            ESQAccount account = mainViewModel.getAccountManager().accountWithUsername(stringExtras[0], stringExtras[2]);
                            account.setPassword(password);
                            mainViewModel.getAccountManager().setCurrentAccount(account);
                            passwordSet = true;
                            // With passwordSet now true, the next updateServiceData call runs
                            // onSuccess instead of rebuilding the form.
                            drawerViewModel.startServiceCall(mainViewModel.hasConnectivity());
                            break;
                        default:
                            Timber.e("Could not set password because of code = %d", response.code());
                            // Every non-200 code counts as a failure. The message from the
                            // converted error body is preferred; when conversion yields null the
                            // status code is used instead, e.g. code 500 gives "Could not set
                            // password because of code = 500".
                            AuthenticationResponse authenticationResponse = mainViewModel.getAccountManager().convertErrorBodyToAuthenticateResponse(response.errorBody());
                            if (authenticationResponse != null) {
                                String message = authenticationResponse.getMessageText();
                                callback.onFailure(message);
                            } else {
                                String errorMessage = "Could not set password because of code = " + response.code();
                                callback.onFailure(errorMessage);
                            }
                            break;
                    }
                }

            }

            @Override
            public void onFailure(retrofit2.Call<AuthenticationResponse> call, Throwable t) {
                if (callback != null) {
                    // Transport failures pass the throwable's message, which may be null, to the
                    // same failure path.
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    private void updateClickableEnabledState() {
        // Does nothing until initView has bound the button and the second layout, so earlier text
        // or failure events are ignored.
        if (activateUserBtn != null && passwordInputLayout2 != null) {
            boolean activateUserBtnCondition = arePasswordConditionCorrect();

            activateUserBtn.setEnabled(activateUserBtnCondition);

            // The helper text under the second field reports match or mismatch in step with the
            // button state.
            passwordInputLayout2.setHelperText(getResources().getString(activateUserBtnCondition ? R.string.activate_helpermatch : R.string.activate_helpermiss));
        }
    }

    /**
     * True only when both fields are bound, both non-empty and equal; e.g. "abc" and "abc" pass,
     * while "abc" and "abd", or two empty fields, fail.
     */
    private boolean arePasswordConditionCorrect() {
        boolean activateUserBtnCondition = false;

        if (passwordInput1 != null && passwordInput2 != null) {
            String first = String.valueOf(passwordInput1.getText());
            String second = String.valueOf(passwordInput2.getText());

            if (!first.isEmpty() && !second.isEmpty() && first.equals(second)) {
                activateUserBtnCondition = true;
            }

        }

        return activateUserBtnCondition;
    }

    // region Listener
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClickableEnabledState();
        }
    };

    // endregion
}
