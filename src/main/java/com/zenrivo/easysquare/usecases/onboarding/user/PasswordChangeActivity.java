/*
 * Lets a user set a new password, either for the logged-in account after confirming the current
 * one, or for an account being verified that is identified by username, registration id and server
 * URL intent extras. onCreate reads those extras and, when no account is logged in, makes the
 * verification account current. initView then finds the fields, requests the server's password
 * policy text and attaches one text watcher, so every edit reruns the local checks that gate the
 * save button. changePasswordClicked posts the new password; on success it stores it on the
 * account and, if asked, re-authenticates to jump to the root screen, while errors open a warning
 * confirmation screen.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.onboarding.PasswordPolicyResponse;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PasswordChangeActivity extends AuthenticatedBaseActivity {

    /**
     * Results of the local field check, in the order the checks run; unknown means the views or
     * any account are not ready yet.
     */
    private enum PasswordValid {old_password_wrong, new_password_length_error, new_password_mismatch, all_correct, unknown}
    /**
     * Read from the "v_showold" extra with a default of true; when false, the current-password
     * field is hidden and is not checked.
     */
    private boolean showCurrentPasswordInput;
    private String verifyUser;
    private String verifyRegId;
    private String verifyServerUrl;
    /**
     * Set only in the verification flow, when no account existed at creation and all three extras
     * were present.
     */
    private ESQAccount verifyAccount;
    private MaterialButton saveBtn = null;
    private TextInputLayout passwordInputLayoutCurrent = null;
    private TextInputLayout passwordInputLayout1 = null;
    private TextInputLayout passwordInputLayout2 = null;
    private TextInputEditText passwordInputCurrent = null;
    private TextInputEditText passwordInput1 = null;
    private TextInputEditText passwordInput2 = null;
    private TextView passWordChangeReason = null;
    /**
     * Applies to the new password after trimming.
     */
    private static final int MIN_CHARACTER = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_password_change);
        setTitle(R.string.change_label);
        showCurrentPasswordInput = getIntent().getBooleanExtra("v_showold", true);
        verifyUser = getIntent().getStringExtra("v_username");
        verifyRegId = getIntent().getStringExtra("v_regid");
        verifyServerUrl = getIntent().getStringExtra("v_serverurl");
        // The registration id from the extras is attached to the looked-up account, and it becomes
        // the current account so that initView and the policy request find it.
        if(account == null && verifyUser != null && verifyRegId != null && verifyServerUrl != null) {
            verifyAccount = mainViewModel.getAccountManager().accountWithUsername(verifyUser, verifyServerUrl);
            verifyAccount.setRegId(verifyRegId);
            ESQAccountManager.getInstance().setCurrentAccount(verifyAccount);
        }
    }

    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        initView(null);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * All setup sits inside the drawer guard, so listeners are attached once, even if service data
     * arrives more than once.
     */
    protected void initView(View clickView) {
        if(drawer == null) {
            super.initView(clickView);

            passWordChangeReason = findViewById(R.id.tv_change_pw_reason);
            ESQAccount tmpAccount = ESQAccountManager.getInstance().getCurrentAccount();
            // The reason text stays visible only for accounts whose password change is forced, or
            // when no current account exists.
            if(tmpAccount != null && !tmpAccount.getForcedPassword()) {
                passWordChangeReason.setVisibility(View.GONE);
            }

            passwordInputLayoutCurrent = findViewById(R.id.textinputlayout_change_current);
            passwordInputLayout1 = findViewById(R.id.textinputlayout_change_password1);
            passwordInputLayout2 = findViewById(R.id.textinputlayout_change_password2);
            passwordInputCurrent = findViewById(R.id.textinputedittext_login_email);
            passwordInput1 = findViewById(R.id.textinputedittext_change_password1);
            passwordInput2 = findViewById(R.id.textinputedittext_change_password2);

            saveBtn = findViewById(R.id.btn_change_primary);
            // Without the current-password step, the reason text is hidden as well.
            if(!showCurrentPasswordInput) {
                passwordInputLayoutCurrent.setVisibility(View.GONE);
                passWordChangeReason.setVisibility(View.GONE);
            }

            // Fills the helper text of the first new-password field when the policy response comes
            // back.
            if(tmpAccount != null){
                makePasswordPolicyRequest(tmpAccount);
            }

            // Runs before the watchers are attached, so the save button starts disabled unless the
            // fields already pass every check.
            updateClickableEnabledState();
            passwordInputCurrent.addTextChangedListener(textWatcher);
            passwordInput1.addTextChangedListener(textWatcher);
            passwordInput2.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Only the error for the first failing check is set; the method returns true only for
     * all_correct, after clearing all three errors, and returns false when views are missing or
     * the result is unknown.
     */
    private boolean updateErrorMessages() {

        if(saveBtn != null && passwordInputLayoutCurrent != null && passwordInputLayout1 != null && passwordInputLayout2 != null) {
            PasswordValid conditionValid = arePasswordConditionCorrect();
            switch (conditionValid) {
                case old_password_wrong:
                    passwordInputLayoutCurrent.setError(getString(R.string.login_error2));
                    break;
                case new_password_length_error:
                    passwordInputLayout1.setError(getString(R.string.change_helper1));
                    break;
                case new_password_mismatch:
                    passwordInputLayout2.setError(getString(R.string.change_error));
                    break;
                case all_correct:
                    passwordInputLayoutCurrent.setError(null);
                    passwordInputLayout1.setError(null);
                    passwordInputLayout2.setError(null);
                    return true;
                case unknown:
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Called on every text change and after failed requests; it re-enables the inputs, which a
     * submit disables, and enables save only when every check passes.
     */
    private void updateClickableEnabledState() {
        boolean valid = !showCurrentPasswordInput || passwordInputCurrent != null;
        if(saveBtn != null && valid && passwordInput1 != null && passwordInput2 != null) {
            passwordInputCurrent.setEnabled(true);
            passwordInput1.setEnabled(true);
            passwordInput2.setEnabled(true);
            saveBtn.setEnabled(false);
            if(arePasswordConditionCorrect() == PasswordValid.all_correct) {
                saveBtn.setEnabled(true);
                passwordInputLayoutCurrent.setError(null);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins. For example, with the right current
     * password, a new value of "abc1234 " trims to seven characters and gives
     * new_password_length_error even if the second field differs. The current password is compared
     * untrimmed with the account's online password. When the current-password step is shown but
     * only a verification account exists, the result is old_password_wrong.
     */
    private PasswordValid arePasswordConditionCorrect() {
        if ((account == null && verifyAccount == null) || (showCurrentPasswordInput && passwordInputCurrent == null) || passwordInput1 == null || passwordInput2 == null)
            return PasswordValid.unknown;

        String currentPassword = String.valueOf(passwordInputCurrent.getText());
        String password1 = String.valueOf(passwordInput1.getText()).trim();
        String password2 = String.valueOf(passwordInput2.getText()).trim();

        // check current password
        if (showCurrentPasswordInput && (account == null || !currentPassword.equals(account.getOnlinePassword())))
            return PasswordValid.old_password_wrong;

        // check length of password
        if (password1.length() < MIN_CHARACTER)
            return PasswordValid.new_password_length_error;

        // check whether passwords match
        if (!password1.equals(password2))
            return PasswordValid.new_password_mismatch;

        return PasswordValid.all_correct;
    }

    /**
     * One watcher is shared by all three inputs; only afterTextChanged does any work.
     */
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

    /**
     * On a valid submit, save stays enabled and the inputs are locked while the request runs; an
     * invalid submit disables save and shows the error instead.
     */
    public void changePasswordClicked(View view) {
        if (saveBtn != null && passwordInputCurrent != null && passwordInput1 != null && passwordInput2 != null) {
            boolean allIsCorrect = updateErrorMessages();
            saveBtn.setEnabled(allIsCorrect);
            passwordInputCurrent.setEnabled(!allIsCorrect);
            passwordInput1.setEnabled(!allIsCorrect);
            passwordInput2.setEnabled(!allIsCorrect);

            if (allIsCorrect && (account != null || verifyAccount != null)) {
                String url = APIConstants.currentEasysquareServerUrl() + APIConstants.SET_PASSWORD_PATH_SEGMENT;
                final String newPassword = String.valueOf(passwordInput1.getText()).trim();
                EasySquareCall esCall = (new EasySquareCallBuilder()).addFcmToken().build();

                // LinkedHashMap keeps the fields in insertion order in the encoded body.
                HashMap<String, String> bodyMap = new LinkedHashMap<>();
                // A logged-in account with no regId extra sends username, old and new password;
                // otherwise the verification fields are sent with the regId in place of the old
                // password.
                if(account != null && verifyRegId == null) {
                    bodyMap.put(APIConstants.Parameter.USERNAME.toString(), account.getAccountId());
                    bodyMap.put(APIConstants.Parameter.OLD_PASSWORD.toString(), account.getOnlinePassword());
                    bodyMap.put(APIConstants.Parameter.NEW_PASSWORD.toString(), newPassword);
                    // The verification flag marks which flow is pending; for the verification
                    // account it is reset after a successful response.
                    account.setVerification(false);
                } else {
                    bodyMap.put(APIConstants.Parameter.USERNAME.toString(), verifyUser);
                    bodyMap.put(APIConstants.Parameter.NEW_PASSWORD.toString(), newPassword);
                    bodyMap.put(APIConstants.Parameter.REG_ID.toString(), verifyRegId);
                    verifyAccount.setVerification(true);
                }

                String bodyStringFQE = Utils.getBodyStringFromMap(bodyMap);
                RestClient.getInstance().getApi().authenticate(url, esCall.getParameters(), Utils.createRequestBody(bodyStringFQE), esCall.headerFields())
                        .enqueue(new Callback<AuthenticationResponse>() {
                            @Override
                            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                                AuthenticationResponse authenticationResponse = null;
                                // A 200 body is used directly, and a 401 error body is converted
                                // so the server's message can be shown; other codes are converted
                                // in the error branch below.
                                if(response.code() == 200) {
                                    authenticationResponse = response.body();
                                } else if(response.code() == 401) {
                                    authenticationResponse = mainViewModel.getAccountManager().convertErrorBodyToAuthenticateResponse(response.errorBody());
                                }

                                // Any non-200 status, a missing parsed response, or no account at
                                // all is treated as an error.
                                if (response.code() != 200 || authenticationResponse == null || (account == null && verifyAccount == null)) {
                                    if (authenticationResponse == null) authenticationResponse = mainViewModel.getAccountManager().convertErrorBodyToAuthenticateResponse(response.errorBody());
                                    // Falls back to a formatted default. For example, a 500 with
                                    // no message text uses confirmation_errorpassword filled with
                                    // 500, and the title is confirmation_errortitle filled with
                                    // the same code.
                                    String message = (authenticationResponse != null && authenticationResponse.getMessageText() != null) ? authenticationResponse.getMessageText() : String.format(getString(R.string.confirmation_errorpassword), response.code());
                                    // Re-enables the locked inputs so the user can retry after the
                                    // warning screen.
                                    updateClickableEnabledState();
                                    startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(String.format(getString(R.string.confirmation_errortitle), response.code()), message, "warning"));
                                    Timber.w(message);
                                } else if(response.code() == 200){
                                    if(account != null) {
                                        account.setPassword(newPassword);
                                        account.setForcedPassword(false);
                                    } else {
                                        verifyAccount.setPassword(newPassword);
                                        verifyAccount.setVerification(false);
                                    }

                                    // With the goToRootView extra, the new password is used to log
                                    // in again, and that callback navigates; finish runs right
                                    // after the request is queued, whether or not the extra is
                                    // set.
                                    if (getIntent().getBooleanExtra("goToRootView", false)) {
                                        makeAuthenticateRequest(account != null ? account : verifyAccount);
                                    }
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                                updateClickableEnabledState();
                                // Shows the throwable's message when connectivity exists,
                                // otherwise the generic connection error text.
                                startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, mainViewModel.hasConnectivity() ? t.getMessage() : getString(R.string.confirmation_errorconnection), "warning"));
                            }
                        });
            }
        }
    }

    /**
     * Uses the account's authentication server and adds its username to the call; a non-200
     * status, a null body or missing text falls back to change_helper1, while a network failure
     * only logs.
     */
    public void makePasswordPolicyRequest(ESQAccount loginAccount) {
        String url = loginAccount.getAuthenticationServerUrl() + APIConstants.GET_PASSWORD_POLICY;
        EasySquareCall esCall = (new EasySquareCallBuilder()).username(loginAccount).build();

        RestClient.getInstance().getApi().getPasswordPolicy(url, esCall.getParameters(), esCall.headerFields()).enqueue(new Callback<PasswordPolicyResponse>() {
            @Override
            public void onResponse(Call<PasswordPolicyResponse> call, Response<PasswordPolicyResponse> response) {
                PasswordPolicyResponse policyResponse = null;
                if(response.code() == 200) {
                    policyResponse = response.body();
                }
                if(policyResponse != null && passwordInputLayout1 != null) {
                    CharSequence text = policyResponse.getText();
                    // A missing view is skipped, since the response can arrive after the layout
                    // has gone.
                    passwordInputLayout1.setHelperText(text == null ? getResources().getText(R.string.change_helper1) : text);
                } else {
                    if(passwordInputLayout1 != null)
                        passwordInputLayout1.setHelperText(getResources().getText(R.string.change_helper1));
                    Timber.w("Error: Password policy request failed");
                }
            }

            @Override
            public void onFailure(Call<PasswordPolicyResponse> call, Throwable t) {
                Timber.w("Error: Password policy request failed");
            }
        });
    }
    
    /**
     * Logs in with the account's username and online password. A 200 with a body opens the root
     * tile screen, while a 401 body, no body or a network failure goes back to onboarding; finish
     * always follows the navigation.
     */
    public void makeAuthenticateRequest(ESQAccount loginAccount) {
        String url = loginAccount.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;
        EasySquareCall esCall = (new EasySquareCallBuilder()).addFcmToken().build();

        LinkedHashMap<String, String> bodyMap = new LinkedHashMap<>();
        bodyMap.put(APIConstants.Parameter.USERNAME.toString(), loginAccount.getUsername());
        bodyMap.put(APIConstants.Parameter.PASSWORD.toString(), loginAccount.getOnlinePassword());
        String bodyString = Utils.getBodyStringFromMap(bodyMap);
        RestClient.getInstance().getApi().authenticate(url, esCall.getParameters(), Utils.createRequestBody(bodyString), esCall.headerFields()).enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                AuthenticationResponse authenticationResponse = null;
                if(response.code() == 200) {
                    authenticationResponse = response.body();
                } else if(response.code() == 401) {
                    authenticationResponse = mainViewModel.getAccountManager().convertErrorBodyToAuthenticateResponse(response.errorBody());
                }
                if(authenticationResponse != null) {
                    // The server's jumpto target is preferred, and the view model's entry URI is
                    // the fallback.
                    Uri jumpToUri = authenticationResponse.getJumpto() != null ? authenticationResponse.getJumpto() : mainViewModel.getEntryUri();
                    if (response.code() == 200) {
                        // A verification account always starts at the entry URI and ignores
                        // jumpto.
                        startActivityForwardAnimation(IntentUtils.getRootTileActivityIntent(verifyAccount != null ? mainViewModel.getEntryUri() : jumpToUri));
                    } else {
                        startActivityForwardAnimation(IntentUtils.getOnBoardingActivityIntent(null));
                    }
                } else {
                    startActivityForwardAnimation(IntentUtils.getOnBoardingActivityIntent(null));
                }
                finish();
            }

            @Override
            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                startActivityForwardAnimation(IntentUtils.getOnBoardingActivityIntent(null));
                finish();
            }
        });
    }

}
