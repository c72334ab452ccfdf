/*
 * Sits between the camera screen and a WBCameraModel. Screen actions and lifecycle events go down
 * to the model or its current CameraModule, and the module's IWBCameraPresenter callbacks come
 * back up and are forwarded to the camera view, the filter view or the progress bar. The
 * constructor sets the view and creates the model. setInterface must be called before any filter
 * or progress callback, because those dereference their interfaces without a null check.
 * initCameraModule must run before the methods that reach the current module, since most of them
 * use it directly. View callbacks are skipped while the view is null, and the height queries
 * return 0 then.
 */
package com.dortefen.api.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.MotionEvent;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.camera.CameraModule;
import com.dortefen.camera.PhotoModule2_3;
import com.dortefen.camera.activity.WBCameraModel;
import com.dortefen.camera.ui.FocusRenderer;

public class WBCameraPresenter implements IWBCameraPresenter {

    IWBCameraView mICameraView;
    IWBCameraFilterView mIFilterView;
    /**
     * Set only through setInterface; stays null until then.
     */
    IWBCameraProgressBar mIProgressBar;

    WBCameraModel mCameraModel;
    /**
     * Handed to the module's init as its third argument.
     */
    private boolean mGotoEditor;

    public WBCameraPresenter(IWBCameraView cameraView, boolean gotoEditor) {
        mICameraView = cameraView;
        mCameraModel = new WBCameraModel();
        mGotoEditor = gotoEditor;
    }

    public void setInterface(IWBCameraFilterView filterView, IWBCameraProgressBar progress){
        mIFilterView = filterView;
        mIProgressBar = progress;
    }

    /**
     * The model builds the current module with this presenter as callback target and the view's
     * activity; the module is then initialised on the view's main view.
     */
    public void initCameraModule(Intent intent) {
        mCameraModel.initCameraModule(intent, this, this.mICameraView.getCameraActivity());
        mCameraModel.getCurrentModule().init(this.mICameraView.getMainView(), true, mGotoEditor);
    }

    public CameraModule getCameraModule() {
        return mCameraModel.getCurrentModule();
    }

    public void takePicture() {
        mCameraModel.takePicture();
    }

    public void switchCamera() {
        mCameraModel.switchCamera();
    }

    public void viewLastPicture() {
        mCameraModel.viewLastPicture();
    }

    public void doSelectFlashMode() {
        mCameraModel.doSelectFlashMode();
    }

    /**
     * Returns the model's answer unchanged.
     */
    public boolean startCameraDemons(Activity activity) {
        return mCameraModel.startCameraDemons(activity);
    }

    public void onOrientationChanged(int orientation, int orientationCompensation) {
        mCameraModel.getCurrentModule().onOrientationChanged(orientation, orientationCompensation);
    }

    public void onConfigurationChanged(Configuration config) {
        mCameraModel.getCurrentModule().onConfigurationChanged(config);
    }

    public void installIntentFilter() {
        mCameraModel.getCurrentModule().installIntentFilter();
    }

    /**
     * Returns true once the current module exists.
     */
    public boolean isCameraStartupThreadCompleted() {
        return mCameraModel.getCurrentModule() != null;
    }

    public void onShutterButtonClick() {
        mCameraModel.getCurrentModule().onShutterButtonClick();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCameraModel.getCurrentModule().onActivityResult(requestCode, resultCode, data);
    }

    public boolean onBackPressed() {
        return mCameraModel.getCurrentModule().onBackPressed();
    }

    public void onPause() {
        mCameraModel.onPause();
    }

    public void onResume() {
        mCameraModel.onResume();
    }

    public void onStop() {
        mCameraModel.onStop();
    }

