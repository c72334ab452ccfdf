package com.zalratec.finding;

import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.MapView;
import com.zalratec.finding.map.HyMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** HyMapActivity (nothing opens it): shows a map view and lets it go when closed. */
@RunWith(RobolectricTestRunner.class)
public class HyMapActivityTest {

    @Test
    public void showsMapAndDestroysIt() {
        ActivityController<HyMapActivity> controller = Robolectric.buildActivity(HyMapActivity.class).setup();
        HyMapView map = (HyMapView) controller.get().findViewById(R.id.mapView);
        assertTrue(map.getChildAt(0) instanceof MapView);
        controller.pause().stop().destroy();
    }
}
