package com.zenrivo.easysquare.controller.signaturefieldcontroller;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenrivo.easysquare.BaseActivity;
import com.zenrivo.easysquare.R;

/**
 * Shows one position on a map, with a marker: where a signature was made. The position comes as
 * the float extras "lat" and "lon".
 */
public class SimpleMapActivity extends BaseActivity implements OnMapReadyCallback {

    private static final float ZOOM = 15f;

    private LatLng position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        position = new LatLng(getIntent().getFloatExtra("lat", 0f), getIntent().getFloatExtra("lon", 0f));

        // The layout's map, else the one added here before a recreation, else a new one.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("map");
        }
        if (mapFragment == null) {
            // The map opens at the position even before it is ready.
            mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions()
                    .camera(CameraPosition.fromLatLngZoom(position, ZOOM)));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mapFragment, "map")
                    .commitNow();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(position));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM));
    }
}
