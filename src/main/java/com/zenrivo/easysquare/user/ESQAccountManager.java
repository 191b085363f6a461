package com.zenrivo.easysquare.user;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.WorkManager;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.SearchListResponse;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.onboarding.Profile;
import com.zenrivo.easysquare.data.onboarding.VerifyInformation;
import com.zenrivo.easysquare.database.roomdatabase.AppDatabase;
import com.zenrivo.easysquare.editsession.exceptions.InvalidModelStateException;
import com.zenrivo.easysquare.service.ESQFirebaseMessagingService;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.service.EsqServiceListManager;
import com.zenrivo.easysquare.util.Utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;

import okhttp3.Cache;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

import timber.log.Timber;

/**
 * This is a singleton class which handles the authentication processes for the Easysquare account.
 * 
 */
public class ESQAccountManager {
	private static ESQAccountManager instance;
	private final EasysquareApi api;
	private final EasysquareApi apiWithJson;
	private ESQAccount currentAccount;
	private final SharedPreferences sharedPreferences;
	private final EsqServiceListManager esqServiceListManager;
	private final OkSingleton okHttpClient;


	/**
	 * Returns the singleton instance of the esqAccountManager
	 * 
	 */
	public static synchronized ESQAccountManager getInstance() {
		if (instance == null) {
			instance = new ESQAccountManager();
		}

		return instance;
	}

	/**
	 * Sets up a new instance
	 */
	private ESQAccountManager() {

		api = RestClient.getInstance().getApi();
		apiWithJson = RestClient.getInstance().getApiWithJson();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EasysquareApplication.getInstance());

