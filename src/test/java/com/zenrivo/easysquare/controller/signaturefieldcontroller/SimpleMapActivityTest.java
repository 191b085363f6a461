/*
 * Builds SimpleMapActivity from the intent IntentUtils makes for a latitude and longitude, then
 * reads the camera target back from the arguments of the fragment tagged map, with no need for a
 * loaded map.
 */
package com.zenrivo.easysquare.controller.signaturefieldcontroller;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map of a signature's place opens at the position the intent carries.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleMapActivityTest {

    @Test
    public void mapOpensAtTheGivenPosition() {
        SimpleMapActivity activity = Robolectric.buildActivity(SimpleMapActivity.class,
                IntentUtils.getSimpleMapActivityIntent(53.5503f, 9.993f)).setup().get();
        // The cast fails if no fragment was added under the tag map or if it is another fragment
        // type.
        SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map");
        // The options SupportMapFragment.newInstance keeps for the map it creates.
        GoogleMapOptions options = map.requireArguments().getParcelable("MapOptions");
        LatLng target = options.getCamera().target;
        // The inputs are floats, so 53.5503f widened to double is not exactly 53.5503; the 1e-4
        // tolerance absorbs that rounding.
        assertEquals(53.5503, target.latitude, 1e-4);
        assertEquals(9.993, target.longitude, 1e-4);
    }
}
