/*
 * Hosts the map of forms. After the view is created, it either asks for location permission or
 * goes straight to loading the child map asynchronously. onMapReady then sets up the cluster
 * manager, the custom renderer, the click listeners and a camera-idle hook that reclusters when
 * the zoom changes. loadPins fits the camera around the view model's pins and the last known
 * location, and pushes the pins into the cluster manager; outside full screen it also tints the
 * selected form's marker. When the current location is shown, a Google API client connection
 * starts periodic location requests, which stop on every pause.
 */
package com.zenrivo.easysquare.usecases.box.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.box.FormActivity;

import java.util.Objects;

public class MapFragment extends Fragment implements OnMapReadyCallback, ClusterManager.OnClusterClickListener<FormPin>,
        ClusterManager.OnClusterItemClickListener<FormPin>, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "mf";
    private static final String COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Radius in metres used by move to turn metre offsets into degrees.
     */
    private static final double EARTHRADIUS = 6.366198E06;

    private SupportMapFragment mapFragment;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    /**
     * 3 × 60 × 1000 = 180000 ms, or three minutes, used as the location request interval.
     */
    private final int MIN_LOCATION_UPDATE_INTERVAL = 3 * 60 * 1000;
    private Location currentLocation;
    private GoogleMap mMap;
    private FormActivity activity;
    private ClusterManager<FormPin> mClusterManager;

    private MapClusterRenderer mClusterRenderer;
    /**
     * Pin whose marker was last tinted azure; loadPins resets that marker to hue 0 before it
     * chooses a new pin.
     */
    private FormPin selectedPin = null;

    @Override
    public void onPause() {
        // Location updates are requested only in onConnected, so after a pause they resume only
        // when that callback runs again.
        stopLocationUpdates();
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (FormActivity) getActivity();
        // Without a host activity the map is never requested, so the callbacks that use activity
        // are not reached from this path.
        if (activity == null) return;

        // When the current location is shown, the map loads only after fine location is granted;
        // if it is denied, neither result handler calls initMap.
        if (getResources().getBoolean(R.bool.showCurrentLocationOnMap)) {
            getLocationPermission();
        } else {
            initMap();
        }
    }

    private void initMap() {
        // The child SupportMapFragment is looked up once and cached; getMapAsync later calls
        // onMapReady on this fragment.
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        }
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which is fine location because that is the first entry
        // in the array that getLocationPermission requests.
        if (requestCode == AppConstants.LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initMap();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops every LiveData observer registered with this fragment as owner before the view
        // goes away.
        if (activity.boxViewModel != null) {
            activity.boxViewModel.getLiveData().removeObservers(this);
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (mMap != null) {
            // Removes markers and shapes left on the map before the cluster manager adds new ones.
            mMap.clear();
            if (getResources().getBoolean(R.bool.showCurrentLocationOnMap)) {
                buildGoogleApiClient();
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(Objects.requireNonNull(getActivity()));
                // This branch runs only with the flag set, and in that case initMap has run only
                // after fine location was granted, which setMyLocationEnabled requires.
                mMap.setMyLocationEnabled(true);
                // The last known location can be null; when it is present, loadPins runs a second
                // time so the camera bounds also take in the device.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), location -> {
                    if (location != null) {
                        currentLocation = location;
                        loadPins();
                    }
                });
            }
            mClusterManager = new ClusterManager<>(activity, mMap);

            // The full-screen flag is read once here, so a later change does not reach this
            // renderer until the map is set up again.
            mClusterRenderer = new MapClusterRenderer(activity, mMap, mClusterManager, activity.boxViewModel.isFullScreen);
            mClusterManager.setRenderer(mClusterRenderer);

            // Marker clicks go to the cluster manager, which hands them to onClusterClick or
            // onClusterItemClick depending on what was tapped.
            mMap.setOnMarkerClickListener(mClusterManager);
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);
            // A one-element array lets the lambda keep the last camera position between calls,
            // because captured locals must be effectively final.
            final CameraPosition[] positions = {null};
            mMap.setOnCameraIdleListener(() -> {
                CameraPosition position = mMap.getCameraPosition();
                if (positions[0] == null || positions[0].zoom != position.zoom) {
                    // When the camera is idle, we will cluster the markers again only when the zoom changes
                    // When you move the camera we don't need to cluster as the cluster is the same.
                    // We will cluster on zoom changes.
                    positions[0] = mMap.getCameraPosition();
                    mClusterManager.cluster();
                }
            });

            loadPins();
        }
    }

    public void loadPins() {
        if (mClusterManager != null) {
            // Resets the previously highlighted marker to hue 0 and forgets the pin; getMarker
            // returns null when the pin has no marker of its own, for example while it is inside a
            // cluster.
            if (selectedPin != null && mClusterRenderer.getMarker(selectedPin) != null && !activity.boxViewModel.isFullScreen) {
                BitmapDescriptor bm = BitmapDescriptorFactory.defaultMarker(0);
                mClusterRenderer.getMarker(selectedPin).setIcon(bm);
                selectedPin = null;
            }
            if (activity.boxViewModel.pins.size() > 0) {
                boolean isCameraMoved = false;
                // Outside full screen the map is taken to fill two thirds of the screen width, so
                // a 1200 px wide screen gives 800 px and a padding of 0.15 × 800 = 120 px.
                int screenWidth = !activity.boxViewModel.isFullScreen
                        ? (activity.getResources().getDisplayMetrics().widthPixels * 2) / 3
                        : activity.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                int padding = (int) (screenWidth * 0.15); // offset from edges of the map in pixels
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (FormPin pin : activity.boxViewModel.pins) {
                    // If there is a selected form but this is not a tablet, the pin is left out of the camera bounds
                    if (activity.boxViewModel.selectedFormID == null || EasysquareApplication.getInstance().isTablet()) {
                        // isCameraMoved stays false when a form is selected on a phone, so the
                        // camera keeps its place, no pin is chosen for highlighting, and only the
                        // clustering below is refreshed.
                        isCameraMoved = true;
                        if (pin.getForm().getId().equals(activity.boxViewModel.selectedFormID)) {
                            selectedPin = pin;
                        }
                        builder.include(new LatLng(pin.getForm().getAddress().getLat(), pin.getForm().getAddress().getLon()));
                    }
                }

                // Adding the device location widens the bounds so that the pins and the user are
                // both in view.
                if (currentLocation != null) {
                    builder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                }

                if (isCameraMoved) {
                    // Pads the bounds by 709 m north and east and 709 m south and west of the
                    // centre. 709 / 6366198 rad is about 0.0064° of latitude, so a single pin or a
                    // tight group still gives a box about 1.4 km across instead of zooming all the
                    // way in.
                    LatLng middle = builder.build().getCenter();
                    LatLng northeast = move(middle, 709.0, 709.0);
                    builder.include(move(middle, -709.0, -709.0));
                    builder.include(northeast);

                    // Passing an explicit width and height lets newLatLngBounds work before the
                    // map view is measured; the height is the full screen height in both modes.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), screenWidth, screenHeight, padding));
                }
            }

            // Tints the chosen pin's marker azure; this is possible only when the pin is rendered
            // as its own marker.
            if (selectedPin != null && mClusterRenderer.getMarker(selectedPin) != null && !activity.boxViewModel.isFullScreen) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
                mClusterRenderer.getMarker(selectedPin).setIcon(bitmapDescriptor);
            }

            // Replaces all items and reclusters so that the markers match the view model's current
            // pin list.
            mClusterManager.clearItems();
            mClusterManager.addItems(activity.boxViewModel.pins);
            mClusterManager.cluster();
        }
    }

    /**
     * Offsets a point by metres on a sphere. Latitude changes by metres / radius, and longitude by
     * metres / (radius · cos latitude), so at 60° latitude 709 m east is about 0.0128°, twice the
     * northward change.
     */
    private static LatLng move(LatLng startLL, double toNorth, double toEast) {
        double lonDiff = meterToLongitude(toEast, startLL.latitude);
        double latDiff = meterToLatitude(toNorth);
        return new LatLng(startLL.latitude + latDiff, startLL.longitude + lonDiff);
    }

    private static double meterToLongitude(double meterToEast, double latitude) {
        double latArc = Math.toRadians(latitude);
        double radius = Math.cos(latArc) * EARTHRADIUS;
        double rad = meterToEast / radius;
        return Math.toDegrees(rad);
    }

    private static double meterToLatitude(double meterToNorth) {
        double rad = meterToNorth / EARTHRADIUS;
        return Math.toDegrees(rad);
    }

    @Override
    public boolean onClusterClick(Cluster<FormPin> clickedCluster) {
        // Returning true consumes the click, so the map does not apply its default marker
        // handling, even when no fragment manager is available.
        if (getFragmentManager() == null) return true;
        MapDialogFragment mapDialogFragment = new MapDialogFragment();
        mapDialogFragment.setData(clickedCluster);
        // setData must come before show, because the dialog reads the cluster when it creates its
        // view and dismisses itself without one.
        mapDialogFragment.show(getFragmentManager(), MapDialogFragment.TAG);
        return true;
    }

    @Override
    public boolean onClusterItemClick(FormPin formPin) {
        // Pins whose form the view model no longer contains are ignored, but the click is still
        // consumed.
        if (activity.boxViewModel.containsForm(formPin.getForm().getId())) {
            // Outside full screen, the pager scrolls smoothly to its first page before the form is
            // opened.
            if (!activity.boxViewModel.isFullScreen && activity.fragmentPager != null) {
                activity.fragmentPager.setCurrentItem(0, true);
            }
            activity.onFormHeadClicked(formPin.getForm().getId(), activity.boxViewModel.isQuickMarked);
        }
        return true;
    }

    private void getLocationPermission() {
        String[] permissions = {FINE_LOCATION, COARSE_LOCATION};
        // Only fine location is checked; when it is granted the map loads at once, otherwise both
        // permissions are requested and the result handlers load the map on a grant.
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(this.getActivity()), FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initMap();
        } else {
            ActivityCompat.requestPermissions(this.getActivity(), permissions, AppConstants.LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Public handler with the same logic as onRequestPermissionsResult: it loads the map only for
     * this request code when the first result is granted.
     */
    public void mOnRequestPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == AppConstants.LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap();
                }
            }
        }
    }

    /**
     * Connecting leads to onConnected, which starts the location requests; onDestroyView
     * disconnects the client.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(Objects.requireNonNull(getActivity()))
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for updates every three minutes, accepts them as often as once a second when other
        // requests produce them, and uses balanced power accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(MIN_LOCATION_UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
            }
        };

        // The permission is checked again because requestLocationUpdates needs it;
        // mFusedLocationClient is set in onMapReady just after the connection starts, and updates
        // arrive on the calling thread's looper.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    private void stopLocationUpdates() {
        // The client exists only if onMapReady ran with location display on; the callback passed
        // here is the one created in onConnected.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
