package com.zenrivo.easysquare.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network, by the rule NetworkChangeReceiver reports changes with:
 * an active Wi-Fi or mobile network counts as connected.
 */
public class ConnectivityUtil {

    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && new NetworkChangeReceiver.NetworkChangeEvent(
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI,
                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE).hasNetwork;
    }
}
