/*
 * Base for Mosby MVP activities. On every resume it switches the default locale to the first entry
 * of BuildConfig.allowedLanguages when the device language is not in that list. In the system
 * permission callback it records granted permissions in the PermissionsViewModel scoped to this
 * activity. It also gives subclasses a helper that opens onboarding when no account is signed in.
 */
package com.zenrivo.easysquare;

import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.viewmodel.PermissionsViewModel;

import java.util.Locale;

abstract public class MVPBaseActivity<V extends MvpView,P extends MvpPresenter<V>> extends MvpActivity<V,P> {

    @Override
    protected void onResume() {
        super.onResume();
        // Example: with allowedLanguages {"de","en"}, a device set to "fr" gets "de" as its
        // default locale, while a device set to "en" is left unchanged.
        if (!isDeviceLanguageSupported()) {
            String language = BuildConfig.allowedLanguages[0];
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, which the system delivers when the request is cancelled, records
        // nothing.
        if (grantResults.length == 0) {
            return;
        }
        // ViewModelProviders.of(this) returns the same instance for this activity, so other code
        // fetching it with this owner sees the added entries; denied permissions are not recorded
        // here.
        PermissionsViewModel permissionsViewModel = ViewModelProviders.of(this).get(PermissionsViewModel.class);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsViewModel.addGrantedPermissions(permissions[i]);
            }
        }
    }

    private boolean isDeviceLanguageSupported() {
        String deviceLanguage = Locale.getDefault().getLanguage();
        boolean isDeviceLanguageSupported = false;
        for (int i = 0; i < BuildConfig.allowedLanguages.length; i++) {
            // Exact, case-sensitive comparison with Locale.getLanguage(), which gives a lowercase
            // code such as "en".
            if (BuildConfig.allowedLanguages[i].equals(deviceLanguage)) {
                isDeviceLanguageSupported = true;
                break;
            }
        }
        return isDeviceLanguageSupported;
    }

    /**
     * Opens the onboarding screen if there is no current account.
     *
     * @return always false
     */
    protected boolean fallBackToLandingActivityOnIllegalState(){
        // This activity is not finished when onboarding starts, and the caller gets false in both
        // branches.
        if (ESQAccountManager.getInstance().getCurrentAccount() == null) {
            startActivity(IntentUtils.getOnBoardingActivityIntent(null));
        }
        return false;
    }

}
