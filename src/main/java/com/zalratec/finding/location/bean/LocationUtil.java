/*
 * Wraps a Baidu LocationClient in a singleton for one-off location requests. The constructor sets
 * the options once. startLocation saves a callback and starts the client. The listener writes
 * coordinates and city into AppConstants and AppPrefs, passes the location to the callback, and
 * then stops the client. release only drops the static reference, so the next getInstance call
 * builds a new client and listener.
 */
package com.zalratec.finding.location.bean;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.common.imgLoader.ImageLoaderConfig;

public class LocationUtil {

    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    public Context mContext;

    public LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    public String tempcoor = "bd09ll";

    private LocationUtil(Context context) {
        this.mContext = context;
        mLocationClient = new LocationClient(context);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        initLocation();
    }

    /**
     * Each call replaces the stored callback, so only the most recent caller receives the next
     * fix.
     */
    public void startLocation(OnResult onResult){
        this.onResult=onResult;
        if(mLocationClient!=null){
            mLocationClient.start();
        }
    }

    public void stopLocation(){
        if(mLocationClient!=null){
            mLocationClient.stop();
        }
    }
    private static com.zalratec.finding.location.bean.LocationUtil locationUtil=null;

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static com.zalratec.finding.location.bean.LocationUtil getInstance(Context context){
        if (locationUtil==null){
            synchronized (ImageLoaderConfig.class) {
                if (locationUtil==null){
                    locationUtil=new com.zalratec.finding.location.bean.LocationUtil(context);
                }
            }
        }
        return locationUtil;
    }

    /**
     * Only the static reference is cleared; the current client is not stopped here.
     */
    public static void release(Context context){
        locationUtil=null;
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true); // 打开gps
        mLocationClient.setLocOption(option);
    }

    public OnResult onResult;
    public interface OnResult{
        void onResult(BDLocation location);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The location is stored without any failure check, whatever values the client
            // reports.
            AppConstants.latitude = location.getLatitude();//纬度(y)
            AppConstants.longitude = location.getLongitude();//经度(x)
            AppConstants.city = location.getCity();// 城市
            //记录坐标信息
            AppPrefs appPrefs = AppPrefs.getInstance();
            // This listener never sets AppConstants.address, so this stores whatever value was
            // last written to it elsewhere.
            appPrefs.setAddress(AppConstants.address);
            appPrefs.setCity(AppConstants.city);
            appPrefs.setLat(String.valueOf(AppConstants.latitude));
            appPrefs.setLon(String.valueOf(AppConstants.longitude));
            if(onResult!=null){
                onResult.onResult(location);
            }
            // Stopping after the callback means each startLocation call delivers a single fix.
            mLocationClient.stop();

        }
    }


}
