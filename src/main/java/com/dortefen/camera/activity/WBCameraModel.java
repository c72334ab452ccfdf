/*
 * Chooses a PhotoModule variant from what the device supports and forwards camera actions and
 * activity lifecycle calls to it, using the shared PhoneProperty singleton for those checks.
 * startCameraDemons reads the saved start flag and either hands over to SystemCamera or
 * initializes CameraStatus with this model's handler. initCameraModule must run before
 * switchCamera, setCurrentFilter, onPause or onResume, which use mCurrentModule without a null
 * check.
 */
package com.dortefen.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dortefen.api.camera.IWBCameraPresenter;
import com.dortefen.api.camera.WBCameraPresenter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.camera.CameraStatus;
import com.dortefen.camera.DeviceMatchParse;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.camera.PhotoModule;
import com.dortefen.camera.PhotoModule2_3;
import com.dortefen.camera.PhotoModule4_0;
import com.dortefen.camera.PhotoModule_DegradeTo23Focus;
import com.dortefen.camera.PhotoModule_S3Focus;
import com.dortefen.camera.Storage;
import com.dortefen.camera.SystemCamera;
import com.dortefen.camera.common.ApiHelper;
import com.dortefen.common.LogUtil;

public class WBCameraModel {

	public static final int LIGHTCYCLE_MODULE_INDEX = 3;
	public static final int PANORAMA_MODULE_INDEX = 2;
	public static final int VIDEO_MODULE_INDEX = 1;
	public static final int PHOTO_MODULE_INDEX = 0;
	
	public PhotoModule mCurrentModule;
	private IWBCameraPresenter presenter;
	private Handler handler = new Handler();
	/**
	 * Only PHOTO_MODULE_INDEX is assigned here, so the VIDEO_MODULE_INDEX branch in
	 * viewLastPicture depends on no other assignment.
	 */
	private int currentModuleIndex;
	/**
	 * onPause, onResume, onStop and onDestory forward to the module only while this is false.
	 */
	private boolean cameraModuleSkipped;
	/**
	 * Debounces switchCamera: with taps 200 ms apart, the second is ignored because the flag is
	 * restored only 500 ms after the first; onResume also restores it.
	 */
	boolean cameraSwitchable = true;

	public void initCameraModule(Intent intent, WBCameraPresenter presenter,
			Activity activity) {
		String action = intent.getAction();
		this.presenter = presenter;
		if (PhoneProperty.instance().isUseSystemCamera()) {
			cameraModuleSkipped = false;
			LogUtil.d(this, "not first startup");
		} else if ("android.media.action.IMAGE_CAPTURE".equals(action)
				|| "android.media.action.IMAGE_CAPTURE_SECURE"
						.equals(action)) {
			cameraModuleSkipped = false;
		} else if (ApiHelper.HAS_SURFACE_TEXTURE
				|| Storage.getAvailableSpace() != -1L) {
			cameraModuleSkipped = false;
		}
		// With SurfaceTexture, the S3 focus variant wins over the degrade-to-2.3 variant, and
		// PhotoModule4_0 is the default; without it, PhotoModule2_3 is used.
		if (ApiHelper.HAS_SURFACE_TEXTURE) {
			if (PhoneProperty.instance().isS3Focus()) {
				mCurrentModule = new PhotoModule_S3Focus();
			} else if (PhoneProperty.instance().isDegradeTo23Focus()) {
				mCurrentModule = new PhotoModule_DegradeTo23Focus();
			} else {
				mCurrentModule = new PhotoModule4_0();
			}
		} else {
			mCurrentModule = new PhotoModule2_3();
		}
		currentModuleIndex = PHOTO_MODULE_INDEX;
		mCurrentModule.setIWBCamera(this.presenter, activity);

	}

	public PhotoModule getCurrentModule() {
		return mCurrentModule;
	}

	public void takePicture() {
	}

	public void switchCamera() {
		if (cameraSwitchable) {
			cameraSwitchable = false;
			// The Handler was created with the model, so it binds to that thread's looper and the
			// reset runs there.
			handler.postDelayed(new Runnable() {
				public void run() {
					cameraSwitchable = true;
				}
			}, 500L);
			mCurrentModule.onSwitchCamera(true);
		}
	}

	public void viewLastPicture() {

		// Leaves early while the photo module is busy, or in video mode when SurfaceView video is
		// used.
		if ((currentModuleIndex == PHOTO_MODULE_INDEX && !mCurrentModule
				.isCameraIdle())
				|| (currentModuleIndex == VIDEO_MODULE_INDEX
						&& ApiHelper.HAS_SURFACE_TEXTURE && PhoneProperty
							.instance().isUseSurfaceViewVideo())) {
			return;
		}

	}

	public void doSelectFlashMode() {
	}

	public void setCurrentFilter(BaseFilterDes baseFilterDes) {
		mCurrentModule.setCurrentFilter(baseFilterDes);
	}

	public boolean startCameraDemons(Activity activity) {
		// On a device still being adapted that is not yet set to the system camera, the redirect
		// check is skipped.
		if (PhoneProperty.instance().isAdaptive()
				&& !PhoneProperty.instance().isUseSystemCamera()) {
			// 适配中且未使用系统相机时直接初始化
		} else {
			SharedPreferences preferences = activity.getSharedPreferences(
					DeviceMatchParse.DEVICECONFIG_PREFERENCE, Activity.MODE_PRIVATE);

			final int cameraStartFlag = preferences.getInt(
					DeviceMatchParse.CAMERA_START_FLAG, DeviceMatchParse.CAMERA_NORMAL);
			int finalFlag = cameraStartFlag;
			// A normal flag on a device marked for the system camera is rewritten to
			// CAMERA_SHOW_TIPS, and the local copy follows so the redirect below happens now.
			if (cameraStartFlag == DeviceMatchParse.CAMERA_NORMAL
					&& PhoneProperty.instance().isUseSystemCamera()) {
				DeviceMatchParse.change2SystemCamera(activity,
						DeviceMatchParse.CAMERA_SHOW_TIPS);
				// 适配中没有看完的，自动跳转到系统自带相机
				finalFlag = DeviceMatchParse.CAMERA_SHOW_TIPS;
				
			}

			// Any non-normal flag starts SystemCamera, finishes this activity and returns true so
			// the caller stops its own setup.
			if (finalFlag != DeviceMatchParse.CAMERA_NORMAL) {
				Intent intent = new Intent(activity, SystemCamera.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.finish();
				return true;
			}
		}		
		
		// CameraStatus is set up only on the non-redirect path, which returns false.
		CameraStatus.init(activity, handler);
		CameraStatus.instance().ensureInit();
		return false;
	}

	public void onPause() {
		if (!cameraModuleSkipped) {
			mCurrentModule.onPauseBeforeSuper();
			mCurrentModule.onPauseAfterSuper();
		}
	}
	
	public void onResume() {
		cameraSwitchable = true;
		if (!cameraModuleSkipped) {
			// Exceptions from the module's resume steps are printed and not passed to the caller.
			try{
				mCurrentModule.onResumeBeforeSuper();
				mCurrentModule.onResumeAfterSuper();
			}catch(Exception e){
				e.printStackTrace();
			}	
		}
	}
	
	public void onStop(){
		if (!cameraModuleSkipped) {
			if (mCurrentModule != null)
				mCurrentModule.onStop();
		}
	}
	
	public void onDestory(){
		if (!cameraModuleSkipped) {
			if (mCurrentModule != null)
				mCurrentModule.onDestroy();
		}
	}

}
