/*
 * Wraps one shared Baidu LocationClient for the app. getInstance builds the client on first use,
 * registers a receiver and configures high-accuracy GPS and network positioning in bd09ll
 * coordinates with POI lists. startLocation stores a caller's callback and starts the client; the
 * receiver passes a result with usable coordinates to that callback and then stops the client.
 * handleLocation is called separately with a result, copying its coordinates, city and first named
 * POI into AppConstants and AppPrefs. release tears the client down, so a later getInstance starts
 * afresh.
 */
package com.zalratec.finding.location.bean;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;

import java.util.Iterator;
import java.util.List;

/**
 * 百度定位管理类--单例模式
 * 
 */
public class LocationManager {

	/**
	 * Checked before taking the class lock and again inside it, so the lock is only entered while
	 * no instance exists yet.
	 */
	private static LocationManager instance = null;

	public LocationClient locationClient;
	public LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;// 网络和GPS混合定位
	public String coordType = "bd09ll";// 百度坐标
	public LocationReceiver locationListener;
	public Context context;

	/**
	 * Only one callback is held; a second startLocation replaces the first, and release clears it.
	 */
	public LocationCallback callback;

	// 单例模式
	private LocationManager(Context mContext) {
		this.context = mContext;
		locationClient = new LocationClient(mContext);
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);
		configureClient();
	}

	// 百度定位成功后将位置信息传回调用方
	public interface LocationCallback {
		public void onLocationResult(BDLocation location);
	}

	/**
	 * 传入context,初始化LocationClient
	 * 
	 * @param context
	 * @return LocationManager
	 */
	public static LocationManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationManager.class) {
				if (instance == null) {
					// The context from the first call is kept for the life of the instance;
					// contexts passed to later calls are ignored until release.
					instance = new LocationManager(context);
				}
			}
		}
		return instance;
	}

	public void startLocation(LocationCallback callback) {
		this.callback = callback;
		if (this.locationClient != null) {
			this.locationClient.start();
		}
	}

	/**
	 * 释放
	 * 
	 * @param context
	 */
	public static void release(Context context) {
		// Stops the client, drops its listener and clears the shared reference; the next
		// getInstance builds a new client from the context it gets.
		if (instance != null) {
			instance.locationClient.stop();
			instance.locationClient.unRegisterLocationListener(instance.locationListener);
			instance.callback = null;
		}
		instance = null;
	}

	// 配置百度定位对象
	private void configureClient() {
		// 设置相关属性
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		option.setIgnoreKillProcess(false);
		option.setOpenGps(true);
		// Requests the POI list that handleLocation scans for a name.
		option.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(option);
	}

	// 百度地图定位结果接收
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A result whose latitude or longitude equals Double.MIN_VALUE returns before both the
			// callback and stop, so the client keeps running and waits for a later result.
			if (location.getLatitude() == Double.MIN_VALUE
					|| location.getLongitude() == Double.MIN_VALUE) {
				return;
			}
			if (callback != null) {
				callback.onLocationResult(location);
			}
			// Stopping after delivery makes each startLocation a one-shot request; another start
			// is needed for a further result.
			locationClient.stop();
		}

	}

	// 处理location
	public void handleLocation(BDLocation location) {
		AppConstants.defaultLatitude = location.getLatitude();
		AppConstants.defaultLongitude = location.getLongitude();
		AppConstants.defaultCity = location.getCity();
		List<Poi> poi = location.getPoiList();
		if (poi != null) {
			// Takes the first POI with a non-empty name. If the list is null or no name qualifies,
			// defaultAddress keeps its earlier value, and that value is still saved below with the
			// new city and coordinates.
			for (Poi poiName : poi) {
				if (poiName.getName() != null && poiName.getName().length() != 0) {
					AppConstants.defaultAddress = poiName.getName();
					break;
				}
			}
		}
		AppPrefs util = AppPrefs.getInstance();
		util.setAddress(AppConstants.defaultAddress);
		util.setCity(AppConstants.defaultCity);
		// Coordinates are saved via String.valueOf, e.g. 30.25 becomes "30.25".
		util.setLat(String.valueOf(AppConstants.defaultLatitude));
		util.setLon(String.valueOf(AppConstants.defaultLongitude));
	}
}
