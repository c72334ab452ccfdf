/*
 * Full-screen camera screen that acts as the view half of a WBCameraPresenter. The activity builds
 * and shows the widgets, and it forwards lifecycle calls, key presses, touches and preview size
 * changes to the presenter, which drives the camera module. The presenter calls back through the
 * IWBCameraView methods to show or hide bars, set up flash modes, show a captured picture, open
 * the editor or finish. The main-thread handler and a delayed task let other code change screen
 * brightness and the top bar background. On each preview size change, onSizeChanged sizes and
 * colours the top and bottom bars around the preview, then reports the result back to the
 * presenter.
 */
package com.dortefen.wbsdkwrapper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera.Parameters;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.api.camera.IWBCameraView;
import com.dortefen.api.camera.WBCameraPresenter;
import com.dortefen.camera.BottomBarWrap;
import com.dortefen.camera.CameraHolder;
import com.dortefen.camera.CameraModule;
import com.dortefen.camera.CameraStatusService;
import com.dortefen.camera.DeviceMatchParse;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.camera.PhotoModule;
import com.dortefen.camera.PreviewFrameLayout;
import com.dortefen.camera.Setting;
import com.dortefen.camera.SoundController;
import com.dortefen.camera.Util;
import com.dortefen.camera.common.ApiHelper;
import com.dortefen.camera.ui.RotateImageView;
import com.dortefen.camera.ui.RoundProgressBar;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.LogUtil;
import com.dortefen.wbsdkwrapper.ui.CameraFilterViewManager;
import com.dortefen.wbsdkwrapper.ui.CameraFilterViewManagerBase;
import com.dortefen.wbsdkwrapper.ui.CameraFlashModeSelectionView;
import com.dortefen.wbsdkwrapper.ui.PicturePreview;

public class WBCameraActivity extends ActivityBase implements IWBCameraView, PreviewFrameLayout.OnSizeChangedListener, RoundProgressBar.Callback {
    private final static String TAG = "WBCameraActivity";
    /**
     * Window brightness forced by setScreenLight, but only when the system brightness mode is
     * automatic; a later step in the same method may overwrite it.
     */
    private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7f;
    /**
     * Flash mode sets handed to the flash selector by initFlashMode: all four modes, the three
     * without torch, or only auto and off.
     */
    private static final String[] FLASH_MODE_LIST = {Parameters.FLASH_MODE_AUTO, Parameters.FLASH_MODE_ON,
        Parameters.FLASH_MODE_OFF, Parameters.FLASH_MODE_TORCH};
    private static final String[] FLASH_MODE_LIST_NO_TORCH = {Parameters.FLASH_MODE_AUTO,
        Parameters.FLASH_MODE_ON, Parameters.FLASH_MODE_OFF};
    private static final String[] FLASH_MODE_LIST_NO_TORCH_ON = {Parameters.FLASH_MODE_AUTO,
        Parameters.FLASH_MODE_OFF};
    private TextView mBottomBack;
    private View mControlsBackground;
    public View mShutterSwitcher;
    private RotateImageView mShutter;
    public CameraFlashModeSelectionView mCameraFlashModeSelectionView;
    private CameraFilterViewManagerBase mCameraFilterViewManager;
    public RotateImageView mCameraSwitch;
    private FrameLayout mFrame;
    private RoundProgressBar mLongPressedProgressBar;
    /**
     * Last rounded device orientation; it stays ORIENTATION_UNKNOWN until the listener gets its
     * first known reading.
     */
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Device orientation plus display rotation, modulo 360; the rotatable widgets are turned by
     * this amount.
     */
    private int mOrientationCompensation = 0;
    private MyOrientationEventListener mOrientationListener;
    private boolean mSupportFrontCamera = true;
    private boolean mFullScreen = true;
    private RelativeLayout mBottomBarContainer = null;
    private View mBottomBar = null;
    private LinearLayout mTopBarContainer = null;
    private PicturePreview mPictureView;
    private Animation mToolbarDisappear;
    private Animation mToolbarAppear;
    private boolean isVideoToCamera = false;
    /**
     * Top bar background resource waiting for mTopBarBGChangeTask; 0 means nothing is pending.
     */
    private int mTopBarBgColorId = 0;
    /**
     * True only while a long press has started the progress bar, so onLongPressedUp ignores
     * releases that never started one.
     */
    private boolean mLongPressed = false;

