/*
 * Tracks the device location while recording is on. One listener subscribes to both the network
 * and GPS providers and keeps whichever fix arrived last. The screen indicator is told when
 * tracking starts (no signal yet), on every fix, and when tracking stops.
 */
package com.dortefen.camera;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 拍照时的位置: 开启后从网络与 GPS 定位取最近的位置
 */
public class LocationManager {
    public interface Listener {
        void showGpsOnScreenIndicator(boolean hasSignal);

        void hideGpsOnScreenIndicator();
    }

    private final Context mContext;
    private final Listener mListener;
    /**
     * Newest fix from either provider; cleared when recording stops.
     */
    private Location mLast;
    private boolean mRecording;
    private final LocationListener mLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            mLast = location;
            mListener.showGpsOnScreenIndicator(true);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public LocationManager(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void recordLocation(boolean recordLocation) {
        // Repeated calls with the same value do nothing, so providers are never subscribed twice.
        if (mRecording == recordLocation) {
            return;
        }
        // Set before the system calls. The SecurityException handler resets it to false, so a
        // later call with true tries again.
        mRecording = recordLocation;
        android.location.LocationManager lm =
                (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            if (recordLocation) {
                for (String provider : new String[]{android.location.LocationManager.NETWORK_PROVIDER,
                        android.location.LocationManager.GPS_PROVIDER}) {
                    // Only providers present on the device are requested, with updates at most
                    // once a second and no minimum distance.
                    if (lm.getAllProviders().contains(provider)) {
                        lm.requestLocationUpdates(provider, 1000, 0F, mLocationListener);
                    }
                }
                // The indicator shows no signal until the first onLocationChanged.
                mListener.showGpsOnScreenIndicator(false);
            } else {
                lm.removeUpdates(mLocationListener);
                mLast = null;
                mListener.hideGpsOnScreenIndicator();
            }
        } catch (SecurityException e) {
            // 没有定位权限时不记录位置
            mRecording = false;
        }
    }

    public Location getCurrentLocation() {
        // Returns null whenever recording is off.
        return mRecording ? mLast : null;
    }
}
