/*
 * Holds main-screen state that should survive configuration changes: the account manager, the
 * entry Uri, the navigation flag and connectivity, plus the resource id of the snackbar text view.
 */
package com.zenrivo.easysquare.viewmodel;

import android.net.Uri;

import androidx.lifecycle.ViewModel;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.user.ESQAccountManager;

public class MainViewModel extends ViewModel {
    private ESQAccountManager accountManager;
    /**
     * Null until setEntryUri is called.
     */
    protected Uri entryUri;
    protected boolean isNavigating;
    private final int snackBarTextId = R.id.snackbar_text;
    /**
     * Treated as online until setHasConnectivity reports otherwise.
     */
    private boolean hasConnectivity = true;

    public ESQAccountManager getAccountManager() {
        return accountManager;
    }

    public void setAccountManager(ESQAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public boolean isNavigating() {
        return isNavigating;
    }

    public void setNavigating(boolean navigating) {
        isNavigating = navigating;
    }

    public boolean hasConnectivity() {
        return hasConnectivity;
    }

    public void setHasConnectivity(boolean hasConnectivity) {
        this.hasConnectivity = hasConnectivity;
    }

    public Uri getEntryUri() {
        return entryUri;
    }

    public void setEntryUri(Uri entryUri) {
        this.entryUri = entryUri;
    }

    public int getSnackBarTextId() {
        return snackBarTextId;
    }
}
