/*
 * Turns each connectivity broadcast into a NetworkChangeEvent posted on the default EventBus, then
 * sends the app's own CONNECTION_CHANGE broadcast so other receivers hear of the change.
 */
package com.zenrivo.easysquare.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent)  {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null? connectivityManager.getActiveNetworkInfo() : null;
        // Only an active Wi-Fi or mobile network counts: no active network, or another type such
        // as Ethernet, gives hasNetwork false.
        NetworkChangeEvent networkChangeEvent = (networkInfo ==null)?
                new NetworkChangeEvent(false, false) :
                new NetworkChangeEvent(networkInfo.getType() == ConnectivityManager.TYPE_WIFI, networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        EventBus.getDefault().post(networkChangeEvent);
        context.sendBroadcast(new Intent().setAction("promos.easysquare.CONNECTION_CHANGE"));
    }

    public static class NetworkChangeEvent{
        public final boolean hasNetwork;
        public NetworkChangeEvent(boolean hasWifi, boolean hasMobile) {
            // Only the combined flag is kept; which transport was active is not stored.
            this.hasNetwork  = hasWifi || hasMobile;
        }
    }; // has wifi or has mobile

}
