/*
 * Fetches a Baidu location fix every 15 minutes, caches it in AppConstants static fields and in
 * AppPrefs, and reports it to the server for logged-in users. The constructor starts a handler
 * loop in which message 1 starts the LocationClient and then reschedules itself. The registered
 * LocationReceiver stops the client on the first callback, drops fixes without coordinates, and
 * stores the result. It then calls uploadLocation, which throttles uploads using the timestamp
 * kept in AddressPrefs.
 */
package com.zalratec.finding.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.personal.PersonalPrefs;

import java.util.List;

public class LocationHelper {
    public LocationClient locationClient;
    /**
     * Mode and coordinate type are public and are read each time startLocation builds its options,
     * so a change takes effect on the next cycle.
     */
    public LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    public String coordType = "bd09ll";
    public Context context;
    public LocationReceiver locationReceiver;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    startLocation();
                    // Re-posting the same message keeps the loop running, and each run starts a
                    // fresh request that the receiver stops after one result.
                    handler.sendEmptyMessageDelayed(1, 15 * 60 * 1000);
                    break;
            }
        }
    };

    // 初始化定位
    public LocationHelper(Context context) {
        SDKInitializer.initialize(context);
        this.context = context;
        locationClient = new LocationClient(context);
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        // The listener is registered above, so it is in place before this first immediate request
        // starts the client.
        handler.sendEmptyMessage(1);
    }

    // 定位
    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coordType);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping on each callback turns every run into a single fix rather than a continuous
            // stream of updates.
            locationClient.stop();
            Log.i("mapdev", ".......onReceive.......");

            // Double.MIN_VALUE marks a fix without coordinates; such a result leaves all cached
            // values untouched and skips the upload.
            if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                return;
            } else {
                AppConstants.defaultLatitude = location.getLatitude();
                AppConstants.defaultLongitude = location.getLongitude();
                AppConstants.defaultCity = location.getCity();

                List<Poi> list = location.getPoiList();
                if (list != null) {
                    // Takes the first POI with a non-empty name. If none qualifies, defaultAddress
                    // keeps the value from an earlier fix, and that value is what gets persisted
                    // below.
                    for (Poi p : list) {
                        if (p.getName() != null && p.getName().length() != 0) {
                            AppConstants.defaultAddress = p.getName();
                            break;
                        }
                    }
                }
                AppPrefs util = AppPrefs.getInstance();
                util.setAddress(AppConstants.defaultAddress);
                util.setCity(AppConstants.defaultCity);
                // Coordinates are stored in AppPrefs as strings, which ServiceRangeActivity parses
                // back with Double.parseDouble.
                util.setLat(String.valueOf(AppConstants.defaultLatitude));
                util.setLon(String.valueOf(AppConstants.defaultLongitude));

                uploadLocation();
            }
        }
    }

    private void uploadLocation() {
        long currentTime = System.currentTimeMillis();
        long lastUploadTime = AddressPrefs.getInstance(context).getLastUploadTime();
        // The timestamp is overwritten before the check, so the window counts from the latest fix,
        // whether or not it was uploaded. A stored 0 (never saved) makes the gap huge, so that
        // call uploads. Fixes 15 minutes apart pass the 14-minute test, but a second
        // LocationHelper built 5 minutes after a fix skips its first upload.
        AddressPrefs.getInstance(context).saveLastUploadTime(currentTime);

        if (currentTime - lastUploadTime < 14 * 60 * 1000) {
            Log.i("mapdev", "........return .............");
            return;
        } else {
            Log.i("mapdev", "latitude = " + AppConstants.defaultLatitude + " longitude = " +
                    AppConstants.defaultLongitude + "  city = " + AppConstants.defaultCity + " address = " +
                    AppConstants.defaultAddress);
            // Only logged-in users upload, and the GPS log event fires just for those uploads. The
            // server's response is only logged.
            if (PersonalPrefs.getInstance().isLoggedIn()) {
                AppLogger.logEvent(App.getAppContext(), LogEnum.LOG_GPS);
                ServerApi.uploadLocation(context, new EventListener() {
                    @Override
                    public void onStatus(String errorCode, int optionCode) {

                    }

                    @Override
                    public void onResult(Object j) {
                        Log.i("mapdev", j.toString());
                        return;
                    }
                });
            }

        }

    }
}