		esqServiceListManager = EsqServiceListManager.getInstance();
		okHttpClient = OkSingleton.getInstance();

	}


	/**
	 * Returns the current account.
	 */
	public ESQAccount getCurrentAccount() {
		return currentAccount;
	}


	/**
	 * Sets the current Account to the specified account.
	 */
	public void setCurrentAccount(ESQAccount account) {
		
		if (currentAccount == account) {
			return;
		}
		
		//We need to log out our current user, as it could be set for another account.
		removeCurrentAccount();
		setNewAccount(account);
	}

	/**
	 * Returns the matching service for current account and id
	 */
	public EsqService getService(String id) {
		if (getCurrentAccount() != null) {
			return getCurrentAccount().getService(id);
		}

		return null;
	}

	/**
	 * Sets a new Account as currentAccount
	 */
	private void setNewAccount(ESQAccount account) {
		if (account == null) {
			return;
		}

		SharedPreferences.Editor sharedPrefsEditor = sharedPreferences.edit();
		currentAccount = account;
		esqServiceListManager.setAccount(account);
		sharedPrefsEditor.putString("currentAccount", account.getAccountId());
		sharedPrefsEditor.apply();
	}

	/**
	 * Deletes the current session (logs out).
	 */
	private void removeCurrentAccount() {
		if (currentAccount != null) {
			Timber.d("LogOut User");
			currentAccount.setLanguageCode(null);

			SharedPreferences.Editor sharedPrefsEditor = sharedPreferences.edit();
			currentAccount = null;

			sharedPrefsEditor.remove("currentAccount");
			sharedPrefsEditor.apply();

			Executors.newSingleThreadExecutor().execute(() -> {
				EasysquareApplication easysquareApplication = EasysquareApplication.getInstance();
				AppDatabase appDatabase = (AppDatabase) AppDatabase.getInstance(easysquareApplication.getApplicationContext());
				appDatabase.recentSortCriteriaDao().deleteAll();
			});
		}
	}

	/**
	 * Cancels the account's notifications and work, removes the current account and clears
	 * the cookies and the cache of the OkHttpClient.
	 */
	public void logoutCurrentAccount() {
		if(currentAccount != null) {
			new ESQFirebaseMessagingService().cancelAll();
			WorkManager.getInstance().cancelAllWorkByTag(currentAccount.getAccountId());
		}
		removeCurrentAccount();
		okHttpClient.clearCookies();
		clearCache();
	}

	/**
	 * Clears the cache of the okhttpServer
	 */
	public void clearCache() {
		Cache cache = okHttpClient.getOkHttpClient().cache();
		if (cache != null) {
			try {
				// evictAll empties the cache and leaves it open; close/delete left both clients unusable
				cache.evictAll();
			} catch (IOException e) {
				// delete the cache silently
			}
		}
	}


	/**
	 * Creates a new Easysquare account from a username and an optional serverUrl.
	 * 
	 * @param username {String}
	 * @param serverUrl {String}
	 * @return {ESQAccount}
	 */
	public ESQAccount accountWithUsername(String username, String serverUrl) {
		if (TextUtils.isEmpty(username)) {
			throw new InvalidModelStateException("A valid email address must be passed");
		}

		serverUrl = serverUrl == null ? APIConstants.currentEasysquareServerUrl() : serverUrl;

		return new ESQAccount(username.toLowerCase(), serverUrl);
	}

	/**
	 * Recreates a stored Easysquare account from an AccountID.
	 * 
	 * @param accountId The account Id (format "user@server")
	 * @return {ESQAccount}
	 */
	public ESQAccount accountWithId(String accountId) {
		return ESQAccount.fromAccountID(accountId);
	}

	/**
	 * Triggers a search action on the given ESQAccount
	 *
	 * @param account {ESQAccount}
	 * @param searchString {String}
	 * @param esqCallback {ESQCallback} Callback when request is successful or unsuccessful
	 */
	public void requestSearch(final ESQAccount account, String searchString,
							  final ESQCallback<SearchListResponse> esqCallback) {
		String parameterizedSearchPath = String.format(APIConstants.SEARCH, searchString);
		final String url = account.getAuthenticationServerUrl() + parameterizedSearchPath;

		final EasySquareCall call = new EasySquareCallBuilder().build();

		apiWithJson.search(url, call.getParameters(), call.headerFields()).enqueue(new Callback<SearchListResponse>() {
			@Override
			public void onResponse(Call<SearchListResponse> call, Response<SearchListResponse> response) {
				if (response.code() == 200) {
					// Successful search request
					SearchListResponse searchListResponse = response.body();

					if (esqCallback != null) {
						esqCallback.onResponse(searchListResponse);
					}
				} else {
					// Not successful search request
					if (esqCallback != null) {
						esqCallback.onFailure(response.message());
					}
				}
			}

			@Override
			public void onFailure(Call<SearchListResponse> call, Throwable t) {
				if (esqCallback != null) {
					esqCallback.onFailure(t.getMessage());
				}
			}
		});
	}

	/**
	 * Triggers a profile action on the given ESQAccount and returns via the callback the ESQAccount
	 * that performed the action.
	 *
	 * @param account {ESQAccount}
	 * @param esqCallback {ESQCallback} Callback when request is successful or unsuccessful
	 */
	public void requestProfile(final ESQAccount account, final ESQCallback<ESQAccount> esqCallback) {
		final String url = account.getAuthenticationServerUrl() + APIConstants.GET_PROFILE;
		EasySquareCall call = new EasySquareCallBuilder().username(account).build();

		api.getProfile(url, call.getParameters(), call.headerFields()).enqueue(new Callback<Profile>() {
			@Override
			public void onResponse(Call<Profile> call, Response<Profile> response) {
				if (response.code() == 200) {
					account.setProfile(response.body());

					if (esqCallback != null) {
						esqCallback.onResponse(account);
					}
				}

				else if (response.code() == 401 && response.message().equals(APIConstants.CHANGE_RESPONSE_CODE_FROM_500_TO_401)) {
					if (esqCallback != null) {
						esqCallback.onFailure(APIConstants.CHANGE_RESPONSE_CODE_FROM_500_TO_401);
					}
				} else if (esqCallback != null) {
					esqCallback.onFailure(response.message());
				}
			}

			@Override
			public void onFailure(Call<Profile> call, Throwable t) {
				if (esqCallback != null) {
					esqCallback.onFailure(t.getMessage());
				}
			}
		});
	}

	/**
	 * Performs an authentication process for the given ESQAccount.
	 *
	 * @param account {ESQAccount}
	 * @param password {String}
	 * @param esqCallback {ESQCallback} Callback when request is successful or unsuccessful
	 */
	public synchronized void reAuthenticateUser(final ESQAccount account, final String password,
	                                            final ESQCallback<AuthenticationResponse> esqCallback) {

		okHttpClient.clearCookies();
		String url = account.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;

		EasySquareCall call = new EasySquareCallBuilder().addFcmToken().build();

		LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
		postParams.put(APIConstants.Parameter.USERNAME.toString(), account.getUsername());
		postParams.put(APIConstants.Parameter.PASSWORD.toString(), password);
		postParams.put(APIConstants.Parameter.API_VERSION.toString(), "6.143");
		String params = Utils.getBodyStringFromMap(postParams);

		api.authenticate(url, call.getParameters(), Utils.createRequestBody(params), call.headerFields()).enqueue(new Callback<AuthenticationResponse>() {
			@Override
			public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
				final AuthenticationResponse responseBody = response.body();
				if(response.code() == 200) {
					if (esqCallback != null) {
						esqCallback.onResponse(responseBody);
					}

				} else if(response.code() == 401){

					AuthenticationResponse serverResponse = convertErrorBodyToAuthenticateResponse(response.errorBody());

					if (serverResponse != null && (serverResponse.shouldShowAcceptPrivacy() ||
							serverResponse.shouldShowAcceptTerms() ||
							serverResponse.isPasswordChangeRequired())) {

						// Specific error that wants to be displayed in the application.
						if (esqCallback != null) {
							esqCallback.onResponse(serverResponse);
						} else {
							logoutCurrentAccount();
						}

					} else {
						// Any other error
						if (esqCallback != null) {
							esqCallback.onFailure(EasysquareApplication.getInstance().getString(R.string.login_error2));
						}
					}
				} else if (esqCallback != null) {
					esqCallback.onFailure(EasysquareApplication.getInstance().getString(R.string.login_error2));
				}
			}

			@Override
			public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
				Timber.e("Error on reAuthenticateUser: %s", t.getMessage());
				if (esqCallback != null) {
					esqCallback.onFailure(t.getMessage());
				}
			}
		});
	}


	/**
	 * Creates a new Account from the email address provided.
	 * The email also defines the server to use.
	 *
	 * @param email {String}
	 * @param password {String}
	 * @param esqCallback {ESQCallback} Returns success or failure authenticated {@link AuthenticationResponse} instance
	 */
	public void authenticateUser(final String email, final String password,
								 final ESQCallback<AuthenticationResponse> esqCallback) {

		ESQAccount account = accountWithUsername(email, null);
		authenticateUser(account, password, esqCallback);
	}

	/**
	 * Performs an authentication process for the given ESQAccount.
	 *
	 * @param account {ESQAccount}
	 * @param password {String}
	 * @param esqCallback {ESQCallback} Callback when request is successful or unsuccessful
	 */
	public void authenticateUser(final ESQAccount account, final String password,
								 final ESQCallback<AuthenticationResponse> esqCallback) {

		final String url = account.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;

		EasySquareCall call = new EasySquareCallBuilder()
				.addFcmToken()
				.build();

		LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
		postParams.put(APIConstants.Parameter.USERNAME.toString(), account.getUsername());
		postParams.put(APIConstants.Parameter.PASSWORD.toString(), password);

		String params = Utils.getBodyStringFromMap(postParams);

		api.authenticate(url, call.getParameters(), Utils.createRequestBody(params), call.headerFields()).enqueue(new Callback<AuthenticationResponse>() {
			@Override
			public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
				boolean authenticationIsSuccessful = false;

				final AuthenticationResponse responseBody = response.body();
				if (response.code() == 200 && responseBody != null) {
					authenticationIsSuccessful = true;
					account.setMustChangePassword(responseBody.isPasswordChangeRequired());
					account.setPassword(password);
					setCurrentAccount(account);

					if (esqCallback != null) {
						esqCallback.onResponse(responseBody);
					}
				}

				if(!authenticationIsSuccessful && response.code() == 401){

					AuthenticationResponse serverResponse = convertErrorBodyToAuthenticateResponse(response.errorBody());

					if (serverResponse != null && (serverResponse.shouldShowAcceptPrivacy() || serverResponse.shouldShowAcceptTerms())) {

						// Specific error that wants to be displayed in the application.
						if (esqCallback != null) {
							esqCallback.onResponse(serverResponse);
						} else {
							logoutCurrentAccount();
						}

					} else {
						// Any other error
						if (esqCallback != null) {
							esqCallback.onFailure(EasysquareApplication.getInstance().getString(R.string.login_error2));
						}
					}

				} else if(!authenticationIsSuccessful) {

					if (esqCallback != null) {
						esqCallback.onFailure(EasysquareApplication.getInstance().getString(R.string.login_error2));
					}
				}
				EventBus.getDefault().post(new AuthenticationFinishedMessage());
			}

			@Override
			public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
				Timber.e("Error on authenticateUser: %s", t.getMessage());
				if (esqCallback != null) {
					if (t instanceof UnknownHostException) {
						String message = EasysquareApplication.getInstance().getString(R.string.confirmation_errorconnection);
						esqCallback.onFailure(message);
					} else {
						esqCallback.onFailure(t.getMessage());
					}
				}
				EventBus.getDefault().post(new AuthenticationFinishedMessage());
			}
		});
	}

	/**
	 * Converts the error body from the retrofit response to an AuthenticationResponse
	 *
	 * @param errorBody {ResponseBody}
	 * @return authenticationResponse {AuthenticationResponse}
	 */
	public AuthenticationResponse convertErrorBodyToAuthenticateResponse(final ResponseBody errorBody) {
		AuthenticationResponse authenticationResponse = null;

		if (errorBody == null) {
			return null;

		}

		Converter<ResponseBody, AuthenticationResponse> converter = RestClient.getInstance().getRetrofit()
				.<AuthenticationResponse>responseBodyConverter(AuthenticationResponse.class, new Annotation[]{});

		try {
			authenticationResponse = converter.convert(errorBody);

		} catch (Exception exception) {
			Timber.e(exception);
		}

		return authenticationResponse;
	}

	/**
	 * Private method only called internally to authenticate the ESQAccount via the regID.
	 *
	 * @param account {ESQAccount}
	 * @param regid {String}
	 * @param esqCallback {ESQCallback} Callback when request is successful or unsuccessful
	 */
	private void authenticateUserWithRegID(final ESQAccount account, final String regid,
										   final ESQCallback<AuthenticationResponse> esqCallback) {
		String url = account.getAuthenticationServerUrl() + APIConstants.AUTHENTICATE_PATH_SEGMENT;

		EasySquareCall call = new EasySquareCallBuilder().addFcmToken().build();

		LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
		postParams.put(APIConstants.Parameter.USERNAME.toString(), account.getUsername());
		postParams.put(APIConstants.Parameter.REG_ID.toString(), regid);
		String params = Utils.getBodyStringFromMap(postParams);

		final ESQAccount finalAccount = account;
		api.authenticate(url, call.getParameters(), Utils.createRequestBody(params),  call.headerFields())
				.enqueue(new Callback<AuthenticationResponse>() {
					@Override
					public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
						if (response.code() == 200) {
							AuthenticationResponse result = response.body();
							setCurrentAccount(finalAccount);
							if (esqCallback != null)
								esqCallback.onResponse(response.body());
						} else {
							if (esqCallback != null)
								esqCallback.onFailure(response.message());
							EventBus.getDefault().post(new AuthenticationFinishedMessage());
						}
					}

					@Override
					public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
						Timber.e("Error on authentication");
						if (esqCallback != null)
							esqCallback.onFailure(t.getMessage());
						EventBus.getDefault().post(new AuthenticationFinishedMessage());
					}
				});

	}

	/**
	 * Activates the account from the query parameters of an old activation URL.
	 * @param activationUri {Uri}
	 * @param esqCallback {ESQCallback} Called when response success or fails
	 */
	public void activateAccountWithOldActivationURL(Uri activationUri, final ESQCallback<AuthenticationResponse> esqCallback) {
		VerifyInformation verifyInformation = new VerifyInformation();
		verifyInformation.user = activationUri.getQueryParameter("user");
		verifyInformation.validuntil = activationUri.getQueryParameter("validuntil");
		verifyInformation.type = activationUri.getQueryParameter("type");
		verifyInformation.regid = activationUri.getQueryParameter("regid");
		verifyInformation.serverurl = activationUri.getQueryParameter("serverurl");
		verifyInformation.email = activationUri.getQueryParameter("email");

		verifyAccount(verifyInformation, true, esqCallback);
	}

	/**
	 * Verifies an account to activate.
	 * @param esqCallback {ESQCallback} Called when response success or fails
	 */
	public void verifyAccount(VerifyInformation verifyInformation, boolean checkTime, final ESQCallback<AuthenticationResponse> esqCallback) {

		if(checkTime) {
			if (!verifyInformation.isValid()) {
				esqCallback.onFailure("Corrupt query string for account activation.");
				return;
			}

			if (!verifyInformation.isTypeValid()) {
				esqCallback.onFailure("Bad type in activation URL");
				return;
			}
			if (!verifyInformation.isDateValid()) {
				esqCallback.onFailure("Validation date ran out.");
				return;
			}
		}

		final ESQAccount account = accountWithUsername(verifyInformation.user, verifyInformation.serverurl);
		account.setRegId(verifyInformation.regid);

		authenticateUserWithRegID(account, account.getRegId(), new ESQCallback<AuthenticationResponse>() {
			@Override
			public void onResponse(AuthenticationResponse authResponse) {
				setCurrentAccount(account);
				esqCallback.onResponse(authResponse);
			}

			@Override
			public void onFailure(String error) {
				esqCallback.onFailure(error);
			}
		});
	}
}
