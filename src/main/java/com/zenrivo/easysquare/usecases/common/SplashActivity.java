package com.zenrivo.easysquare.usecases.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ServerBrandConfig;

/**
 * The launcher and the target of links and notification taps. On a cold start it makes the stored
 * current account current again, then hands the entry link to OnBoardingActivity, which routes it.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_screen);
        proceed(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        proceed(intent);
    }

    private void proceed(Intent intent) {
        ESQAccountManager accountManager = ESQAccountManager.getInstance();
        if (accountManager.getCurrentAccount() == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String accountId = prefs.getString("currentAccount", null);
            if (!TextUtils.isEmpty(accountId)) {
                accountManager.setCurrentAccount(accountManager.accountWithId(accountId));
            }
        }
        // the current server's brand settings, for the screens to come
        ServerBrandConfig.load(() -> { });
        startActivity(IntentUtils.getOnBoardingActivityIntent(intent.getData()));
        finish();
    }
}
