/*
 * Represents one user account stored in Android's AccountManager under a fixed account type, with
 * the lowercased username as the account name. Values that survive a restart, such as the
 * password, client, server URL, registration id, full name and language code, are read and written
 * through AccountManager user data. Flags, the profile, the service list and FSC activation state
 * live only in this object and start empty for each new instance. Creating an instance with a
 * server URL also replaces all scheduled work with a periodic sync job for that user, and the URL
 * methods derive base addresses from the stored or overriding server URL.
 */
package com.zenrivo.easysquare.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.data.onboarding.Profile;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.workers.SyncDataWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ESQAccount {

    /**
     * Keys for AccountManager user data on this account.
     */
    private static final String CLIENT = "CLIENT";
    private static final String SERVER_URL = "SERVER_URL";
    private static final String REG_ID = "REG_ID";
    private static final String FULL_NAME = "FULL_NAME";
    private static final String LANGUAGE_CODE = "LANGUAGE_CODE";

    private final Account account;
    private String baseUrl;
    /**
     * Both base URLs are computed on first use and then cached for the life of this object.
     */
    private String baseUrlWithAlias;

    private List<EsqService> esqServices;
    private boolean forcedPassword = false;
    /**
     * Shared by all instances and bound to the application context when the class loads.
     */
    private static final AccountManager accountManager = AccountManager.get(EasysquareApplication.getInstance());
    private boolean verification = false;
    private Profile profile;
    private boolean mustChangePassword;

    private boolean isFscActivationSucceeded;
    private String fscActivatedServiceId;

    public ESQAccount(String username, final String url) {
        // Lowercasing maps differently cased logins to the same account, while the sync job below
        // still uses the username as given.
        account = new Account(username.toLowerCase(), "com.easysquare.live.dawonia");

        Bundle serverUrl = null;
        if (url != null) {
            // Every pending job is cancelled before the new sync job is queued, not only this
            // user's.
            WorkManager.getInstance().cancelAllWork();
            serverUrl = new Bundle();
            serverUrl.putString(SERVER_URL, url);

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            Data inputData = new Data.Builder()
                    .putString("KEY_RESOURCE_URI", username)
                    .build();

            // Runs SyncDataWorker every 15 minutes whenever a network connection is available,
            // with the username passed as input under KEY_RESOURCE_URI.
            PeriodicWorkRequest mPeriodicWorkRequest =
                    new PeriodicWorkRequest.Builder(SyncDataWorker.class, 15, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .setInputData(inputData)
                    .addTag(username)
                    .build();

            Timber.e("enqueueUniquePeriodicWork");
            // REPLACE swaps out any periodic job already queued under the same username.
            WorkManager.getInstance().enqueueUniquePeriodicWork(username, ExistingPeriodicWorkPolicy.REPLACE, mPeriodicWorkRequest);
        }

        // No password is set here; the bundle stores the server URL as user data when one was
        // given and is null otherwise.
        accountManager.addAccountExplicitly(account, null, serverUrl);

        verification = false;
        isFscActivationSucceeded = false;
        fscActivatedServiceId = null;
    }


    static ESQAccount fromAccountID(String accountId) {
        // When the current server URL is non-null, this also reschedules the sync work as the
        // constructor does.
        return new ESQAccount(accountId, APIConstants.currentEasysquareServerUrl());
    }

    public boolean isFscActivationSucceeded() {
        return isFscActivationSucceeded;
    }

    public void setFscActivationSucceeded(boolean fscActivationSucceeded) {
        isFscActivationSucceeded = fscActivationSucceeded;
    }

    public String getFscActivatedServiceId() {
        return fscActivatedServiceId;
    }

    public void setFscActivatedServiceId(String fscActivatedServiceId) {
        this.fscActivatedServiceId = fscActivatedServiceId;
    }

    public String getUsername() {
        return account.name;
    }

    public void setPassword(String password) {
        accountManager.setPassword(account, password);
    }

    public String getClient() {
        return accountManager.getUserData(account, CLIENT);
    }

    public void setClient(String password) {
        // Stores the given value under the CLIENT key.
        accountManager.setUserData(account, CLIENT, password);
    }

    public String getAccountId() {
        return account.name;
    }

    public void setForcedPassword(boolean forcedPassword) {
        this.forcedPassword = forcedPassword;
    }

    public boolean getForcedPassword() {
        return forcedPassword;
    }

    public void setVerification(boolean verification) {
        this.verification = verification;
    }

    public boolean getVerification() {
        return verification;
    }

    public String getAuthenticationServerUrl() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EasysquareApplication.getInstance().getBaseContext());
        // A non-empty userserver preference overrides the URL stored with the account.
        String provisionalUrl = sharedPreferences.getString("userserver", null);

        if (!TextUtils.isEmpty(provisionalUrl)) {
            return provisionalUrl;
        }

        return accountManager.getUserData(account,SERVER_URL);
    }

    public String getBaseServerUrl() {
        // Cached after the first call, so a later change to the userserver preference does not
        // change the result on this instance.
        if (baseUrl == null) {
            String fullUrl = getAuthenticationServerUrl();

            Uri uri = Uri.parse(fullUrl);
            baseUrl = uri.getScheme() + "://" + uri.getHost();
            // getPort returns -1 when the URL has no port, and then no port is appended.
            if (uri.getPort() != -1) {
                baseUrl = baseUrl + ":" + Uri.parse(fullUrl).getPort();
            }
        }

        return baseUrl;
    }

    public String getBaseServerUrlWithAlias() {
        if (baseUrlWithAlias == null) {
            String fullUrl = getAuthenticationServerUrl();
            Uri uri = Uri.parse(fullUrl);
            baseUrlWithAlias = uri.getScheme() + "://" + uri.getHost();
            if (uri.getPort() != -1) {
                baseUrlWithAlias = baseUrlWithAlias + ":" + Uri.parse(fullUrl).getPort();
            }
            if (uri.getPathSegments().size() > 0) {
                baseUrlWithAlias += "/" + uri.getPathSegments().get(0);
            }
        }

        return baseUrlWithAlias;
    }

    public String getOnlinePassword() {
        return accountManager.getPassword(account);
    }

    public boolean isPasswordValid(String validatedPassword) {
        // An exact, case-sensitive comparison with the password held by AccountManager.
        return validatedPassword.equals(accountManager.getPassword(account));
    }

    public String getRegId() {
        return accountManager.getUserData(account,REG_ID);
    }

    public void setRegId(String regId) {
        accountManager.setUserData(account,REG_ID, regId);
    }

    public List<EsqService> getEsqServices() {
        if (esqServices == null) {
            // Created lazily and returned as is, so callers fill the service list by adding to the
            // returned list.
            esqServices = new ArrayList<>();
        }
        return esqServices;
    }

    public String getServiceIdForXUClassId(String classId) {
        List<EsqService> esqServices = this.getEsqServices();
        for (EsqService esqService : esqServices) {
            // Returns the service id of the first service whose XU class matches, or null if none
            // does.
            if (Objects.equals(classId, esqService.getXuClass())) {
                return esqService.getServiceId();
            }
        }

        return null;
    }

    public EsqService getService(String serviceId) {
        List<EsqService> esqServices = this.getEsqServices();
        for (EsqService esqService : esqServices) {
            if (Objects.equals(esqService.getServiceId(), serviceId)) {
                return esqService;
            }
        }

        return null;
    }

    public void setMustChangePassword(boolean mustChangePassword) {
        this.mustChangePassword = mustChangePassword;
    }

    @NonNull
    public Profile getProfile() {
        // A missing profile yields a new empty Profile that is not stored, so changes made to it
        // are lost.
        return profile == null ? new Profile() : profile;
    }

    public void setProfile(final Profile profile) {
        this.profile = profile;
    }

    @NonNull
    public String getFullName() {
        String name = accountManager.getUserData(account, FULL_NAME);
        // A missing name gives an empty string, never null.
        return name == null ? "" : name;
    }

    public void setFullName(String name) {
        accountManager.setUserData(account,FULL_NAME, name);
    }


    public boolean isDemoAccount() {
        String accountName = account.name;
        // Compared with the demoUser string resource through the Utils helper.
        String demoAccountName = EasysquareApplication.getInstance().getString(R.string.demoUser);
        return Utils.areBothStringsNotEmptyAndEqualIgnoreCase(accountName, demoAccountName);
    }


    public String getLanguageCode() {
        return accountManager.getUserData(account, LANGUAGE_CODE);
    }

    public void setLanguageCode(String languageCode) {
        accountManager.setUserData(account,LANGUAGE_CODE, languageCode);
    }

    public void updateAccountValues(String email, String regId) {
        setRegId(regId);
        // Renames the stored account without waiting for the result; the final account field still
        // holds the old name, so getUsername and getAccountId on this object keep returning it.
        accountManager.renameAccount(this.account, email, null, null);
    }

    public Account getAccountByType(String type) {
        // Scans every account visible to AccountManager and returns the first one of the given
        // type, or null.
        for (Account account : accountManager.getAccounts()) {
            if (account.type.equals(type)) {
                return account;
            }
        }

        return null;
    }
}
