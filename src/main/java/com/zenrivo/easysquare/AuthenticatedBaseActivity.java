package com.zenrivo.easysquare;

import android.os.Bundle;

import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;

/**
 * Base of the screens of a signed-in user: holds the current account and shows the user's drawer
 * menu. It does not redirect by itself when there is no account (the password change's
 * verification mode runs exactly then); subclasses call fallBackToOnBoardingOnIllegalState.
 */
public abstract class AuthenticatedBaseActivity extends DrawerActivity {

    protected ESQAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = ESQAccountManager.getInstance().getCurrentAccount();
        drawerViewModel.setShowUserSpecificDrawer(true);
    }

    /**
     * Opens the onboarding screen if there is no current account.
     *
     * @return always false
     */
    protected boolean fallBackToOnBoardingOnIllegalState() {
        if (ESQAccountManager.getInstance().getCurrentAccount() == null) {
            startActivity(IntentUtils.getOnBoardingActivityIntent(null));
        }
        return false;
    }
}
