/*
 * Requests a location fix every 15 minutes from the Baidu location client and keeps the latest
 * result. The constructor registers the listener and posts message 1 to the handler. Each time the
 * handler runs, it configures and starts the client and reposts message 1 for SPAN later. The
 * listener stops the client on its first callback, so each cycle yields one fix. A good fix is
 * copied into AppConstants and AppPrefersUtil, then passed to uploadLonlat. uploadLonlat sends the
 * upload request only when the user is logged in and at least 14 minutes have passed since the
 * stored timestamp.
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
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefersUtil;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.personal.PersonalPrefersUtil;

import java.util.List;

public class MyLocation {
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    public Context mContext;

    public LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    public String tempcoor = "bd09ll";

    /**
     * 15 * 60 * 1000 = 900000 ms, the delay between location cycles.
     */
    public final static int SPAN = 15 * 60 * 1000;

    public MyLocation(Context context) {
        //百度地图的初始化
        SDKInitializer.initialize(context);
        this.mContext = context;
        mLocationClient = new LocationClient(context);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        // Field initializers run before the constructor body, so mHandler already exists here. Its
        // no-argument Handler binds to the calling thread's Looper, so the constructor must run on
        // a thread that has one.
        mHandler.sendEmptyMessage(1);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        option.setOpenGps(true); // 打开gps
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);// 包含位置描述
        option.setIsNeedLocationPoiList(true);// 包含周边POI列表

        //需要地址信息
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stops at once so the client delivers only one result per cycle; the handler starts
            // it again on the next cycle.
            mLocationClient.stop();
            Log.i("yesong", ".......onReceive.......");
            // Double.MIN_VALUE marks a failed fix. Returning here leaves the earlier globals and
            // preferences unchanged and skips the upload.
            if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                //定位失败
                return;
            }
            AppConstants.latitude = location.getLatitude();//纬度(y)
            AppConstants.longitude = location.getLongitude();//经度(x)
            AppConstants.city = location.getCity();// 城市
            List<Poi> pois = location.getPoiList();
            if (pois != null) {
                // The first POI with a non-empty name becomes the address. If the list is null or
                // every name is empty, AppConstants.address keeps its previous value.
                for (Poi p : pois) {
                    if (p.getName() != null && p.getName().length() != 0) {
                        AppConstants.address = p.getName();
                        break;
                    }
                }
            }

            //记录坐标信息
            AppPrefersUtil appPrefersUtil = AppPrefersUtil.ins(mContext);
            appPrefersUtil.saveAddress(AppConstants.address);
            appPrefersUtil.saveCity(AppConstants.city);
            appPrefersUtil.saveLat(String.valueOf(AppConstants.latitude));
            appPrefersUtil.saveLon(String.valueOf(AppConstants.longitude));

            uploadLonlat();
        }
    }

    private void uploadLonlat() {
        // The current time is saved before the comparison, so every call moves the stamp forward,
        // including skipped ones. With calls at 0, 10 and 20 minutes after an upload, both later
        // calls see a 10-minute gap and return.
        long thisTime = System.currentTimeMillis();
        long lastTime = DetailedAddressPrefersUtil.getInstance(mContext).getLastUpLoadTime();
        DetailedAddressPrefersUtil.getInstance(mContext).saveLastUpLoadTime(thisTime);

        // 14 * 60 * 1000 = 840000 ms. This is a little below SPAN, so a regular 15-minute cycle
        // passes the check, while fixes that arrive closer together are skipped.
        if (thisTime - lastTime < 14*60*1000) {
            Log.i("yesong", "........return .............");
            return;
        } else {
            Log.i("yesong", "latitude = " + AppConstants.latitude + " longitude = " + AppConstants.longitude + "  city = " + AppConstants.city + " address = " + AppConstants.address);
            // The upload is sent only for a logged-in user, and a failure response is ignored.
            if (PersonalPrefersUtil.ins(mContext).isLogin()) {
                LogUtils.setEvent(LogEnum.LOG_GPS);
                NetReqManager.uploadLonlat(mContext, new UICallBack() {
                    @Override
                    public void onLoadingSuccess(Object req) {
                        Log.i("yesong", req.toString());
                    }

                    @Override
                    public void onLoadingFailure(String error, int alvartMessageType) {
                    }
                });
            }
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    initLocation();
                    // Reposting on every run keeps the cycle going for as long as the handler's
                    // looper lives.
                    mHandler.sendEmptyMessageDelayed(1, SPAN);
                    break;
                }
            }
        }
    };
}
