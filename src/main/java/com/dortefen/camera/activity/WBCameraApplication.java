/*
 * Sets up app-wide state when the process starts. It loads the device configuration from
 * preferences when the saved copy matches the current app version, and re-parses the device
 * otherwise. It loads the native filter library, and if that fails it marks the device to use the
 * system camera and to skip GLES 2.0. It then initializes the shared camera and gallery helpers.
 */
package com.dortefen.camera.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dortefen.camera.DeviceMatchParse;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.camera.Setting;
import com.dortefen.camera.Util;
import com.dortefen.camera.common.Utils;
import com.dortefen.camera.util.GalleryUtils;
import com.dortefen.common.LogUtil;

public class WBCameraApplication extends Application {
	@Override
	public void onCreate() {
		LogUtil.initTime();
		super.onCreate();
		Utils.mContext = this; 
		LogUtil.d("DeviceMatchParse", "start");
		SharedPreferences sharedPreferences = getSharedPreferences("deviceConfig_Preference", MODE_PRIVATE);
		// Comparing from the literal handles a missing key, whose default of "" leaves the flag
		// off.
		if("true".equals(sharedPreferences.getString("notUseSurfaceTexture", ""))){
			PhoneProperty.instance().setNotUseSurfaceTexture(true);
		}
		// The stored config is reused only if it was saved and its "app_version_new" (default
		// "1.0") equals the running version name; after an app update it is parsed again.
		if(sharedPreferences.getBoolean("deviceconfig_saved", false) 
				&& (sharedPreferences.getString("app_version_new", "1.0").equals(DeviceMatchParse.getAppVersionName(this)))){
			DeviceMatchParse.sharedPreferencesParse(getApplicationContext());
			LogUtil.d("DeviceMatchParse", "*************second");
		}else{
			DeviceMatchParse.deviceMatchParse(getApplicationContext());
			LogUtil.d("DeviceMatchParse", "************first");
		}
		try {
			System.loadLibrary("wb_filter_sdk");
		} catch (final UnsatisfiedLinkError e) {
			PhoneProperty.instance().setUseSystemCamera(true);
			PhoneProperty.instance().setUnsupportGLES20(true);
		}
		Setting.mContext = this;
		Util.initialize(this);
		preloadAsyncTaskClass();
		GalleryUtils.initialize(this);
		LogUtil.printProfile("Application onCreate");
	}
	
	public Context getAndroidContext() {
        return this;
    }
	
	private void preloadAsyncTaskClass() {
        try {
            // Forces AsyncTask's class to load and initialize here, on the thread running
            // onCreate, before other code first uses it; a missing class is ignored.
            Class.forName(AsyncTask.class.getName());
        } catch (ClassNotFoundException e) {
        }
    }

}
