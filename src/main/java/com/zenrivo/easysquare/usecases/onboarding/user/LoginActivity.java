/*
 * Signs a user in with email and password against the account's authentication server, and falls
 * back to the locally stored password when the device is offline, the request fails, or the server
 * gives no usable answer. A 200 reply opens the tile screen, while a 401 reply may lead to terms
 * and privacy acceptance or to a forced password change; every successful path makes the account
 * current in ESQAccountManager and finishes. The fields are only looked up in initView after
 * updateServiceData, and until then the null checks in the handlers make them no-ops. A
 * TextWatcher keeps the buttons enabled only while their inputs are filled. The screen also sends
 * forgot-password requests, and after a 200 login it records the server URL and account id pair in
 * the Room database on a background thread.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.database.data.BaseUrlAccountData;
import com.zenrivo.easysquare.database.roomdatabase.AppDatabase;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.Utils;

import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends DrawerActivity {

    private MaterialButton passwordForgottenTxt, loginBtn;
    private TextInputEditText emailInput, passwordInput;
	private TextInputLayout emailInputLayout, passwordInputLayout;
    
	////////////////////////////////////////////////////////////////////////////
	// Activity lifecycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the layout is set here; the view references are assigned in initView once service
		// data arrives.
		initContent(R.layout.activity_drawer_label_scroll, R.layout.content_login);
		
		setTitle(R.string.login_label);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes the form state on return, for example from a confirmation screen this
		// activity opened without finishing.
		updateClickableEnabledState();
	}
	
	////////////////////////////////////////////////////////////////////////////
	@Override
	protected void updateServiceData(ServiceListData sld){
		super.updateServiceData(sld);
		// The drawer check in initView lets repeated updates return early, so watchers are not
		// attached twice.
		initView(null);
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// init
	@Override
	protected void initView(View view){
		// Avoid double initialization
		if(drawer != null){
			return;
		}
		super.initView(view);
		
		emailInputLayout = (TextInputLayout)findViewById(R.id.textinputlayout_login_email);
		passwordInputLayout = (TextInputLayout)findViewById(R.id.textinputlayout_login_password);
		emailInput = (TextInputEditText)findViewById(R.id.textinputedittext_login_email);
		passwordInput = (TextInputEditText)findViewById(R.id.textinputedittext_login_password);
		passwordForgottenTxt = (MaterialButton)findViewById(R.id.btn_login_forgotten);
		loginBtn = (MaterialButton)findViewById(R.id.btn_login_primary);

		// Sets the initial enabled states; the watchers below then refresh them on every edit of
		// either field.
		updateClickableEnabledState();
		passwordInput.addTextChangedListener(textListener);
		emailInput.addTextChangedListener(textListener);
	}
	
	private void updateClickableEnabledState() {
		// All four views must exist; before initView has run, the method does nothing.
		if(!(passwordForgottenTxt == null || loginBtn == null || passwordInput == null || emailInput == null)) {
			// Re-enables the inputs that loginClicked disables, so each call after a failed
			// attempt also unlocks the form.
			emailInput.setEnabled(true);
			passwordInput.setEnabled(true);
			
			// Forgot-password needs only an email, login needs both fields. For example, email
			// "a@b" with an empty password enables forgot-password and disables login.
			passwordForgottenTxt.setEnabled(!String.valueOf(emailInput.getText()).isEmpty());
			loginBtn.setEnabled(
					!String.valueOf(passwordInput.getText()).isEmpty() &&
					!String.valueOf(emailInput.getText()).isEmpty());
		}
	}
	
	private TextWatcher textListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Any edit hides the error display left on both layouts by a failed login.
			if(emailInputLayout != null && passwordInputLayout != null) {
				emailInputLayout.setErrorEnabled(false);
				passwordInputLayout.setErrorEnabled(false);
			}
			updateClickableEnabledState();
		}
	};
	
	////////////////////////////////////////////////////////////////////////////
	// Login
	public void loginClicked(View view) {
		// Returns quietly before initView has run or when either field is empty.
		if(loginBtn == null || emailInput == null || passwordInput == null || passwordForgottenTxt == null){
			return;
		}
		
		String email = String.valueOf(emailInput.getText());
		String password = String.valueOf(passwordInput.getText());
		
		if(email.isEmpty() || password.isEmpty()){
			return;
		}
		
		// Locks the form for the whole request; every failure path that stays on this screen
		// unlocks it through updateClickableEnabledState.
		loginBtn.setEnabled(false);
		passwordForgottenTxt.setEnabled(false);
		emailInput.setEnabled(false);
		passwordInput.setEnabled(false);
		
		// Close keyboard
		hideSoftKeyboard();

		// Review account: switch to the review server
		if(!getResources().getString(R.string.reviewUser).isEmpty() && !getResources().getString(R.string.reviewPassword).isEmpty() && email.equals(getResources().getString(R.string.reviewUser)) && password.equals(getResources().getString(R.string.reviewPassword))) {
			// Applies only when both configured strings are non-empty and match the input exactly;
			// a non-empty base URL then overwrites the "userserver" preference before the account
			// below is obtained.
			if (!getResources().getString(R.string.reviewBaseUrl).isEmpty()) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EasysquareApplication.getInstance().getBaseContext());
				SharedPreferences.Editor ed = sharedPreferences.edit();
				ed.putString("userserver", getResources().getString(R.string.reviewBaseUrl));
				ed.apply();
			}
		}

		ESQAccountManager accountManager = ESQAccountManager.getInstance();
		// The account is looked up by the typed email with null as the second argument, and it
		// gets the current language code before any request is sent.
		ESQAccount account = accountManager.accountWithUsername(email,null);
		account.setLanguageCode(EasySquareCallBuilder.getLanguageCode());

		// Without connectivity no request is sent, and only the locally stored password can sign
		// the user in.
		if(mainViewModel.hasConnectivity()) {
			String url = account.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;
			EasySquareCall eSQcall = new EasySquareCallBuilder().addFcmToken().build();
			Map<String, String> fields = new LinkedHashMap<>();
			fields.put(APIConstants.Parameter.USERNAME.toString(), account.getUsername());
			// The username comes from the account and the password from the field; the
			// LinkedHashMap keeps this order in the body.
			fields.put(APIConstants.Parameter.PASSWORD.toString(), password);
			String body = Utils.getBodyStringFromMap(fields);
			Call<AuthenticationResponse> call = RestClient.getInstance().getApi().authenticate(
					url,
					eSQcall.getParameters(),
					Utils.createRequestBody(body),
					eSQcall.headerFields()
			);
			call.enqueue(new Callback<AuthenticationResponse>() {
				@Override
				public void onResponse(final Call<AuthenticationResponse> call, final Response<AuthenticationResponse> response) {
					
					AuthenticationResponse accountLoginRegisterResponse = null;
					// Only 200 and 401 bodies are parsed, the 401 one from the error body; any
					// other status leaves the response null.
					if (response.code() == 200) {
						accountLoginRegisterResponse = response.body();
					} else if (response.code() == 401) {
						accountLoginRegisterResponse = accountManager.convertErrorBodyToAuthenticateResponse(response.errorBody());
					}
					
					if (accountLoginRegisterResponse != null) {
						
						// A jumpto URI from the server overrides the default entry URI.
						Uri entryUri = accountLoginRegisterResponse.getJumpto() != null ?
								accountLoginRegisterResponse.getJumpto() : mainViewModel.getEntryUri();
						
						switch (response.code()) {
							case 200: {
								// The password is stored on the account only after the server
								// accepted it, and then the account is made current.
								account.setPassword(password);
								accountManager.setCurrentAccount(account);
								saveAccountDataToDatabaseForDeveloperMode(account);

								Intent intent = IntentUtils.getRootTileActivityIntent(entryUri);
								// Passes the server's password-change flag to the tile screen
								// under "fsc_fst".
								intent.putExtra("fsc_fst", accountLoginRegisterResponse.isPasswordChangeRequired());
								startActivityForwardAnimation(intent);
								finish();

								return;
							}
							
							case 401: {
								// Terms and privacy take precedence over a required password
								// change. The string array holds email, password and regid; the
								// boolean array puts privacy first, the reverse of the order
								// tested here.
								if (accountLoginRegisterResponse.shouldShowAcceptTerms() || accountLoginRegisterResponse.shouldShowAcceptPrivacy()) {
									startActivityForwardAnimation(
											IntentUtils.getTermsAndPrivacyIntent(
													new String[] { email, password, accountLoginRegisterResponse.getRegid() },
													new boolean[] { accountLoginRegisterResponse.shouldShowAcceptPrivacy(), accountLoginRegisterResponse.shouldShowAcceptTerms() },
													entryUri
											)
									);
									finish();
									return;
								} else if (accountLoginRegisterResponse.isPasswordChangeRequired()) {
									// Marks the password as forced and makes the account current
									// with the typed password before the change screen opens with
									// false.
									account.setForcedPassword(true);
									account.setPassword(password);
									accountManager.setCurrentAccount(account);
									Intent intent = IntentUtils.getPasswordChangeActivity(false);
									startActivityForwardAnimation(intent);
									finish();
									return;
								}
							}
						}
						
					} else if((response.code() < 400 || response.code() >= 500) && account.isPasswordValid(password)) {
						// No usable server answer and no rejection by the server: fall back to the locally stored password
						accountManager.setCurrentAccount(account);
						// Opens the tile screen without a server-given entry URI. For example, a
						// 503 reply, or a 200 whose body is null, signs in here if the stored
						// password matches, while a 403 never does.
						startActivityForwardAnimation(IntentUtils.getRootTileActivityIntent(null));
						finish();
						return;
					}

					// Reached for a 401 that asks for neither follow-up, or for a null body where
					// the local fallback did not apply.
					emailInputLayout.setError(getString(R.string.login_error2));
					// A single space puts the password field into its error state without a second
					// message.
					passwordInputLayout.setError(" ");
					updateClickableEnabledState();
				}
				
				@Override
				public void onFailure(final Call<AuthenticationResponse> call, final Throwable t) {
					// On error check if local password is valid and allows to login
					if (account.isPasswordValid(password)) {
						accountManager.setCurrentAccount(account);
						startActivityForwardAnimation(IntentUtils.getRootTileActivityIntent(null));
						finish();
					}
					else {

						// Connectivity is checked again at failure time: still online is treated
						// like a rejected login, offline shows the connection warning screen.
						if(mainViewModel.hasConnectivity()) {
							emailInputLayout.setError(getString(R.string.login_error2));
							passwordInputLayout.setError(" ");
						} else {
							startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorconnection), "warning"));
						}

						updateClickableEnabledState();
					}
				}
			});
		}
		else if(account.isPasswordValid(password)) {
			// Offline branch: the same local password check as the failure path, with no request
			// sent.
			accountManager.setCurrentAccount(account);
			startActivityForwardAnimation(IntentUtils.getRootTileActivityIntent(null));
			finish();
		} else {

			// Unlocks the form before the warning opens, since this activity stays beneath it.
			updateClickableEnabledState();
			startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorconnection), "warning"));

		}
	}
	
	/**
	 * Stores one row per server and account pair, keyed by the current server URL, an underscore
	 * and the account id; for example, server URL S and id 42 give "S_42".
	 */
	private void saveAccountDataToDatabaseForDeveloperMode(ESQAccount account) {

		BaseUrlAccountData data = new BaseUrlAccountData(
				APIConstants.currentEasysquareServerUrl() + "_" + account.getAccountId(),
				APIConstants.currentEasysquareServerUrl(),
				account.getAccountId()
		);
		
		// Room access runs on a separate executor thread; the caller finishes the activity right
		// away without waiting for it.
		Executors.newSingleThreadExecutor().execute(() -> {
			
			AppDatabase db = (AppDatabase) AppDatabase.getInstance(EasysquareApplication.getInstance().getApplicationContext());
			
			List<BaseUrlAccountData> dataList = db.baseUrlAccountDao().getAll();
			
			boolean alreadySaved = false;
			// Scans every stored row for the same key; any match suppresses the insert below, so a
			// key already present is not added twice.
			for (BaseUrlAccountData item : dataList) {
				if (item.getId().equals(APIConstants.currentEasysquareServerUrl() + "_" + account.getAccountId())) {
					db.baseUrlAccountDao().update(item);
					alreadySaved = true;
				}
			}
			
			if(alreadySaved == false) {
				db.baseUrlAccountDao().insert(data);
			}

		});
		
	}

	////////////////////////////////////////////////////////////////////////////
	// Forgot password
	public void forgotPasswordClicked(View view) {
		// Needs only the email field; the password field plays no part here.
		if(passwordForgottenTxt == null || emailInput == null || loginBtn == null) { return; }
		
		// Locks both buttons during the request while the email field stays editable.
		passwordForgottenTxt.setEnabled(false);
		loginBtn.setEnabled(false);
		
		// Close keyboard
		hideSoftKeyboard();

		String email = String.valueOf(emailInput.getText());

		 // An empty email sends nothing, and the buttons stay disabled until the next edit or
		 // onResume.
		 if(!email.isEmpty()){
			 EasySquareCall eSQcall = new EasySquareCallBuilder().addFcmToken().build();
			 Map<String, String> fields = new LinkedHashMap<>();
			 fields.put(APIConstants.Parameter.USERNAME.toString(), email);
			 String body = Utils.getBodyStringFromMap(fields);
			 // Unlike login, the URL comes from the current server setting, since no account is
			 // looked up here.
			 String url = APIConstants.currentEasysquareServerUrl() + APIConstants.FORGOT_PASSWORD_PATH_SEGMENT;
			 Call<AuthenticationResponse> call = RestClient.getInstance().getApi().authenticate(
					 url,
					 eSQcall.getParameters(),
					 Utils.createRequestBody(body),
					 eSQcall.headerFields()
			 );
			 
			 call.enqueue(new Callback<AuthenticationResponse>() {
				 @Override
				 public void onResponse(final Call<AuthenticationResponse> call, final Response<AuthenticationResponse> response) {
					 
					 // On 200 the confirmation screen opens and this activity finishes. Otherwise
					 // the title is formatted with the status code and the message with the email,
					 // and this activity stays open.
					 if(response.code() == 200){
						 startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(getString(R.string.confirmation_txttitle), getString(R.string.confirmation_txttext), "paperplane"));
						 finish();
					 } else {

						 startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(
								 String.format(getString(R.string.confirmation_errortitle), response.code()),
								 String.format(getResources().getString(R.string.login_error), email),
								 "paperplane"
						 ));
						 
						 updateClickableEnabledState();
					 }
				 }
				 
				 @Override
				 public void onFailure(final Call<AuthenticationResponse> call, final Throwable t) {
					 if(mainViewModel.hasConnectivity()) {
						 boolean isUnknownHost = t instanceof UnknownHostException;
					 }
					 // Every transport failure shows the connection warning, whatever the
					 // connectivity state, and then unlocks the buttons.
					 startActivityForwardAnimation(IntentUtils.getConfirmationActivityIntent(null, getString(R.string.confirmation_errorconnection), "warning"));
					 updateClickableEnabledState();
				 }
			 });
		 }
	}
	
	
}
