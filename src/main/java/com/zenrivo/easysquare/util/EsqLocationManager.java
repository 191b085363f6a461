/*
 * Keeps one shared, eagerly created instance that, once fine-location permission is granted, asks
 * the platform for GPS and network updates and caches the latest fix accurate to under 300 meters.
 * Callers register LocationAware handlers either continuously or for a single fix; each accepted
 * fix is pushed to both groups, after which the single group is emptied, while a less accurate fix
 * clears the cache. The cached fix is also formatted into a request header value, and a static
 * flag records whether the last service checked needed location.
 */
package com.zenrivo.easysquare.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.service.EsqService;

import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public class EsqLocationManager {
    public static final EsqLocationManager shared = new EsqLocationManager();
    private boolean mLocalizationStarted;
    private boolean mHasLocation;
    private Location mLastKnownLocation;

    /**
     * Static and written by both setLocationIsNeededByServiceItem and
     * createLocationInformationForRequest, so the latest caller wins for every user of the shared
     * instance.
     */
    private static boolean locationIsNeededByServiceItem;

    private ArrayList<LocationAware> mContinuesLocationListener = new ArrayList<>();
    private ArrayList<LocationAware> mSingleLocationListener = new ArrayList<>();

    private final android.location.LocationListener mLocListener = new android.location.LocationListener() {

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) { }

        @Override
        public void onProviderEnabled(String s) { }

        @Override
        public void onProviderDisabled(String s) { }

        @Override
        public void onLocationChanged(Location location) {
            // getAccuracy is in meters; a fix reporting 450 m, or none at all, resets the cache,
            // so getLastKnownLocation and the header give null until a better fix arrives.
            if (location.hasAccuracy() && location.getAccuracy() < 300) {
                mHasLocation = true;
                mLastKnownLocation = location;
                // Iterating copies lets a handler add or remove listeners inside its callback
                // without a ConcurrentModificationException.
                for (LocationAware aware : new ArrayList<>(mContinuesLocationListener)) {
                    aware.locationDetermined(location);
                }
                for (LocationAware aware : new ArrayList<>(mSingleLocationListener)) {
                    aware.locationDetermined(location);
                }
                mSingleLocationListener.clear();
            } else {
                mHasLocation = false;
                mLastKnownLocation = null;
            }
        }
    };

    public interface LocationAware {
        public void locationDetermined(Location location);
    }

    /**
     * Private so that shared is the only instance; it tries to start updates at creation, which
     * does nothing without permission, so callers can call startLocationIfAllowed again after it
     * is granted.
     */
    private EsqLocationManager() {
        startLocationIfAllowed(EasysquareApplication.getInstance().getApplicationContext());
    }

    public void startLocationIfAllowed(Context context) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!mLocalizationStarted) {

                mLocalizationStarted = true;
                final LocationManager locationManager = (LocationManager) (EasysquareApplication.getInstance().getSystemService(Context.LOCATION_SERVICE));

                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread. Updates are asked for every 1000 ms with
                // no minimum distance.
                new Handler().post(() -> {
                    try {
                        if (locationManager != null) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mLocListener);
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, mLocListener);
                        }
                    } catch (SecurityException | IllegalArgumentException e) {
                        Timber.e(e);
                    } finally {
                        mLocalizationStarted = false;
                    }
                });
            }
        }
    }

    /**
     * Stops updates from both providers but keeps the cached fix, so getLastKnownLocation still
     * returns it.
     */
    public void stopLocation() {
        LocationManager locationManager = (LocationManager) (EasysquareApplication.getInstance().getSystemService(Context.LOCATION_SERVICE));
        if (locationManager != null) {
            locationManager.removeUpdates(mLocListener);
        }
    }

    public void setLocationIsNeededByServiceItem(boolean needLocation) {
        locationIsNeededByServiceItem = needLocation;
    }

    public boolean getLocationIsNeededByServiceItem() {
        return locationIsNeededByServiceItem;
    }

    public Location getLastKnownLocation() {
        return mLastKnownLocation;
    }

    /**
     * A handler is added only once however often it is passed; with a cached fix it is called at
     * once, then again on each accepted fix until removeListener.
     */
    public void awaitLocation(LocationAware locationAwareHandler) {
        if (!mContinuesLocationListener.contains(locationAwareHandler)) {
            mContinuesLocationListener.add(locationAwareHandler);
        }
        if (mHasLocation) {
            locationAwareHandler.locationDetermined(mLastKnownLocation);
        }
    }

    public void awaitLocationOnce(LocationAware locationAwareHandler) {
        if (!mSingleLocationListener.contains(locationAwareHandler)) {
            mSingleLocationListener.add(locationAwareHandler);
        }
        // With a cached fix the one-shot handler is served at once and dropped, so a later fix
        // does not call it again.
        if (mHasLocation) {
            locationAwareHandler.locationDetermined(mLastKnownLocation);
            mSingleLocationListener.remove(locationAwareHandler);
        }
    }

    /**
     * Removes only continuous handlers; one-shot handlers stay until the next accepted fix.
     */
    public void removeListener(LocationAware locationAwareHandler) {
        mContinuesLocationListener.remove(locationAwareHandler);
    }

    /**
     * Returns the header text only when the service needs location, fine-location permission is
     * granted and a fix is cached, otherwise null; as a side effect it stores the service's need
     * in the static flag.
     */
    public static String createLocationInformationForRequest(EsqService service, Context context) {

        boolean sendCoordinatesWithRequest =
                service.needsLocation() &&
                        (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        locationIsNeededByServiceItem = service.needsLocation();

        EsqLocationManager locationManager = EsqLocationManager.shared;
        return (sendCoordinatesWithRequest && locationManager.getHeaderValueForLastKnownLocation() != null) ? locationManager.getHeaderValueForLastKnownLocation() : null;
    }

    public String getHeaderValueForLastKnownLocation() {

        // Null whenever no accepted fix is cached.
        if (getLastKnownLocation() == null) {
            return null;
        }

        // Locale.ROOT, so the decimal separator is "." on every device. E.g.
        // "52.520000;13.405000;34.000000 epu=12.000000".
        return String.format(Locale.ROOT,
                "%f;%f;%f epu=%f",
                getLastKnownLocation().getLatitude(),
                getLastKnownLocation().getLongitude(),
                getLastKnownLocation().getAltitude(),
                getLastKnownLocation().getAccuracy());
    }
}