    public void onDestory() {
        mCameraModel.onDestory();
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        mCameraModel.getCurrentModule().onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Also true before any module exists; false only when the current module is a PhotoModule2_3.
     */
    public boolean isPhotoModule4_0() {
        return mCameraModel.getCurrentModule() == null || !(mCameraModel.getCurrentModule() instanceof PhotoModule2_3);
    }

    public void startAutoFocus() {
        mCameraModel.getCurrentModule().startAutoFocus();
    }

    public void setShowFocusArea(boolean show) {
    }

    public void setOutsideEnableFocusView() {
        // Enables the focus view in the long-press capture mode defined by FocusRenderer.
        mCameraModel.getCurrentModule().setOutsideEnableFocusView(FocusRenderer.CAMERA_CAPTURE_LONGPRESS);
    }

    public boolean getModuleFirstInitialize() {
        return mCameraModel.getCurrentModule().getFirstTimeInitialized();
    }

    @Override
    public void initLongProgressBar() {
        // Throws if setInterface has not supplied a progress bar yet.
        mIProgressBar.initLongProgressBar();
    }

    @Override
    public void setLongProgressBarVisible(int visibility) {
        mIProgressBar.setLongProgressBarVisible(visibility);
    }

    @Override
    public void onLongPressed(MotionEvent m) {
        if(mICameraView != null) {
            mICameraView.onLongPressed(m);
        }
    }

    @Override
    public void onLongPressedUp() {
        if(mICameraView != null) {
            mICameraView.onLongPressedUp();
        }
    }

    @Override
    public void resetFilter() {
        // Same requirement: mIFilterView comes only from setInterface.
        mIFilterView.resetFilter();
    }

    @Override
    public void initFilter() {
        mIFilterView.initializeFilterListBar();
    }
    @Override
    public void showBarUI() {
        if(mICameraView != null) {
            mICameraView.showBarUI();
        }
    }

    @Override
    public void showUIAnimOnSwitchCamera() {
        if(mICameraView != null) {
            mICameraView.showUIAnim();
        }
    }

    @Override
    public void hideUIAnimOnSwitchCamera() {
        if(mICameraView != null) {
            mICameraView.hideUIAnim();
        }
    }

    @Override
    public void showSwitcher() {
        if(mICameraView != null) {
            mICameraView.showSwitcher();
        }
    }

    @Override
    public int getBottomBarHeight() {
        // A null view reports height 0, so layout maths done before the view is attached sees no
        // bar.
        return mICameraView == null ? 0 : mICameraView.getBottomBarHeight();
    }

    @Override
    public int getTopBarContainerHeight() {
        return mICameraView == null ? 0 : mICameraView.getTopBarContainerHeight();
    }

    @Override
    public void initFlash() {
        if(mICameraView != null) {
            mICameraView.initFlashMode();
        }
    }


    @Override
    public void setResultAndFinish(int ret) {
        if(mICameraView != null) {
            mICameraView.setResultAndFinish(ret);
        }
    }

    @Override
    public void setResultExAndFinish(int ret, Intent data) {
        if(mICameraView != null) {
            mICameraView.setResultExAndFinish(ret, data);
        }
    }

    @Override
    public void setRequestForEditor(int ret, Intent data) {
        if(mICameraView != null) {
            mICameraView.setRequestForEditor(ret, data);
        }
    }



    @Override
    public void updateStorageSpaceAndHint() {
        if(mICameraView != null) {
            mICameraView.updateStorageSpaceAndHint();
        }
    }

    @Override
    public void showPictureView(Bitmap bitmap, byte[] jpegData, Location loc) {
        if(mICameraView != null) {
            mICameraView.showPictureView(bitmap, jpegData, loc);
        }

    }

    @Override
    public void finishAfterStoragePic(Uri uri, String filePath) {
        if(mICameraView != null) {
            // The interface name differs: the view's showPicAfterStorage does the display.
            mICameraView.showPicAfterStorage(uri, filePath);
        }
    }

    public void saveBitmap(Bitmap bitmap, byte[] jpegData, Location loc) {
        mCameraModel.getCurrentModule().saveBitmap(bitmap, jpegData, loc);
    }

    public void goBackPreview() {
        mCameraModel.getCurrentModule().goBackPreview();
    }

    @Override
    public void onFilterChanged(BaseFilterDes bfd) {
        // The new flag is cleared before the module check, so a selection marks the filter as seen
        // even when no module exists yet.
        if(bfd.isNew()) {
            bfd.setNew(false);
        }
        // Without a module the chosen filter is not kept anywhere in this class and is lost.
        if(getCameraModule() != null) {
            // 设置滤镜index
            getCameraModule().setCurrentFilter(bfd);
            // Order matters: the module records the filter first, then refreshes from it, then is
            // told to use the original camera.
            updateCurrentFilter();
            setModuleUseOriginalCamera();
        }
    }

    /**
     * Assumes a current module exists; onFilterChanged checks this before calling.
     */
    public void updateCurrentFilter() {
        mCameraModel.getCurrentModule().updateCurrentFilter();
    }

    public void setModuleUseOriginalCamera() {
        mCameraModel.getCurrentModule().setUseOriginalCamera();
    }
}
