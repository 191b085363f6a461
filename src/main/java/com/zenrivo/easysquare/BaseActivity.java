/*
 * On every resume, the device's language code is compared with BuildConfig.allowedLanguages. When
 * it is not among them, the process default locale and the base context's resources are switched
 * to the first entry. Permission results reach the activity-scoped PermissionsViewModel one
 * permission at a time, sorted into granted or denied.
 */
package com.zenrivo.easysquare;

import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zenrivo.easysquare.viewmodel.PermissionsViewModel;

import java.util.Locale;

/**
 * Base of the plain (non-drawer, non-MVP) screens: falls back to the first allowed language and
 * reports permission results to the PermissionsViewModel, as MVPBaseActivity does.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a language changed in the system settings while the app
        // was in the background is checked again. With {"en", "de"}, a device set to "fr" gets
        // "en".
        if (!isDeviceLanguageSupported()) {
            // Requires allowedLanguages to have at least one entry. The Locale is built from the
            // language code alone.
            Locale locale = new Locale(BuildConfig.allowedLanguages[0]);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            // Only the locale is set on a new Configuration; updateConfiguration applies it to the
            // base context's resources, so texts loaded afterwards come from that language.
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as Android delivers when the request is interrupted, reports nothing.
        if (grantResults.length == 0) {
            return;
        }
        // of(this) scopes the model to this activity, so each later of(this) call in this activity
        // gets the same instance.
        PermissionsViewModel permissionsViewModel = ViewModelProviders.of(this).get(PermissionsViewModel.class);
        // Indexes grantResults in step with permissions; entry i of each array belongs to the same
        // permission.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsViewModel.addGrantedPermissions(permissions[i]);
            } else {
                permissionsViewModel.addDeniedPermission(permissions[i]);
            }
        }
    }

    private boolean isDeviceLanguageSupported() {
        // Only the language code is compared, so "de_AT" and "de_DE" both match "de".
        String deviceLanguage = Locale.getDefault().getLanguage();
        for (String language : BuildConfig.allowedLanguages) {
            if (language.equals(deviceLanguage)) {
                return true;
            }
        }
        return false;
    }
}
