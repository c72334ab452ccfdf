/*
 * Hosts the `HyMapView` that xUtils injects from `hy_map_activity` and destroys the map before the
 * activity itself is destroyed.
 */
package com.zalratec.finding;

import android.os.Bundle;

import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.map.HyMapView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HyMapActivity extends BaseActivity {

    @ViewInject(R.id.mapView)
    private HyMapView mapView;

    @Override
    public int getLayoutId() {
        return R.layout.hy_map_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Called before `super.onDestroy()` so the map is released while the activity is still
        // valid.
        mapView.destroy();
        super.onDestroy();
    }
}
