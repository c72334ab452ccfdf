/*
 * Holds process-wide mutable statics: screen size, type and state codes, default and current
 * location, tab indexes, app state and the external-storage folders the app writes to. init must
 * run with a Context before the screen sizes are read; it measures the display first and then
 * creates the folders. The nested StoragePaths builds its path strings once, the first time it is
 * touched.
 */
package com.zalratec.finding;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

/**
 * 
 * 应用常量
 * 
 */
public class AppConstants {

	// 应用程序屏幕宽度、高度
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Copies of screenWidth and screenHeight, written together with them in initScreenSize.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;

	// 类型常量
	public static int typeA = 0;
	public static int typeB = 1;
	public static int typeC = 2;
	public static int typeD = 3;
	public static int typeE = 4;

	// 状态常量
	public static int stateA = 0;
	public static int stateB = 1;
	public static int stateC = 2;
	public static int stateD = 3;
	public static int stateE = 0;
	
	/**
	 * 应用默认经纬度
	 */
	public static double defaultLatitude = 39.915112;
	public static double defaultLongitude = 116.403955;
	public static String defaultCode = "8";
	public static String defaultCount = "1000";
	public static String defaultCity = "北京";
	public static String defaultAddress = "天安门";
	public static int defaultPageSize = 20;
	public static int defaultZoom = 11;
	// 地图请求的默认比例
	public static String defaultMapScale = String.valueOf(defaultZoom);

	// 当前定位, 定位成功后更新
	public static double latitude;
	public static double longitude;
	public static String city;
	public static String address;

	// 手机号长度
	public static int phoneLength = 11;

	// 主页页面下标: 首页, 我帮, 订单, 我
	public static int homeTabIndex = 0;
	public static int demandTabIndex = 1;
	public static int orderTabIndex = 2;
	public static int homeCenterTabIndex = 3;
	// 需要登录才能进入的页面
	public static int loginRequiredTabIndex = orderTabIndex;
	// 底部 tab 下标, 中间的 "+" 占一个位置
	public static int postTabIndex = 2;
	/**
	 * These bottom-bar indexes differ from the page indexes above: the message tab is 3 here while
	 * homeCenterTabIndex is also 3 but names a page.
	 */
	public static int messageTabIndex = 3;
	public static int personalTabIndex = 4;
	// 当前显示的页面下标
	public static int currentPage = 0;

	// 应用状态
	public static int appStateReady = 1;
	public static int appState = appStateReady;
	public static int foregroundStatus = 1;
	public static int currentStatus = 0;

	/**
	 * Order matters only in that both must run before anything reads the screen size or writes to
	 * the folders.
	 */
	public static void init(Context context) {
		initScreenSize(context);
		initDirs();
	}

	public static void initScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// A zero reading falls back to 480 by 800, so code that divides or lays out by these sizes
		// does not get 0.
		if (screenWidth == 0)
			screenWidth = 480;
		if (screenHeight == 0)
			screenHeight = 800;
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		Log.e("AppConstants", "screenWidth:" + screenWidth + ";screenHeight:" + screenHeight + ";density:" + dm.density + ";densitpi:"
				+ dm.densityDpi);
	}

	public static void initDirs() {
		ensureDir(StoragePaths.tempDir);
		ensureDir(StoragePaths.cacheDir);
		ensureDir(StoragePaths.downloadDir);
		ensureDir(StoragePaths.imageDir);
	}

	/**
	 * mkdirs also creates missing parent folders; its boolean result is ignored, so an existing
	 * folder and a failed create both return quietly, and any thrown exception is printed rather
	 * than passed on.
	 */
	public static void ensureDir(String dirName) {
		try {
			File dir = new File(dirName);
			dir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class StoragePaths {
		/**
		 * Read when StoragePaths first loads; every other path is built from it, and imageDir sits
		 * directly under this root rather than inside the BangBang folder.
		 */
		public static String externalRoot = Environment.getExternalStorageDirectory().toString();
		public static final String bangBangDir = externalRoot + File.separator + "BangBang" + File.separator;
		public static final String tempDir = bangBangDir + "temp" + File.separator;
		public static final String cacheDir = bangBangDir + "cache" + File.separator;
		public static final String downloadDir = bangBangDir + "download" + File.separator;
		public static final String imageDir = externalRoot + File.separator + "image" + File.separator;
	}
}
