/*
 * Declares what a camera screen module must provide to its host: lifecycle hooks, configuration
 * and orientation changes, shutter, back, tap and touch input, camera switching, storage and idle
 * queries, and filter selection.
 */
package com.dortefen.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.api.camera.IWBCameraPresenter;
import com.dortefen.api.filter.BaseFilterDes;

/**
 * Extending CameraPreference.OnPreferenceChangedListener means every implementation must also
 * supply that listener's methods, so a module can be registered for preference changes.
 */
public interface CameraModule extends CameraPreference.OnPreferenceChangedListener {

    public void init(View root, boolean onCreate, boolean editor);

    /**
     * Resume and pause each come as a pair of hooks rather than one callback.
     */
    public void onResumeBeforeSuper();

    public void onResumeAfterSuper();

    public void onPauseBeforeSuper();

    public void onPauseAfterSuper();

    public void onStop();

    public void onDestroy();

    public void onConfigurationChanged(Configuration config);

    public void onOrientationChanged(int orientation, int orientationCompensation);

    public void onShutterButtonClick();

    public boolean onBackPressed();

    public void onSingleTapUp(View view, int x, int y);

    public void setIWBCamera(IWBCameraPresenter presenter, Activity activity);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onSwitchCamera(boolean isFront);

    public boolean updateStorageHintOnResume();

    public void installIntentFilter();

    public boolean isCameraIdle();

    public Camera.Parameters getParamerers();

    public String getInitialFlashMode();

    public void setCurrentFilter(BaseFilterDes filter);

    /**
     * Returns a boolean alongside taking the raw MotionEvent.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent);
}
