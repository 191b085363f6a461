/*
 * Holds three brand flags in a lazily created singleton and refreshes them from the server. load()
 * builds a Realm configuration for the app data folder and requests the brand settings
 * asynchronously. On a non-empty response it stores the settings in Realm and copies the flags
 * into the singleton within the same transaction. The done callback runs on success and failure
 * alike, so callers can continue whatever the result.
 */
package com.zenrivo.easysquare.util;

import androidx.annotation.NonNull;

import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.onboarding.BrandSettings;

import java.io.File;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * The brand settings of the current server, as load() read them (at the app's start and on a
 * server switch). Until then the defaults of BrandSettings' getters apply: immediate registration,
 * editable phone number, account deletion allowed.
 */
public class ServerBrandConfig {

    private static ServerBrandConfig instance;

    public BrandSettings.RegistrationMethods regMethod = BrandSettings.RegistrationMethods.immediate;
    public boolean phoneNumberEditable = true;
    public boolean allowAccountDeletion = true;

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ServerBrandConfig getInstance() {
        if (instance == null) {
            instance = new ServerBrandConfig();
        }
        return instance;
    }

    /**
     * Downloads the current server's brand settings, caches them and takes over their flags; then
     * runs done, also when the download fails.
     */
    public static void load(Runnable done) {
        RealmConfiguration realmConfig = null;
        File databasePath = FileUtils.getAppDataPath();
        // Without an app data path there is no configuration, and a response is then neither
        // cached nor applied to the flags.
        if (databasePath != null) {
            // Deletes the database when a schema migration would be needed, compacts on every open
            // because the callback always returns true, and permits writes on the UI thread, where
            // Retrofit delivers callbacks on Android.
            realmConfig = new RealmConfiguration.Builder()
                    .directory(databasePath)
                    .deleteRealmIfMigrationNeeded()
                    .compactOnLaunch((totalBytes, usedBytes) -> true)
                    .allowWritesOnUiThread(true)
                    .build();
        }
        // An effectively final copy, required because the anonymous callback captures it.
        RealmConfiguration finalRealmConfig = realmConfig;
        String url = APIConstants.currentEasysquareServerUrl() + APIConstants.BRAND_SETTINGS_URL;
        EasySquareCall call = new EasySquareCallBuilder().build();
        RestClient.getInstance().getApi().getBrandSettings(url, call.getParameters(), call.headerFields()).enqueue(new Callback<BrandSettings>() {
            @Override
            public void onResponse(@NonNull Call<BrandSettings> call, @NonNull Response<BrandSettings> response) {
                BrandSettings settings = response.body();
                // A null body, as for an unsuccessful HTTP status, leaves the flags at their
                // current values.
                if (settings != null && finalRealmConfig != null) {
                    try (Realm realm = Realm.getInstance(finalRealmConfig)) {
                        realm.executeTransaction((@NonNull final Realm realm2) -> {
                            settings.setKey("v6.143-10-g7371a");
                            realm.insertOrUpdate(settings);
                            getInstance().regMethod = settings.getRegMethod();
                            getInstance().phoneNumberEditable = settings.isPhoneNumberEditable();
                            getInstance().allowAccountDeletion = settings.isAllowDeleteAccount();
                        });
                    } catch (Exception e) {
                        // A Realm failure is only logged; done still runs below.
                        Timber.e(e);
                    }
                }
                done.run();
            }

            @Override
            public void onFailure(@NonNull Call<BrandSettings> call, @NonNull Throwable t) {
                Timber.e(t);
                done.run();
            }
        });
    }
}