    /**
     * Read from the launching intent's "gotoEditor" extra only when PhoneProperty reports GLES 2.0
     * as supported; otherwise it stays false for the presenter.
     */
    private boolean gotoEditorAfterPhotoTaken = false;
    /**
     * Built on the thread that constructs the activity, so posted messages run where window and
     * view changes are allowed.
     */
    public Handler mMainHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hands over to the system camera, resets the stored flag, tells
                // CameraStatusService the start timed out, then closes this screen. Exceptions are
                // only printed.
                case 1016:
                    try {
                        DeviceMatchParse.change2SystemCamera(WBCameraActivity.this, DeviceMatchParse.CAMERA_SHOW_TIPS);
                        DeviceMatchParse.resetCameraDemonsUsedFlag(WBCameraActivity.this);
                        Intent appIntent = new Intent(WBCameraActivity.this, CameraStatusService.class);
                        appIntent.putExtra(CameraStatusService.APPSTART_RESULT, CameraStatusService.APPSTART_RESULT_TIMEOUT);
                        WBCameraActivity.this.startService(appIntent);
                        WBCameraActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1018:
                    // msg.obj must be a boxed Float, as changeScreenLight supplies; any other
                    // object makes this cast throw.
                    float light = (Float) msg.obj;
                    setScreenLight(WBCameraActivity.this.getWindow(), WBCameraActivity.this.getContentResolver(), light);

                default:
                    // Do nothing
                    break;
            }
        }
    };
    /**
     * Applies the deferred top bar background stored by changeTopBarBG. It does not re-check
     * whether the bar is visible.
     */
    private Runnable mTopBarBGChangeTask = new Runnable() {

        @Override
        public void run() {
            if (mTopBarBgColorId != 0) {
                mTopBarContainer.setBackgroundResource(mTopBarBgColorId);
            }
        }
    };
    /**
     * Latest ACTION_DOWN event seen by dispatchTouchEvent; cancelActivityTouchHandling copies it
     * to build a cancel event.
     */
    private MotionEvent mDown;

    /**
     * Turns raw sensor angles into a rounded orientation and a compensation for the current
     * display rotation, so the widgets can rotate with the device.
     */
    private class MyOrientationEventListener extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // We keep the last known orientation. So if the user first orient
            // the camera then point the camera to floor or sky, we still have
            // the correct orientation.
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            // The previous value is passed in as well as the new angle, so the rounded result can
            // depend on the last orientation.
            mOrientation = Util.roundOrientation(orientation, mOrientation);
            // When the screen is unlocked, display rotation may change. Always
            // calculate the up-to-date orientationCompensation.
            int orientationCompensation = (mOrientation + Util.getDisplayRotation(WBCameraActivity.this)) % 360;
            // The widgets are rotated only when the compensation really changes, but the presenter
            // below gets every known reading.
            if (mOrientationCompensation != orientationCompensation) {
                mOrientationCompensation = orientationCompensation;
                onViewOrientationChanged(mOrientationCompensation);
            }

            mCameraPresenter.onOrientationChanged(orientation, mOrientationCompensation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent can be missing, so it is checked before the extra is read.
        if (getIntent() != null && !PhoneProperty.instance().isUnsupportGlES20()) {
            gotoEditorAfterPhotoTaken = getIntent().getBooleanExtra("gotoEditor", false);
        }
        mCameraPresenter = new WBCameraPresenter(this, gotoEditorAfterPhotoTaken);
        // The screen is set up only when startCameraDemons returns false. When it returns true, no
        // layout, views, filter tools or camera module are set up here.
        if (!mCameraPresenter.startCameraDemons(this)) {
            // The layout must be inflated before initViews, because every findViewById there needs
            // it; mFrame must be found before the touch_tip progress bar is looked up inside it.
            setContentView(R.layout.camera_main);
            initViews();
            WBFilterManager.initializeTools(getApplicationContext());
            mCameraPresenter.initCameraModule(getIntent());
            // The filter view manager is created after initViews. hideSwitcher, showSwitcher,
            // enableView, onBackPressed and dispatchTouchEvent use it without a null check.
            mCameraFilterViewManager = new CameraFilterViewManager(this);
            mLongPressedProgressBar = (RoundProgressBar) mFrame.findViewById(R.id.touch_tip);
            mLongPressedProgressBar.setCallback(this);
            // The presenter gets the filter manager and the progress bar only after both exist.
            mCameraPresenter.setInterface(mCameraFilterViewManager, mLongPressedProgressBar);
        }

    }

    @Override
    protected void onDestroy() {
        mCameraPresenter.onDestory();
        super.onDestroy();
    }

    public void initViews() {
        // A PhoneProperty veto turns off the camera switch button even when the device has more
        // than one camera.
        if (!PhoneProperty.instance().isFrontCameraEnabled()) {
            mSupportFrontCamera = false;
        }
        mFrame = (FrameLayout) findViewById(R.id.main_content);
        mControlsBackground = findViewById(R.id.controls);
        mShutterSwitcher = findViewById(R.id.camera_shutter_switcher);

        mShutter = (RotateImageView) findViewById(R.id.shutter_button);
        mShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShutterButtonClick();
            }
        });

        mBottomBar = findViewById(R.id.camera_bottom_bar);
        mBottomBarContainer = (RelativeLayout) findViewById(R.id.bottom_bar_container);

        // Both bars start INVISIBLE; the call to showUI at the end makes them VISIBLE with the
        // enter animation.
        if (mBottomBarContainer != null) {
            mBottomBarContainer.setVisibility(View.INVISIBLE);
        }
        mTopBarContainer = (LinearLayout) findViewById(R.id.top_bar_container);
        if (mTopBarContainer != null) {
            mTopBarContainer.setVisibility(View.INVISIBLE);
        }
        mBottomBack = (TextView) findViewById(R.id.bottom_back);
        mBottomBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCameraSwitch = (RotateImageView) findViewById(R.id.switch_camera_button);
        if (mCameraSwitch != null) {
            mCameraSwitch.setVisibility(View.GONE);
            // The switch button is shown only with more than one camera and front-camera support;
            // showSwitcher uses the same rule.
            if (CameraHolder.instance().getNumberOfCameras() > 1 && mSupportFrontCamera) {
                mCameraSwitch.setVisibility(View.VISIBLE);
            }
            mCameraSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCameraPresenter.switchCamera();
                }
            });
        }
        mCameraFlashModeSelectionView = (CameraFlashModeSelectionView) findViewById(R.id.camera_flash_slection);
        showUI();
    }

    public void onShutterButtonClick() {
        mCameraPresenter.onShutterButtonClick();
    }

    /**
     * The shutter stays visible while both bars are set GONE and then play the exit animation. The
     * animation is loaded once and reused.
     */
    @Override
    public void hideUIAnim() {
        if (mControlsBackground != null) {
            mControlsBackground.setVisibility(View.INVISIBLE);
        }
        if (mShutterSwitcher != null) {
            mShutterSwitcher.setVisibility(View.VISIBLE);
        }
        mShutter.setVisibility(View.VISIBLE);
        if (mToolbarDisappear == null) {
            mToolbarDisappear = AnimationUtils.loadAnimation(this, R.anim.on_screen_hint_exit);
        }
        mTopBarContainer.setVisibility(View.GONE);
        mBottomBarContainer.setVisibility(View.GONE);
        mTopBarContainer.startAnimation(mToolbarDisappear);
        mBottomBarContainer.startAnimation(mToolbarDisappear);
    }

    /**
     * Same as showUI, but it also restores the camera switch, flash selector and filter group.
     */
    @Override
    public void showUIAnim() {
        if (mControlsBackground != null) {
            mControlsBackground.setVisibility(View.VISIBLE);
        }
        if (mShutterSwitcher != null) {
            mShutterSwitcher.setVisibility(View.VISIBLE);
        }
        mShutter.setVisibility(View.VISIBLE);
        showSwitcher();
        doAnimation();
    }

    public void showUI() {
        if (mControlsBackground != null) {
            mControlsBackground.setVisibility(View.VISIBLE);
        }
        if (mShutterSwitcher != null) {
            mShutterSwitcher.setVisibility(View.VISIBLE);
        }
        mShutter.setVisibility(View.VISIBLE);
        doAnimation();
    }

    /**
     * Hides the camera switch, flash selector and filter group but leaves them in the layout, so
     * the bars keep their size.
     */
    public void hideSwitcher() {

        if (mCameraSwitch != null) {
            mCameraSwitch.setVisibility(View.INVISIBLE);
        }
        if (mCameraFlashModeSelectionView != null) {
            mCameraFlashModeSelectionView.setVisibility(View.INVISIBLE);
        }
        mCameraFilterViewManager.setFilterGroupVisibility(View.INVISIBLE);
    }

    @Override
    public void showSwitcher() {
        if (CameraHolder.instance().getNumberOfCameras() > 1 && mSupportFrontCamera && mCameraSwitch != null) {
            mCameraSwitch.setVisibility(View.VISIBLE);
        }
        if (mCameraFlashModeSelectionView != null) {
            mCameraFlashModeSelectionView.setVisibility(View.VISIBLE);
        }
        mCameraFilterViewManager.setFilterGroupVisibility(View.VISIBLE);
    }

    /**
     * Turns the shutter, flash selector, camera switch and filter views on or off together;
     * controls that are missing are skipped.
     */
    private void enableView(boolean enable) {
        if (mShutter != null) {
            mShutter.setEnabled(enable);
        }
        if (mCameraFlashModeSelectionView != null) {
            mCameraFlashModeSelectionView.setEnabled(enable);
        }
        if (mCameraSwitch != null) {
            mCameraSwitch.setEnabled(enable);
        }
        mCameraFilterViewManager.enableFilterView(enable);
    }

    @Override
    public View getMainView() {
        return mFrame;
    }

    /**
     * Does anything only when ApiHelper.HAS_SURFACE_TEXTURE is false. The bars slide in only when
     * the front filter is not closed and isVideoToCamera is set; otherwise they appear without
     * animation.
     */
    @Override
    public void showBarUI() {
        if (!ApiHelper.HAS_SURFACE_TEXTURE) {

            if (!PhoneProperty.instance().isCloseFrontFilter() && isVideoToCamera) {
                showTopAndBottomBar(true);
            } else {
                showTopAndBottomBar(false);
            }
        }
    }

    @Override
    public void initFlashMode() {
        // With the TorchAndOn flag set, the list is chosen by the torch flag: FLASH_MODE_LIST when
        // it is true, FLASH_MODE_LIST_NO_TORCH when it is false. Without that flag, only auto and
        // off are offered.
        if (PhoneProperty.instance().isCloseCameraFlashTorchAndOn()) {
            mCameraFlashModeSelectionView.intial(
                PhoneProperty.instance().isCloseCameraFlashTorch() ? FLASH_MODE_LIST : FLASH_MODE_LIST_NO_TORCH,
                mCameraPresenter.getCameraModule().getParamerers(), true, mCameraPresenter.getCameraModule(),
                mCameraPresenter.getCameraModule().getInitialFlashMode());
        } else {
            mCameraFlashModeSelectionView.intial(FLASH_MODE_LIST_NO_TORCH_ON,
                mCameraPresenter.getCameraModule().getParamerers(), true, mCameraPresenter.getCameraModule(),
                mCameraPresenter.getCameraModule().getInitialFlashMode());
        }
    }

    /**
     * Called by the orientation listener only when the compensation changes. It rotates the
     * shutter, the camera switch and the flash icon that is currently shown.
     */
    public void onViewOrientationChanged(int orientationCompensation) {

        if (mShutter != null) {
            mShutter.setOrientation(orientationCompensation, true);
        }
        if (mCameraSwitch != null) {
            mCameraSwitch.setOrientation(orientationCompensation, true);
        }
        if (mCameraFlashModeSelectionView.getCurrentFlash() != null) {
            mCameraFlashModeSelectionView.getCurrentFlash().setOrientation(orientationCompensation, true);
        }

    }

    @Override
    public void setResultAndFinish(int val) {
        setResultEx(val);
        finish();
    }

    @Override
    public void setResultExAndFinish(int val, Intent intent) {
        setResultEx(val, intent);
        finish();
    }

    /**
     * Builds a fresh editor intent and copies the save URI, the self-photo filter and the
     * camera-to-editor flag from data. If anything throws, such as a null data, the exception is
     * printed and no editor starts.
     */
    @Override
    public void setRequestForEditor(int requestCode, Intent data) {
        try {
            Uri saveUri = (Uri) data.getParcelableExtra("SaveURI");
            String mSelfPhotoFilter = data.getStringExtra("self_photo_filter");
            boolean isFromCameraToEditor = data.getBooleanExtra("from_camera_to_editor", false);
            Intent intent = new Intent(this, WBEditorActivity.class);
            intent.setAction("android.photoeditor");
            intent.putExtra("from_camera_to_editor", isFromCameraToEditor);
            intent.putExtra("SaveURI", saveUri);
            intent.putExtra("self_photo_filter", mSelfPhotoFilter);
            // The caller's request code is reused, so the editor's result comes back through
            // onActivityResult to the presenter.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showPictureView(Bitmap bitmap, byte[] jpeg, Location mLocation) {
        // A ViewStub can be inflated only once, so the inflated preview is kept and reused for
        // later pictures.
        if (mPictureView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.preview_pic_viewstub);
            mPictureView = (PicturePreview) viewStub.inflate();
        }
        mPictureView.showView(bitmap, jpeg, mCameraPresenter, mLocation);
    }

    /**
     * Relies on showPictureView having already inflated mPictureView.
     */
    @Override
    public void showPicAfterStorage(Uri uri, String path) {
        mPictureView.showViewAfterStorage(uri, path);
    }

    /**
     * The paused flag and the orientation listener are switched off before the presenter pauses.
     * The LogUtil calls only time this callback.
     */
    @Override
    public void onPause() {
        LogUtil.initTime();
        LogUtil.updateTime();
        mPaused = true;
        isVideoToCamera = false;
        orientationEventDisable();
        mCameraPresenter.onPause();
        super.onPause();
        LogUtil.printProfile("onPause");
    }

    private void orientationEventDisable() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * The listener is created on the first resume and reused afterwards.
     */
    private void orientationEnable() {
        if (mOrientationListener == null) {
            mOrientationListener = new MyOrientationEventListener(this);
        }
        mOrientationListener.enable();
    }

    /**
     * The paused flag is cleared before anything else, so long-press handling works again once the
     * presenter resumes.
     */
    @Override
    public void onResume() {
        LogUtil.updateTime();
        mPaused = false;
        super.onResume();
        orientationEnable();
        mCameraPresenter.onResume();
        LogUtil.printProfile("onResume");
    }

    @Override
    protected void onStop() {
        LogUtil.updateTime();
        mCameraPresenter.onStop();
        super.onStop();
        LogUtil.printProfile("onStop");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void installIntentFilter() {
        super.installIntentFilter();
        mCameraPresenter.installIntentFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from viewLastImage's gallery pick; a picked image opens the editor.
        // Every other result, including a cancelled pick, goes to the presenter.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            Intent intent = new Intent(this, WBEditorActivity.class);
            intent.setAction("android.photoeditor");
            intent.putExtra("filter_photo_uri", selectedImage);
            startActivity(intent);
        } else {
            mCameraPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back is consumed in order: first an open picture preview quits, then an open filter list
     * closes, then the presenter may handle it. Only if none of these applies does the screen
     * leave.
     */
    @Override
    public void onBackPressed() {
        if (mPictureView != null && mPictureView.isShown()) {
            mPictureView.quit();
        } else if (mCameraFilterViewManager.hiddenFilterBarList()) {
            // do nothing
        } else if (!mCameraPresenter.onBackPressed()) {
            // With SurfaceTexture support the default back handling runs; without it the activity
            // just finishes.
            if (ApiHelper.HAS_SURFACE_TEXTURE) {
                super.onBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the volume and camera keys from reaching the default key handling,
        // so the volume keys do not change the volume.
        boolean handled = true;
        boolean mFirstTimeInitialized = mCameraPresenter.getModuleFirstInitialize();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SoundController.getInstance().volumeDownKeyDown();
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                SoundController.getInstance().volumeUpKeyDown();
                break;

            case KeyEvent.KEYCODE_CAMERA:

                // The shutter fires only after the camera module has finished its first
                // initialization, and only on the first event of a key press, so holding the key
                // does not fire it repeatedly.
                if (mFirstTimeInitialized && event.getRepeatCount() == 0) {
                    onShutterButtonClick();
                }
                break;
            case KeyEvent.KEYCODE_FOCUS:
                if (mFirstTimeInitialized && event.getRepeatCount() == 0) {
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Releasing either volume key fires the shutter, with no check on module initialization. The
     * value returned by getModuleFirstInitialize is not used.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        mCameraPresenter.getModuleFirstInitialize();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                onShutterButtonClick();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                onShutterButtonClick();
                break;
            case KeyEvent.KEYCODE_FOCUS:
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Copies the last down event, marks it as a cancel and sends it to the base dispatcher,
     * skipping the routing in dispatchTouchEvent.
     */
    private void cancelActivityTouchHandling() {
        if (mDown != null) {
            MotionEvent cancel = MotionEvent.obtain(mDown);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        boolean handled;
        // Until the camera startup thread finishes, every touch is consumed and dropped. The cast
        // assumes the presenter's module is a PhotoModule.
        if (!((PhotoModule) mCameraPresenter.getCameraModule()).isCameraStartupThreadCompleted()) {
            handled = true;
        } else {
            if (m.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDown = m;
            }
            // Routing order: a visible picture preview takes every event; next, a visible shutter
            // switcher gets the event if it consumes it; otherwise the filter list is closed and
            // the camera module is tried before the normal view tree.
            if (mPictureView != null && mPictureView.getVisibility() == View.VISIBLE) {
                handled = mPictureView.dispatchTouchEvent(m);
            } else if (mShutterSwitcher != null && mShutterSwitcher.getVisibility() == View.VISIBLE
                && mShutterSwitcher.dispatchTouchEvent(m)) {
                handled = true;

            } else {
                mCameraFilterViewManager.hiddenFilterBarList();
                if (mCameraPresenter.getCameraModule().dispatchTouchEvent(m)) {
                    handled = true;
                } else {
                    handled = super.dispatchTouchEvent(m);
                }
            }
        }
        return handled;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean updateStorageHintOnResume() {

        return false;
    }

    /**
     * Ignored while paused. The progress bar is centred on the touch point, then the presenter
     * starts autofocus and the progress animation runs.
     */
    @Override
    public void onLongPressed(MotionEvent ev) {

        if (!mPaused) {
            int mHeight = getResources().getDimensionPixelSize(R.dimen.progressbar_height);
            int mWidth = getResources().getDimensionPixelSize(R.dimen.progressbar_width);
            mLongPressedProgressBar.setVisibility(View.VISIBLE);
            mCameraPresenter.setShowFocusArea(false);
            // Example: with a 100×100 bar and a touch at (300, 500), x = 250 and y = 450, and the
            // wrapper is scrolled by (-250, -450).
            int x = (int) (ev.getX() - mWidth / 2);
            int y = (int) (ev.getY() - mHeight / 2);
            BottomBarWrap mBarWrap = (BottomBarWrap) findViewById(R.id.progress_bar_wrap);

            // If the wrapper view is missing, the bar is made visible but no animation, focus or
            // mLongPressed flag follows.
            if (mBarWrap != null) {
                mBarWrap.startScroll(0, 0, -x, -y, 0);
                mLongPressedProgressBar.startCartoom(500);
                mCameraPresenter.startAutoFocus();
                mLongPressed = true;
            }
        }
    }

    /**
     * Undoes a started long press: the animation stops, the bar is hidden and the presenter gets
     * the focus view back.
     */
    @Override
    public void onLongPressedUp() {
        if (mLongPressed) {
            mLongPressed = false;
            mLongPressedProgressBar.stopCartoom();
            mLongPressedProgressBar.setVisibility(View.GONE);
            mCameraPresenter.setOutsideEnableFocusView();
        }
    }

    /**
     * Returns 0 before the bar has been laid out, as View.getHeight does.
     */
    @Override
    public int getBottomBarHeight() {
        return mBottomBar.getHeight();
    }

    @Override
    public int getTopBarContainerHeight() {
        return mTopBarContainer.getHeight();
    }

    /**
     * Opens a content picker for images under request code 1, which onActivityResult sends to the
     * editor. If external storage is not mounted, it shows a toast and returns false.
     */
    private boolean viewLastImage() {
        boolean available = true;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(android.content.Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(this, R.string.no_storage_info, Toast.LENGTH_SHORT).show();
            available = false;
        }
        return available;
    }

    /**
     * Makes both bars visible and plays the enter animation on them. The animation is loaded once
     * and reused.
     */
    private void doAnimation() {
        mTopBarContainer.setVisibility(View.VISIBLE);
        mBottomBarContainer.setVisibility(View.VISIBLE);
        if (mToolbarAppear == null) {
            mToolbarAppear = AnimationUtils.loadAnimation(this, R.anim.on_screen_hint_enter);

        }
        mTopBarContainer.startAnimation(mToolbarAppear);
        mBottomBarContainer.startAnimation(mToolbarAppear);
    }

    public CameraModule getCameraModule() {
        return mCameraPresenter.getCameraModule();
    }


    /**
     * If the system brightness mode is automatic, the window is first set to
     * DEFAULT_CAMERA_BRIGHTNESS. The stored screen-brightness setting then decides the final
     * value: the requested light when it is on, or the system brightness scaled to 0–1 when it is
     * off.
     */
    private void setScreenLight(Window win, ContentResolver cr, float light) {

        if (Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            WindowManager.LayoutParams lparams = win.getAttributes();
            lparams.screenBrightness = DEFAULT_CAMERA_BRIGHTNESS;
            win.setAttributes(lparams);
        }
        Boolean mScreenBrightness = (Boolean) Setting.instance().getSettings(Setting.SETTING_SCREEN_BRIGHTNESS);
        WindowManager.LayoutParams lparams = win.getAttributes();
        if (mScreenBrightness)
            lparams.screenBrightness = light;
        else {
            try {
                // The system value runs from 0 to 255, while the window wants 0 to 1; for example
                // 204 / 255 = 0.8. If the setting is missing, the window keeps its earlier value.
                lparams.screenBrightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS) / 255f;
            } catch (Settings.SettingNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        win.setAttributes(lparams);

    }

    /**
     * Posts message 1018 so the window brightness is changed on the handler's thread, even when
     * the caller runs on another thread.
     */
    public void changeScreenLight(float light) {
        mMainHandler.obtainMessage(1018, light).sendToTarget();
    }

    /**
     * Only records the flag; nothing else happens on a change.
     */
    private void onFullScreenChanged(boolean full) {
        if (mFullScreen != full) {
            mFullScreen = full;
        }
    }

    /**
     * Looks the bar containers up again by id. Running animations are cleared first so the
     * slide-in animations start fresh, and the bars end up visible with or without animation.
     */
    private void showTopAndBottomBar(boolean needAnimation) {
        RelativeLayout bottomBarContainer = (RelativeLayout) findViewById(R.id.bottom_bar_container);
        LinearLayout topBarContainer = (LinearLayout) findViewById(R.id.top_bar_container);
        if (needAnimation) {
            bottomBarContainer.clearAnimation();
            topBarContainer.clearAnimation();
            Animation aniBottom = AnimationUtils.loadAnimation(this, R.anim.bottom_bar_up);
            bottomBarContainer.startAnimation(aniBottom);
            Animation anitTop = AnimationUtils.loadAnimation(this, R.anim.top_bar_down);
            topBarContainer.startAnimation(anitTop);
        }

        bottomBarContainer.setVisibility(View.VISIBLE);
        topBarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the long-press progress bar reaches its end; the shutter fires then, so a held
     * long press takes a picture.
     */
    @Override
    public void onProgressEnd() {
        mCameraPresenter.onShutterButtonClick();
    }

    private void setShutterButtonBg(int resId) {
        if (mShutter != null) {
            mShutter.setBackgroundResource(resId);
        }
    }

    /**
     * Sizes and colours the bars around a w×h preview and returns leftCoordinate, which is also
     * passed to the presenter together with widthspace. widthspace is the screen width left beside
     * the preview; when the preview fills the width, the spare height decides the layout.
     */
    @Override
    public int onSizeChanged(int w, int h) {
        int leftCoordinate = 0;
        int screenheight = CommonUtils.getScreenHeight(this);
        int screenwidth = CommonUtils.getScreenWidth(this);
        int minimized = (int) getResources().getDimension(R.dimen.cmaera_bar_min_full_height);
        int maximum = (int) getResources().getDimension(R.dimen.cmaera_bar_max_full_height);
        int widthspace = screenwidth - w;
        // Without both bars there is nothing to size, so the presenter just gets the raw numbers
        // with a leftCoordinate of 0.
        if (mTopBarContainer == null || mBottomBar == null) {
            mCameraPresenter.onSizeChanged(w, h, widthspace, leftCoordinate);
            return leftCoordinate;
        }

        if (mCameraPresenter.isPhotoModule4_0()) {
            // A pending deferred background is cancelled first, so an older colour cannot land
            // after the one chosen now.
            mMainHandler.removeCallbacks(mTopBarBGChangeTask);
            if (widthspace > 0) {
                mTopBarContainer.setBackgroundResource(R.color.camera_top_black_bg_trans);
                // The bottom bar gets the _trans colour only when at least 180dp lies between the
                // shutter's right edge and the preview width; otherwise its background is left
                // unchanged.
                if (w - mShutter.getRight() >= Util.dpToPixel(180)) {
                    updateBottomBarImage(true);
                }
                setTopAndBottomBarHeight(maximum, maximum);
            } else {
                // 水平，没有空间
                mTopBarContainer.setPadding(0, 0, 0, 0);
                if (mBottomBarContainer != null) {
                    mBottomBarContainer.setPadding(0, 0, 0, 0);
                }
                int heightspace = screenheight - h;
                // Half of the spare height, returned and reported as leftCoordinate.
                leftCoordinate = (screenheight - h) / 2;
                float widthHeightPreviewRatio = (float) w / h;
                float widthHeightScreenRatio = (float) screenwidth / screenheight;
                // A preview within 0.05 of the screen's width/height ratio is treated as full
                // screen. Example: a 1080×1920 screen gives 0.5625, while a 1080×1440 preview
                // gives 0.75, so it goes on to the height tiers.
                if (Math.abs(widthHeightScreenRatio - widthHeightPreviewRatio) < 0.05) {
                    mTopBarContainer.setBackgroundResource(R.color.camera_top_black_bg_trans);
                    updateBottomBarImage(true);
                    setTopAndBottomBarHeight(maximum, maximum);
                } else
                if (heightspace >= 2 * maximum) {
                    changeTopBarBG(R.color.camera_filter_top_black_bg);
                    updateBottomBarImage(false);
                    setTopAndBottomBarHeight(maximum, maximum);
                } else if (heightspace >= 2 * minimized) {
                    changeTopBarBG(R.color.camera_filter_top_black_bg);
                    updateBottomBarImage(false);
                    setTopAndBottomBarHeight(heightspace / 2, heightspace / 2);
                } else if (heightspace > 0) {
                    changeTopBarBG(R.color.camera_top_black_bg_trans);
                    updateBottomBarImage(true);
                    setTopAndBottomBarHeight(maximum, maximum);
                } else {
                    mTopBarContainer.setBackgroundResource(R.color.camera_top_black_bg_trans);
                    updateBottomBarImage(true);
                    setTopAndBottomBarHeight(maximum, maximum);
                }

            }
        } else if (mBottomBarContainer != null) {
            // Unlike the 4.0 branch, this one pads both bars by half the spare width on each side,
            // so they line up with the preview. Example: a 1080 screen and a 900 preview give 90
            // px of padding on each side.
            if (widthspace > 0) {
                mTopBarContainer.setPadding(widthspace / 2, 0, widthspace / 2, 0);
                mBottomBarContainer.setPadding(widthspace / 2, 0, widthspace / 2, 0);
                mTopBarContainer.setBackgroundResource(R.color.camera_top_black_bg_trans);
                if (w - mShutter.getRight() >= Util.dpToPixel(180)) {
                    updateBottomBarImage(true);
                }
                setTopAndBottomBarHeight(maximum, maximum);
            } else {
                mTopBarContainer.setPadding(0, 0, 0, 0);
                mBottomBarContainer.setPadding(0, 0, 0, 0);
                int heightspace = screenheight - h;
                leftCoordinate = (screenheight - h) / 2;
                float widthHeightPreviewRatio = (float) w / h;
                float widthHeightScreenRatio = (float) screenwidth / screenheight;
                if (Math.abs(widthHeightScreenRatio - widthHeightPreviewRatio) < 0.05) {
                    mTopBarContainer.setBackgroundResource(R.color.camera_top_black_bg_trans);
                    updateBottomBarImage(true);
                    setTopAndBottomBarHeight(maximum, maximum);
                } else if (heightspace >= 2 * maximum) {
                    mTopBarContainer.setBackgroundResource(R.color.camera_filter_top_black_bg);
                    updateBottomBarImage(false);
                    setTopAndBottomBarHeight(maximum, maximum);
                } else if (heightspace >= 2 * minimized) {
                    mTopBarContainer.setBackgroundResource(R.color.camera_filter_top_black_bg);
                    updateBottomBarImage(false);
                    setTopAndBottomBarHeight(heightspace / 2, heightspace / 2);
                } else if (heightspace >= 4 * minimized / 3) {
                    mTopBarContainer.setBackgroundResource(R.color.camera_filter_top_black_bg);
                    updateBottomBarImage(false);
                    setTopAndBottomBarHeight(minimized, minimized);
                } else if (heightspace > minimized * 0) {
                    mTopBarContainer.setBackgroundResource(R.color.camera_top_black_bg_trans);
                    updateBottomBarImage(true);
                    setTopAndBottomBarHeight(minimized, minimized);
                    leftCoordinate = 0;
                } else {
                    mTopBarContainer.setBackgroundResource(R.color.camera_top_black_bg_trans);
                    updateBottomBarImage(true);
                    setTopAndBottomBarHeight(maximum, maximum);
                }
            }
        } else {
            mCameraPresenter.onSizeChanged(w, h, widthspace, leftCoordinate);
            return leftCoordinate;
        }
        // Reached only after one of the two sizing branches has run.
        onFullScreenChanged(true);
        mCameraPresenter.onSizeChanged(w, h, widthspace, leftCoordinate);
        return leftCoordinate;
    }

    /**
     * A visible top bar is recoloured at once. A hidden one stores the colour and applies it 1000
     * ms later; each call replaces any task still pending.
     */
    private void changeTopBarBG(final int color) {
        if (mTopBarContainer.getVisibility() == View.VISIBLE) {
            mTopBarContainer.setBackgroundResource(color);
        } else {
            mMainHandler.removeCallbacks(mTopBarBGChangeTask);
            mTopBarBgColorId = color;
            mMainHandler.postDelayed(mTopBarBGChangeTask, 1000);
        }
    }

    /**
     * The bottom height goes to the inner bottom bar, not to its container.
     */
    private void setTopAndBottomBarHeight(int topHeight, int bottomHeight) {
        ViewGroup.LayoutParams lp = mTopBarContainer.getLayoutParams();
        lp.height = topHeight;
        mTopBarContainer.setLayoutParams(lp);
        lp = mBottomBar.getLayoutParams();
        lp.height = bottomHeight;
        mBottomBar.setLayoutParams(lp);
    }

    /**
     * true selects the camera_bootom_wuba_bg_trans colour, false the camera_bottom_wuba_bg colour.
     */
    private void updateBottomBarImage(boolean init) {
        if (mBottomBar != null) {
            mBottomBar.setBackgroundResource(init ? R.color.camera_bootom_wuba_bg_trans : R.color.camera_bottom_wuba_bg);
        }
    }

    @Override
    public Activity getCameraActivity() {
        return this;
    }

}
