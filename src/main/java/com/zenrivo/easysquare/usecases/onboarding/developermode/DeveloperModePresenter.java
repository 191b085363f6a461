/*
 * Backs a developer settings screen that holds an editable server base URL and a cache on/off flag
 * in memory, stores them in the default shared preferences, and can log into a stored account
 * against that account's own server. attachView reads the current server URL and the saved cache
 * flag. The URL setters change only the field, and detachView writes the URL back under
 * "userserver", so an edited URL reaches preferences only when the view detaches. The cache flag
 * is written at once on every change. setLogin posts credentials to the account's authenticate
 * endpoint and, on a 200 reply, makes that account current and opens the root tile screen.
 */
package com.zenrivo.easysquare.usecases.onboarding.developermode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.database.data.BaseUrlAccountData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.Utils;

import java.util.LinkedHashMap;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeveloperModePresenter extends MvpBasePresenter<DeveloperModeView> {

    /**
     * Default shared preferences of the application, obtained once in the constructor; the cache
     * flag and the base URL are stored here.
     */
    private final SharedPreferences preferences;

    /**
     * Working copy of the base URL; it stays null until attachView loads it, and detachView writes
     * it back.
     */
    private String mBaseUrl;

    /**
     * Mirror of the "usecache" preference; it is false when that key has never been written.
     */
    private boolean mUseCache;

    DeveloperModePresenter(EasysquareApplication application) {
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Override
    public void attachView(DeveloperModeView view) {
        super.attachView(view);
        // Both fields are reloaded from storage on every attach, so in-memory values set while no
        // view is attached are overwritten.
        loadBaseUrl();
        loadUseCacheState();
    }

    @Override
    public void detachView() {
        // setBaseUrl and restoreBaseUrl change only the field, so their result is stored under
        // "userserver" at this point; a successful setLogin may also have switched the field
        // before this runs.
        saveBaseUrl(mBaseUrl);
        super.detachView();
    }

    /**
     * Set a new base url to perform network calls on.
     *
     * @param baseUrl The base url to use.
     */
    public void setBaseUrl(String baseUrl) {
        // No validation or persistence happens here; the value is stored when the view detaches.
        mBaseUrl = baseUrl;
    }

    /**
     * Restore the default base url for network requests.
     */
    public void restoreBaseUrl() {
        mBaseUrl = APIConstants.EASYSQUARE_SERVER_URL;
    }

    /**
     * Returns the base url.
     *
     * @return The base url currently in use.
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Persists given base url in shared preferences.
     *
     * @param baseURL The base url to be persisted.
     */
    private void saveBaseUrl(String baseURL) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("userserver", baseURL);
        // apply writes asynchronously and reports no failure, unlike commit.
        edit.apply();
    }

    /**
     * Loads the current base url.
     */
    private void loadBaseUrl() {
        // The effective server URL comes from APIConstants, not from the preferences object held
        // here.
        mBaseUrl = APIConstants.currentEasysquareServerUrl();
    }

    /**
     * Toggles the use of the cache. Disabling it clears the cache.
     *
     * @param isActive True if the cache should be used.
     */
    public void setCacheState(boolean isActive) {
        mUseCache = isActive;

        // Turning the cache off also wipes the account manager's cache; turning it on clears
        // nothing.
        if (!isActive) {
            clearCache();
        }

        // The flag is stored right away, unlike the base URL, so it survives even if detachView
        // never runs.
        saveCacheState(mUseCache);
    }

    /**
     * Returns the cache state.
     *
     * @return True if the cache is used, false otherwise.
     */
    public boolean isCacheActive() {
        return mUseCache;
    }

    /**
     * Clears the cache on call.
     */
    public void clearCache() {
        // Delegates to the account manager singleton; it changes neither mUseCache nor the stored
        // flag.
        ESQAccountManager.getInstance().clearCache();
    }

    /**
     * Persists given cache state in shared preferences.
     *
     * @param isActive The cache state to be persisted.
     */
    private void saveCacheState(boolean isActive) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("usecache", isActive);
        edit.apply();
    }

    /**
     * Loads the cache state from shared preferences.
     */
    private void loadUseCacheState() {
        // The default of false means the cache starts off when the flag was never saved.
        mUseCache = preferences.getBoolean("usecache", false);
    }

    /**
     * Log the user into the according account.
     *
     * @param item The baseurl data for the account the user chose.
     */
    public void setLogin(BaseUrlAccountData item) {

        // The chosen account's server is stored as "userserver" before any request is sent, so it
        // stays stored even when the login then fails.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(EasysquareApplication.getInstance().getBaseContext()).edit();
        edit.putString("userserver", item.getBaseurl());
        edit.apply();

        final ESQAccountManager accountManager = ESQAccountManager.getInstance();

        ESQAccount loginAccount = accountManager.accountWithUsername(item.getUsername(), null);

        String username = loginAccount.getUsername();
        String password = loginAccount.getOnlinePassword();

        // An empty username or online password leaves nothing to send, so only the failure toast
        // is shown and no request is made.
        if (username.isEmpty() || password.isEmpty()) {
            showToastForLoginFailure();
        } else {
            // The endpoint is built from the item's own base URL, not from mBaseUrl, so the login
            // targets the account's server whatever URL is being edited.
            String url = item.getBaseurl()+ APIConstants.AUTHENTICATE_PATH_SEGMENT;

            EasySquareCallBuilder callBuilder = new EasySquareCallBuilder();
            // The built call supplies the FCM token, and its query parameters and header fields
            // are passed to authenticate below.
            EasySquareCall call = callBuilder.addFcmToken().build();

            // LinkedHashMap keeps username before password in the encoded body.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put(APIConstants.Parameter.USERNAME.toString(), loginAccount.getUsername());
            params.put(APIConstants.Parameter.PASSWORD.toString(), password);

            String encodedParams = Utils.getBodyStringFromMap(params);
            RequestBody body = Utils.createRequestBody(encodedParams);

            // Final copies let the anonymous callback capture these values.
            final String finalPassword = password;
            final ESQAccount finalLoginAccount = loginAccount;
            RestClient.getInstance().getApi().authenticate(url, call.getParameters(), body, call.headerFields())
                    .enqueue(new Callback<AuthenticationResponse>() {
                        @Override
                        public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                            AuthenticationResponse authenticationResponse = null;
                            Uri uri = null;

                            // Only 200 and 401 produce a response object: the body on success, or
                            // the error body converted by the account manager on 401. Any other
                            // code leaves it null and the callback does nothing.
                            if (response.code() == 200) {
                                authenticationResponse = response.body();
                            } else if (response.code() == 401) {
                                authenticationResponse = accountManager.convertErrorBodyToAuthenticateResponse(response.errorBody());
                            }

                            if (authenticationResponse != null) {
                                // jumpto, when present, becomes the deep link for the root tile
                                // intent; otherwise uri stays null.
                                if (authenticationResponse.getJumpto() != null) {
                                    uri = authenticationResponse.getJumpto();
                                }

                                switch (response.code()) {
                                    case 200:

                                        // The password is set and the account made current only
                                        // after the server accepts the credentials. mBaseUrl is
                                        // switched to that server so that detachView stores it.
                                        finalLoginAccount.setPassword(finalPassword);
                                        accountManager.setCurrentAccount(finalLoginAccount);

                                        mBaseUrl = item.getBaseurl();

                                        Intent intent = IntentUtils.getRootTileActivityIntent(uri);
                                        // The extra "fsc_fst" carries the response's
                                        // isPasswordChangeRequired value.
                                        intent.putExtra("fsc_fst", authenticationResponse.isPasswordChangeRequired());

                                        // The activity is started from the application context,
                                        // not from the view.
                                        EasysquareApplication.getInstance().getApplicationContext().startActivity(intent);

                                        break;
                                    case 401:
                                        showToastForLoginFailure();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                            // Network or conversion failures show the same toast as rejected
                            // credentials.
                            showToastForLoginFailure();
                        }
                    });

        }

    }

    /**
     * Shows an error toast explaining that the login to the account failed.
     */
    private void showToastForLoginFailure() {
        // Uses the application context and needs no attached view.
        Toast.makeText(EasysquareApplication.getInstance().getApplicationContext(), EasysquareApplication.getInstance().getApplicationContext().getResources().getString(R.string.logInOverListItemFailed), Toast.LENGTH_SHORT).show();
    }
}
