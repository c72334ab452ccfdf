/*
 * Tracks a tap-to-focus and autofocus state machine for an Android Camera preview, and decides
 * when a capture may run. Taps are turned into focus, metering or touch rectangles: inverted
 * preview matrices map them to driver coordinates. The listener pushes the resulting parameters
 * and starts or cancels focus. Autofocus results come back through onAutoFocus and drive
 * focusState, the FocusRenderer indicator, sounds and a deferred capture. Delayed work runs on a
 * main-looper Handler, which resets touch focus after a delay, defers fast focus results,
 * re-centres the focus UI and unblocks focus. setFocusRenderer and setPreviewSize must both run
 * before most methods act, since they gate on focusReady.
 */
package com.dortefen.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dortefen.camera.common.ApiHelper;
import com.dortefen.camera.ui.FocusIndicator;
import com.dortefen.camera.ui.FocusRenderer;
import com.dortefen.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FocusOverlayManager {
    /**
     * Delay in milliseconds before a finished touch focus is reset through a RESET_TOUCH_FOCUS
     * message; the value comes from the device profile.
     */
    static final int focusRecoverDelay = PhoneProperty.instance().getFocusRecoverTime();
    /**
     * Message codes handled by MainHandler; RESET_TOUCH_FOCUS is also removed in many places so
     * that a pending reset cannot clear a newer touch area.
     */
    private static final int RESET_TOUCH_FOCUS = 0;
    private static final int SET_CAMERA_STATE_IDLE = 1;
    private static final int SET_FOCUS_UI_CENTER = 2;
    private static final int SET_FOCUS_UI_HANDLER = 3;
    /**
     * Passed as the delay to startAutoFocus when a capture needs focus at once; the listener
     * decides what a negative delay means.
     */
    public static final int IMMEDIATELY_FOCUS = -1;
    /**
     * Built on the context's main looper, so every delayed message and posted Runnable runs on the
     * UI thread.
     */
    Handler mHandler;

    private FocusRenderer focusRenderer;

    /**
     * Focus state machine: IDLE moves to FOCUSING in autoFocus, FOCUSING moves to SUCCESS or FAIL
     * in onFocusFinished, and a successful capture returns it to IDLE.
     */
    private static final int STATE_IDLE = 0;
    // Focus is in progress.
    private static final int STATE_FOCUSING = 1;
    // Focus is in progress; the picture is taken once it finishes.
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;
    /**
     * Read by doSnap, onSingleTapUp, the shutter methods and updateFocusUI; the MainHandler
     * callbacks also change it.
     */
    private int focusState = STATE_IDLE;

    private Context mContext;
    private String currentFocusMode;
    private ComboPreferences preferences;
    private String[] focusModes;

    private View focusView;

    private int mDisplayOrientation;
    private int mPreviewWidth;
    private int mPreviewHeight;

    /**
     * Holds the inverse of the driver-to-view matrix from Util.prepareMatrix; it stays identity
     * until a non-zero preview size is set.
     */
    private Matrix mMatrix;

    /**
     * Used for taps when focus areas are unsupported; focusAreas is used otherwise, and a non-null
     * value of either makes getFocusMode force auto focus.
     */
    Rect touchFocusRect;
    /**
     * Holds one Camera.Area whose rect is rewritten in place on each tap; set to null by
     * resetTouchFocus.
     */
    List<Object> focusAreas;
    private List<Object> meteringAreas;
    /**
     * Gates UI and tap handling; set by setFocusRenderer and by updateMatrix once the preview size
     * is known.
     */
    private boolean focusReady;
    private String overriddenFocusMode;

    private boolean mMirror;
    private Parameters mParameters;
    /**
     * While true, a capture in continuous-focus mode still runs one focus pass first; captureImage
     * clears it after the first successful capture.
     */
    public boolean mFirstSnap;
    private boolean mAutoFocusSupported;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    /**
     * One-shot flag consumed by applyCenterFocusUI, which always resets it to false.
     */
    private boolean autoFocusCentered = false;
    /**
     * Set through setTouchFoucus; when true, resetTouchFocusStatus restarts autofocus and clears
     * it.
     */
    private boolean touchFocusPending = false;
    private boolean shutterFocusEnabled;
    private boolean shutterFocusActive;
    /**
     * When false, updateFocusUI plays no focus sounds; setCameraCenter cancels focus when it
     * becomes false.
     */
    private boolean cameraCentered = true;
    /**
     * Throttle for onAutoFocusMoving: the focusing indicator is shown at most once per 800 ms
     * window, and the scheduled flag stops Runnables from stacking.
     */
    boolean movingUIAllowed = true;
    boolean movingUIScheduled = false;
    private int viewWidth;

    private int viewHeight;

    Listener listener;
    public long mAutoFocusTime;// 当前点击自动聚焦的时间
    /**
     * Set only by autoFocus(); onAutoFocus measures elapsed time from it, so a focus run started
     * through listener.startAutoFocus is timed from the last autoFocus() call.
     */
    private long autoFocusStartTime;
    /**
     * Callbacks into the camera owner: they run or cancel focus, push focus parameters, take the
     * picture and adjust the UI when focus state changes.
     */
    public interface Listener {
        void autoFocus();

        void cancelAutoFocus();

        boolean capture();

        void setFocusParameters();

        void startAutoFocus(int delay);

        boolean isFrontCamera();

        boolean isSupportContinousFocus();

        void setCameraStateIdle();

        void endLoadingAnimation();

        void centerFocusUI();

        void resetToIdle();

        void resetTouchFocusStatusEnd();
    }

    public FocusOverlayManager(ComboPreferences preferences,
            String[] defaultFocusModes, Parameters parameters,
            Listener listener, boolean mirror, Context context) {
        // The handler and matrix must exist, and the listener must be stored, before setParameters
        // and setMirror run, because setParameters calls listener.isFrontCamera and setMirror
        // calls updateMatrix.
        mContext = context;
        mHandler = new MainHandler(mContext.getMainLooper());
        mMatrix = new Matrix();
        this.preferences = preferences;
        focusModes = defaultFocusModes;
        this.listener = listener;
        setParameters(parameters);
        setMirror(mirror);
        setFirstSnap(true);
    }

    public void setFocusRenderer(FocusRenderer renderer) {
        this.focusRenderer = renderer;
        if (focusRenderer != null) {
            focusRenderer.setFocusedView(mAutoFocusSupported);
        }
        focusReady = mMatrix != null;
    }

    /**
     * A null argument keeps the previous parameters and support flags. Autofocus counts as
     * supported only for a back camera whose modes include auto.
     */
    public void setParameters(Parameters parameters) {
        if (parameters == null)
            return;
        mParameters = parameters;
        mAutoFocusSupported = Util.isSupported(Parameters.FOCUS_MODE_AUTO,
                parameters.getSupportedFocusModes())
                && !listener.isFrontCamera();

        // Focus areas are usable either when the hardware reports them and the device is not
        // degraded to older focus, or on API 14+ when the device profile forces area focus.
        focusAreaSupported = (Util.isFocusAreaSupported(parameters) && !PhoneProperty
                .instance().isDegradeTo23Focus())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && PhoneProperty
                        .instance().isForceAreaFocus());

        meteringAreaSupported = Util.isMeteringAreaSupported(parameters);
        if (focusRenderer != null) {
            focusRenderer.setFocusedView(mAutoFocusSupported);
        }// 需要重新设置一下，后面要判断是否自动聚焦
    }

    /**
     * Display sizes are stored only when the preview size changes, so a call with the same preview
     * size but new display sizes leaves viewWidth and viewHeight unchanged.
     */
    public void setPreviewSize(int previewWidth, int previewHeight,
            int displayW, int displayH) {
        if (mPreviewWidth != previewWidth || mPreviewHeight != previewHeight) {
            this.viewWidth = displayW;
            this.viewHeight = displayH;
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            updateMatrix();
        }
    }
    /**
     * 当前预览的宽度
     */
    public int getPreviewWidth() {
        return mPreviewWidth;
    }
    /**
     * 当前预览的高度
     */
    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
        updateMatrix();
    }

    public void setDisplayOrientation(int displayOrientation) {
        mDisplayOrientation = displayOrientation;
        updateMatrix();
    }

    /**
     * 用于点聚焦的Rect的转换
     */
    private void updateMatrix() {
        // Skipped while either preview dimension is zero, which is the case during construction,
        // so mMatrix stays identity until setPreviewSize supplies sizes.
        if (mPreviewWidth != 0 && mPreviewHeight != 0) {
            Matrix matrix = new Matrix();
            Util.prepareMatrix(matrix, mMirror, mDisplayOrientation,
                    mPreviewWidth, mPreviewHeight);
            // In tap focus, the inverted matrix converts the UI
            // coordinates to driver coordinates.
            matrix.invert(mMatrix);
            focusReady = focusRenderer != null;
        }
    }

    /**
     * Either captures now or arranges a capture after focus. With ignorNessesaryTouchFocus false,
     * the success area may be shown first on continuous-focus cameras that support autofocus.
     * Nothing happens until focusReady is true.
     */
    public void doSnap(boolean ignorNessesaryTouchFocus) {
        if (focusReady) {
            // Modes such as infinity, fixed or EDOF need no focus, and a finished SUCCESS or FAIL
            // result is accepted, so the shot is taken immediately.
            if (!needsAutoFocus() || (focusState == STATE_FAIL)
                    || (focusState == STATE_SUCCESS)) {
                // don't need focus or focus has finished, just do the snap
                if(listener.isSupportContinousFocus() && mAutoFocusSupported && !ignorNessesaryTouchFocus){
                    focusRenderer.setShowSucessArea();
                }
                captureImage();
            } else if (focusState == STATE_FOCUSING) {
                // wait until focus done, capture will be called
                // in @see onFocusFinished
                focusState = STATE_FOCUSING_SNAP_ON_FINISH;
            } else if (focusState == STATE_IDLE) {
                // 当前没有聚焦呢
                boolean needAutofocus = mFirstSnap;
                // From IDLE, the capture is immediate in three cases: continuous focus after the
                // first snap, a pending touch-focus reset, or no autofocus support. Only otherwise
                // does a focus run start.
                if (listener.isSupportContinousFocus() && !needAutofocus) {
                    // 连续聚焦模式，且不是第一次拍照，则直接snap
                    if(mAutoFocusSupported && !ignorNessesaryTouchFocus){
                        focusRenderer.setShowSucessArea();
                    }
                    captureImage();
                    return;
                } else if (mHandler.hasMessages(RESET_TOUCH_FOCUS)) {
                    // a touch focus reset is pending, capture right away
                    if(listener.isSupportContinousFocus() && mAutoFocusSupported && !ignorNessesaryTouchFocus){
                        focusRenderer.setShowSucessArea();
                    }
                    captureImage();
                    return;
                } else if (!mAutoFocusSupported) {
                    if(listener.isSupportContinousFocus() && mAutoFocusSupported && !ignorNessesaryTouchFocus){
                        focusRenderer.setShowSucessArea();
                    }
                    captureImage();
                    return;
                }

                // 如果没有focus 而且要对焦的话,等对焦之后进行onFocusFinished 然后captureImage
                startAutoFocus(IMMEDIATELY_FOCUS);
                // startAutoFocus only forwards to the listener and does not change focusState
                // itself; if the state has not become STATE_FOCUSING by now, the picture is taken
                // at once instead of waiting.
                if (focusState == STATE_FOCUSING) {
                    focusState = STATE_FOCUSING_SNAP_ON_FINISH;
                } else {
                    if(listener.isSupportContinousFocus() && mAutoFocusSupported && !ignorNessesaryTouchFocus){
                        focusRenderer.setShowSucessArea();
                    }
                    captureImage();
                    return;
                }
            }
        }
    }

    /**
     * Results arriving in SUCCESS or FAIL match neither branch and are ignored. Both branches
     * record the result, consume the centre-UI flag and refresh the indicator.
     */
    private void onFocusFinished(boolean success) {
        if (focusState == STATE_FOCUSING_SNAP_ON_FINISH) {
            if (success) {
                focusState = STATE_SUCCESS;
                applyCenterFocusUI();
            } else {
                focusState = STATE_FAIL;
                applyCenterFocusUI();
            }
            // Take the picture after a 200 ms delay
            updateFocusUI();
            // captureImage returns the state to IDLE only if listener.capture succeeds. Without
            // continuous focus, a tap-set area is then reset after focusRecoverDelay.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureImage();
                    if (!listener.isSupportContinousFocus()) {
                        if (focusAreas != null || touchFocusRect != null) {
                            mHandler.removeMessages(RESET_TOUCH_FOCUS);
                            mHandler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS,
                                    focusRecoverDelay);
                        }
                    }
                }
            }, 200);
        } else if (focusState == STATE_FOCUSING) {
            // A plain focus run from a tap or the shutter keeps its result; a touch area, if set,
            // is cleared after focusRecoverDelay by the RESET_TOUCH_FOCUS message.
            if (success) {
                focusState = STATE_SUCCESS;
                applyCenterFocusUI();
            } else {
                focusState = STATE_FAIL;
                applyCenterFocusUI();
            }
            // If this is triggered by touch focus, cancel focus after a
            // while
            updateFocusUI();
            if (focusAreas != null || touchFocusRect != null) {
                mHandler.removeMessages(RESET_TOUCH_FOCUS);
                mHandler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS,
                        focusRecoverDelay);
            }
        } else if (focusState == STATE_IDLE) {
            // do nothing
        }
    }
    /**
     * 自动对焦的回调
     * @param success 是否对焦成功
     */
    public void onAutoFocus(boolean success) {
        // Results under 500 ms are held back by 1500 ms; for example, a callback 300 ms after
        // autoFocus() is handled about 1800 ms after the start.
        mAutoFocusTime = System.currentTimeMillis() - autoFocusStartTime;
        LogUtil.i("CAM_FocusManager", "mAutoFocusTime = " + mAutoFocusTime
                + "ms");
        if (mAutoFocusTime < 500) {
            // 自动对焦完成得太快时，延迟处理对焦结果
            Message msg = new Message();
            msg.what = SET_CAMERA_STATE_IDLE;
            // The result travels in arg1 as 1 or 0, and MainHandler turns it back into a boolean
            // for onFocusFinished.
            msg.arg1 = success ? 1 : 0;
            mHandler.sendMessageDelayed(msg, 1500);
        } else {
            // A slow result supersedes a deferred earlier one, so the older result is dropped and
            // cannot finish focus a second time.
            if (mHandler.hasMessages(SET_CAMERA_STATE_IDLE)) {
                mHandler.removeMessages(SET_CAMERA_STATE_IDLE);
            }
            listener.setCameraStateIdle();
            onFocusFinished(success);
        }
    }

    /**
     * Continuous-focus movement only changes the UI while no explicit focus run is active: start
     * shows the focusing indicator, throttled as described for movingUIAllowed, and stop shows
     * success.
     */
    public void onAutoFocusMoving(boolean start) {
        if (!focusReady) {
            return;
        }
        if (focusState == STATE_IDLE) {
            if (start) {
                if (movingUIAllowed) {
                    if (!focusRenderer.isShowFocusingUI()) {
                        focusRenderer.showStart();
                    }
                    movingUIAllowed = false;
                    if (!movingUIScheduled) {
                        movingUIScheduled = true;
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                movingUIAllowed = true;
                                movingUIScheduled = false;
                            }
                        }, 800);
                    }
                }
            } else {
                focusRenderer.showSuccess(true);
            }
        }
    }

    /**
     * Passing false also cancels focus, which clears any touch area.
     */
    public void setCameraCenter(boolean lendCameraCentered) {
        cameraCentered = lendCameraCentered;
        if (!lendCameraCentered) {
            cancelAutoFocus();
        }
    }
    /**
     * 用于view坐标转换到FocusRect中
     */
    private void updateTouchFocusRect(int viewWidth, int viewHeight,
            int focusX, int focusY, int previewWidth, int previewHeight) {
        // The rect is allocated once and reused on later taps.
        if (touchFocusRect == null) {
            touchFocusRect = new Rect();
        }
        computeFocusRect(viewWidth, viewHeight, focusX, focusY, previewWidth, previewHeight, touchFocusRect);
    }
    /**
     * Uses the display sizes stored in the viewWidth and viewHeight fields; the viewWidth and
     * viewHeight parameters are not read. previewWidth and previewHeight must be non-zero because
     * they are divisors.
     */
    private void computeFocusRect(int viewWidth, int viewHeight,
                                                     int focusX, int focusY, int previewWidth, int previewHeight, Rect rect) {
        LogUtil.d(this, "FocusAreas x:" + focusX + " y:" + focusY);
        // Axes are swapped: tap x becomes the vertical position, measured from the far edge, and
        // tap y the horizontal. Example: preview 1920x1080, display 1080x1920, tap (960,540) gives
        // 900 and 480.
        focusX = (previewWidth - focusX) * this.viewHeight / previewWidth - 60;
        focusY = focusY * this.viewWidth / previewHeight - 60;
        // A 120-pixel square is built around the point; the example above yields top 900, left
        // 480, bottom 1020, right 600.
        rect.top = focusX;
        rect.left = focusY;
        rect.bottom = focusX + 120;
        rect.right = focusY + 120;
        // Each overflow shifts the square back inside the display without resizing it; a tap at x
        // = 1920 first gives top -60 and is moved to top 0, bottom 120.
        if (rect.top < 0) {
            rect.offset(0, -rect.top);
        }
        if (rect.bottom > this.viewHeight) {
            rect.offset(0, this.viewHeight - rect.bottom);
        }
        if (rect.left < 0) {
            rect.offset(-rect.left, 0);
        }
        if (rect.right > this.viewWidth) {
            rect.offset(this.viewWidth - rect.right, 0);
        }
    }

    /**
     * 将屏幕点击的坐标focusX focusY 用于聚焦点的转换
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateFocusAreas(int viewWidth, int viewHeight, int focusX,
            int focusY, int previewWidth, int previewHeight) {
        // The weight of 1 is fixed, and later taps only rewrite the rect of this single area.
        if (focusAreas == null) {
            focusAreas = new ArrayList<Object>();
            focusAreas.add(new Camera.Area(new Rect(), 1));
        }
        // Convert the coordinates to driver format.

        mapAreaToRect(viewWidth, viewHeight, 1f, focusX, focusY, previewWidth,
                previewHeight, ((Camera.Area) focusAreas.get(0)).rect);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateMeteringAreas(int viewWidth, int viewHeight,
            int focusX, int focusY, int previewWidth, int previewHeight) {
        // Metering uses a box 1.5 times the focus box, so exposure is sampled over a wider region
        // than focus.
        if (meteringAreas == null) {
            meteringAreas = new ArrayList<Object>();
            meteringAreas.add(new Camera.Area(new Rect(), 1));
        }
        // Convert the coordinates to driver format.
        mapAreaToRect(viewWidth, viewHeight, 1.5f, focusX, focusY,
                previewWidth, previewHeight, ((Camera.Area) meteringAreas
                        .get(0)).rect);
    }
    /**
     * 提供给外部聚焦点击聚焦
     * @param x
     * @param y
     * @param offsetX 遮罩层的偏移属性
     * @param offsetY
     */
    public void onSingleTapUp(int x, int y, int offsetX, int offsetY) {
        // Ignored without autofocus support or before focusReady, and while a capture waits on
        // focus, so a snapshot in progress is never interrupted.
        if (!mAutoFocusSupported || !focusReady) {
            return;
        }

        if (focusState == STATE_FOCUSING_SNAP_ON_FINISH) {
            // Do not interrupt when the camera is taking a picture for snapshot
            return;
        }

        // Let users be able to cancel previous touch focus.
        if ((touchFocusRect != null || focusAreas != null)
                && (focusState == STATE_FOCUSING
                        || focusState == STATE_SUCCESS || focusState == STATE_FAIL)) {
            cancelAutoFocus();
        }
        // 当前聚焦的宽高
        int viewW = focusRenderer.getWidth()*2;
        // The area sizes are twice the renderer's dimensions; for example, a 100x100 renderer
        // gives a 200x200 focus box and a 300x300 metering box.
        int viewH = focusRenderer.getHeight()*2;
        // find the coordinate to the view
        if (viewW == 0 || focusRenderer.getWidth() == 0
                || focusRenderer.getHeight() == 0) {
            return; // view not ready yet, just return
        }
        int focusWidth = mPreviewWidth;
        int focusHeight = mPreviewHeight;
        boolean needAutoFocusCall = true;
        // Offsets shift the tap into the mask layer's coordinates before it is mapped. Each tap
        // fills either focusAreas or touchFocusRect, and metering areas are added when supported.
        if (ApiHelper.HAS_CAMERA_FOCUS_AREA && focusAreaSupported) {
            // Set focus areas
            updateFocusAreas(viewW, viewH, x + offsetX, y + offsetY,
                    focusWidth, focusHeight);
        } else {
            updateTouchFocusRect(viewW, viewH, x + offsetX, y + offsetY,
                    focusWidth, focusHeight);
        }
        // set metering areas
        if (meteringAreaSupported) {
            updateMeteringAreas(viewW, viewH, x + offsetX, y + offsetY,
                    focusWidth, focusHeight);
        }
        // A pending restoreFocusUItoCenter is removed so it cannot show or hide the focus area
        // over this tap.
        mHandler.removeMessages(SET_FOCUS_UI_CENTER);
        if (focusRenderer != null && listener.isSupportContinousFocus()) {
            focusRenderer.setShowFocusArea(true);// 显示聚焦的遮罩层
        }
        focusRenderer.setFocus(x, y);// 确定聚焦的起点
        listener.setFocusParameters();
        // Reduces to: focus areas unsupported, API has focus areas, and device not degraded to
        // older focus; then the area is only shown and reset later, without a focus run.
        if (!focusAreaSupported && ApiHelper.HAS_CAMERA_FOCUS_AREA
                && (!ApiHelper.HAS_CAMERA_FOCUS_AREA || !PhoneProperty.instance()
                        .isDegradeTo23Focus())) {
            // focus areas not used: just set the touch area and schedule the
            // reset, but don't call auto focus
            needAutoFocusCall = false;
        }
        // Without a focus run, the reset must be scheduled here, since onFocusFinished would
        // otherwise be the only place that schedules it.
        if (!needAutoFocusCall) {
            updateFocusUI();
            mHandler.removeMessages(RESET_TOUCH_FOCUS);
            mHandler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS,
                    focusRecoverDelay);
        } else {
            // 触发一次自动对焦
            autoFocus();
        }
        // The mask shown earlier in this method is hidden again before it returns.
        focusRenderer.setShowFocusArea(false);// 隐藏聚焦的遮罩层
    }

    public void onPreviewStarted() {
        focusState = STATE_IDLE;
    }

    /**
     * Clears touch areas so that getFocusMode no longer forces auto focus for the next preview.
     */
    public void onPreviewStopped() {
        focusState = STATE_IDLE;
        resetTouchFocus();
        updateFocusUI();
    }

    public void onCameraReleased() {
        onPreviewStopped();
    }

    private void autoFocus() {
        Log.v("CAM_FocusManager", "Start autofocus.");
        // The start time lets onAutoFocus detect results that came back too quickly.
        autoFocusStartTime = System.currentTimeMillis();
        listener.autoFocus();
        focusState = STATE_FOCUSING;
        updateFocusUI();
        // Removes any pending reset, so a reset queued by an earlier tap cannot clear the area
        // this run is using.
        mHandler.removeMessages(RESET_TOUCH_FOCUS);
    }

    private void cancelAutoFocus() {
        Log.v("CAM_FocusManager", "Cancel autofocus.");
        // Reset the tap area before cancelling auto focus.
        resetTouchFocus();
        // Touch areas are cleared before the listener cancels, so any focus mode read during the
        // cancel comes from preferences rather than the auto mode that a touch area forces.
        listener.cancelAutoFocus();
        focusState = STATE_IDLE;
        updateFocusUI();
        mHandler.removeMessages(RESET_TOUCH_FOCUS);
    }

    /**
     * 重置聚焦状态
     */
    private void resetTouchFocusStatus() {

        // Runs from the RESET_TOUCH_FOCUS message after focusRecoverDelay.
        Log.v("CAM_FocusManager", "Cancel resetTouchFocusStatus.");
        resetTouchFocus();
        // Continuous-focus devices normally return to idle; devices flagged to cancel after
        // tap-to-focus, and all non-continuous devices, cancel autofocus instead.
        if (listener.isSupportContinousFocus()
                && !PhoneProperty.instance().isCancelAutoFocusAfterTaptoFocus()) {
            listener.resetToIdle();
        } else {
            listener.cancelAutoFocus();
        }

        // The condition reduces to: no focus-move callback API, or no continuous focus. Only then
        // is focus restarted after 200 ms; otherwise touchFocusPending stays set.
        if (touchFocusPending) {
            boolean shouldStartAutoFocus = false;
            if (!ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK) {
                shouldStartAutoFocus = true;
            } else if ((!(listener.isSupportContinousFocus()) && (ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK)))
                shouldStartAutoFocus = true;
            if (shouldStartAutoFocus) {
                listener.startAutoFocus(200);
                touchFocusPending = false;
            }
        }
        listener.resetTouchFocusStatusEnd();
        // With continuous focus, the centre focus area is shown again through applyCenterFocusUI,
        // which consumes the flag it has just set.
        if (listener.isSupportContinousFocus()) {
            autoFocusCentered = true;
            applyCenterFocusUI();
        }
        focusState = STATE_IDLE;
        updateFocusUI();
        mHandler.removeMessages(RESET_TOUCH_FOCUS);
    }

    /**
     * A failed capture leaves focusState, pending resets and mFirstSnap unchanged, so a SUCCESS or
     * FAIL state lets the next doSnap try again at once.
     */
    final void captureImage() {
        if (listener.capture()) {
            focusState = STATE_IDLE;
            mHandler.removeMessages(RESET_TOUCH_FOCUS);
            setFirstSnap(false);
        }
    }

    /**
     * Also stores the chosen mode in currentFocusMode, which updateFocusUI reads to detect
     * continuous-picture mode.
     */
    public String getFocusMode() {
        if (overriddenFocusMode != null)
            return overriddenFocusMode;
        // With no override and no parameters this returns null, and needsAutoFocus would then fail
        // on equals.
        if (mParameters == null)
            return overriddenFocusMode;
        List<String> supportedFocusModes = mParameters.getSupportedFocusModes();
        // Precedence groups this as (focusAreaSupported && focusAreas set) || touchFocusRect set;
        // either touch area forces auto focus.
        if (focusAreaSupported && focusAreas != null
                || touchFocusRect != null) {
            currentFocusMode = Parameters.FOCUS_MODE_AUTO;
        } else {
            // With no touch area, the saved preference wins; otherwise the first entry of the
            // default list that the camera supports is used.
            currentFocusMode = preferences
                    .getString("pref_camera_focusmode_key", null);

            // Fall back to the first supported default mode.
            if (currentFocusMode == null) {
                for (int i = 0; i < focusModes.length; i++) {
                    String mode = focusModes[i];
                    if (Util.isSupported(mode, supportedFocusModes)) {
                        currentFocusMode = mode;
                        break;
                    }
                }
            }
        }
        // A mode the camera does not list falls back to auto if supported, else to the mode
        // currently in the parameters.
        if (!Util.isSupported(currentFocusMode, supportedFocusModes)) {
            if (Util.isSupported(Parameters.FOCUS_MODE_AUTO,
                    mParameters.getSupportedFocusModes())) {
                currentFocusMode = Parameters.FOCUS_MODE_AUTO;
            } else {
                currentFocusMode = mParameters.getFocusMode();
            }
        }

        if (currentFocusMode == null) {
            // Fall back to auto focus mode.
            currentFocusMode = Parameters.FOCUS_MODE_AUTO;
        }
        return currentFocusMode;
    }

    /**
     * @return the touched area for auto focus.
     */
    public Rect getTouchFocusRect() {
        return touchFocusRect;
    }

    /**
     * @return the focus areas.
     */
    public List getFocusAreas() {
        return focusAreas;
    }

    /**
     * @return the metering areas.
     */
    public List getMeteringAreas() {
        return meteringAreas;
    }

    /**
     * Maps focusState to the indicator and sounds; the indicator is the renderer, so focusReady
     * must be true. Sounds need cameraCentered and also isVisible.
     */
    public void updateFocusUI() {
        if (!focusReady)
            return;
        boolean playSound = false;
        boolean isVisible = false;
        if (focusRenderer != null) {
            // isVisible is true only when focusView exists and is not VISIBLE.
            isVisible = focusView != null
                    && focusView.getVisibility() != View.VISIBLE ? true : false;
        }
        FocusIndicator indicator = focusRenderer;
        if (focusState == STATE_IDLE) {
            // In IDLE the indicator is cleared unless a touch area exists; the area type checked
            // depends on whether the API has focus areas.
            if (ApiHelper.HAS_CAMERA_FOCUS_AREA && focusAreas == null
                    || !ApiHelper.HAS_CAMERA_FOCUS_AREA && touchFocusRect == null) {
                indicator.clear();
            } else {
                indicator.showStart();
            }
        } else if (focusState == STATE_FOCUSING
                || focusState == STATE_FOCUSING_SNAP_ON_FINISH) {
            // Both focusing states show the start indicator, so a wait for snap-on-finish looks
            // like ordinary focusing.
            indicator.showStart();
            if (cameraCentered && isVisible) {
                SoundUtil.instance(mContext).playFocusing();
            }
        } else {
            // In continuous-picture mode even a FAIL result shows success; in other modes FAIL
            // clears the indicator and plays no sound.
            if (Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    .equals(currentFocusMode)) {
                // For CAF, keep focus rectangle
                indicator.showSuccess(false);
                playSound = true;
            } else if (focusState == STATE_SUCCESS) {
                indicator.showSuccess(false);
                playSound = true;
            } else if (focusState == STATE_FAIL) {
                indicator.clear();
            }
        }
        if (cameraCentered && playSound) {
            if (isVisible) {
                SoundUtil.instance(mContext).playFocusSound(true);
            }
        }
    }

    /**
     * 点击偏的时候，恢复置中心聚焦区域
     */
    public void resetTouchFocus() {
        // Does nothing before focusReady, so the areas survive until the renderer and matrix are
        // in place.
        if (focusReady) {
            focusRenderer.clear();
            touchFocusRect = null;
            focusAreas = null;
            meteringAreas = null;
        }
    }

    private void mapAreaToRect(int viewWidth, int viewHeight,
            float areaMultiple, int focusX, int focusY, int previewWidth,
            int previewHeight, Rect rect) {
        // Convert the coordinates to driver format.
        int areaWidth = (int) (viewWidth * areaMultiple);
        int areaHeight = (int) (viewHeight * areaMultiple);
        // The box is centred on the tap and kept within 0 to preview size minus box size. It is
        // then mapped through the inverted matrix into driver coordinates and written into the
        // caller's rect.
        int left = Util.clamp(focusX - areaWidth / 2, 0, previewWidth
                - areaWidth);
        int top = Util.clamp(focusY - areaHeight / 2, 0, previewHeight
                - areaHeight);
        RectF rectF = new RectF(left, top, left + areaWidth, top + areaHeight);
        mMatrix.mapRect(rectF);
        Util.rectFToRect(rectF, rect);
    }
    /**
     * 获取当前聚焦的State
     */
    int getFocusState() {
        // Package-private accessor for the current focusState value.
        return focusState;
    }

    /**
     * 当前的聚焦状态的描述
     */
    public String getFocusStateString() {
        // Describes the state at capture time; the two focusing states are reported as errors
        // because a capture is not expected while they hold.
        String stateString;
        switch (focusState) {
        case STATE_FOCUSING:
            stateString = "error! focus shouldn't be in this state";
            break;
        case STATE_FOCUSING_SNAP_ON_FINISH:
            stateString = "error! focus shouldn't be in this state";
            break;
        case STATE_IDLE:
            stateString = "did not focus when capturing";
            break;
        case STATE_SUCCESS:
            stateString = "focus success, capture now";
            break;
        case STATE_FAIL:
            stateString = "focus fail,  capture now";
            break;
        default:
            stateString = "errors in state";
        }
        return stateString;
    }

    /**
     * True only after a result has been recorded and before a capture or reset returns the state
     * to IDLE.
     */
    public boolean isFocusCompleted() {
        return focusState == STATE_SUCCESS || focusState == STATE_FAIL;
    }

    public boolean isFocusingSnapOnFinish() {
        return focusState == STATE_FOCUSING_SNAP_ON_FINISH;
    }

    public void removeMessages() {
        mHandler.removeMessages(RESET_TOUCH_FOCUS);
    }

    public void overrideFocusMode(String focusMode) {
        overriddenFocusMode = focusMode;
    }

    /**
     * Only infinity, fixed and EDOF need no focus run; every other mode, including continuous
     * modes, counts as needing one.
     */
    private boolean needsAutoFocus() {
        String focusMode = getFocusMode();
        return !focusMode.equals(Parameters.FOCUS_MODE_INFINITY)
                && !focusMode.equals(Parameters.FOCUS_MODE_FIXED)
                && !focusMode.equals(Parameters.FOCUS_MODE_EDOF);
    }

    public boolean isAutoFocusCentered() {
        return autoFocusCentered;
    }

    public void setAutoFocusCentered(boolean autoFocusCentered) {
        this.autoFocusCentered = autoFocusCentered;
    }

    public boolean isSupportAutoFocus() {
        return mAutoFocusSupported;
    }

    /**
     * Shows the centre area only when the flag was set; the flag is cleared in every case, so each
     * set takes effect at most once.
     */
    private void applyCenterFocusUI() {
        if (autoFocusCentered && focusRenderer != null) {
            focusRenderer.setShowFocusArea(true);// 显示中心聚焦区域
            listener.centerFocusUI();
        }
        autoFocusCentered = false;
    }

    /**
     * Only stores the flag; resetTouchFocusStatus acts on it later.
     */
    public void setTouchFoucus(boolean pending) {
        touchFocusPending = pending;
    }
    /**
     * 非连续聚焦模式下，开启一个自动聚焦
     * @param millis
     */
    public void startNoneCAFAutoFocus(int millis) {
        // Runs only when the device profile allows autofocus and the camera is not in
        // continuous-focus mode.
        if (PhoneProperty.instance().isSupportAutoFocus()
                && !listener.isSupportContinousFocus()) {
            listener.startAutoFocus(millis);
        }
    }

    /**
     * 开启一个设置聚焦模式、可聚焦的自动聚焦
     * @param delay
     */
    public void startAutoFocus(int delay) {
        // Unlike startNoneCAFAutoFocus, this also runs in continuous-focus mode; it is checked
        // only against the device profile.
        if (PhoneProperty.instance().isSupportAutoFocus()) {
            listener.startAutoFocus(delay);
        }
    }

    /**
     * The handler ignores this message while a focus run is active and only acts on
     * continuous-focus cameras; a later tap removes it before it fires.
     */
    public void restoreFocusUItoCenter(boolean b, int delayInMillis) {
        Message msg = new Message();
        msg.what = SET_FOCUS_UI_CENTER;
        msg.arg1 = b ? 1 : 0;
        mHandler.sendMessageDelayed(msg, delayInMillis);
    }

    /**
     * After the delay, the renderer's focus block is lifted so taps can focus again.
     */
    public void enableFocusUI(int delayInMillis) {
        Message msg = new Message();
        msg.what = SET_FOCUS_UI_HANDLER;
        mHandler.sendMessageDelayed(msg, delayInMillis);
    }

    public void setFirstSnap(boolean first) {
        mFirstSnap = first;
    }

    /**
     * Runs all delayed focus work on the main looper. The SET_CAMERA_STATE_IDLE case is the
     * deferred half of onAutoFocus and marks the camera idle before it reports the stored result.
     */
    private class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RESET_TOUCH_FOCUS: {
                resetTouchFocusStatus();
                break;
            }

            case SET_CAMERA_STATE_IDLE: {
                listener.setCameraStateIdle();
                if (msg.arg1 == 1) {
                    onFocusFinished(true);
                } else {
                    onFocusFinished(false);
                }

                break;
            }

            case SET_FOCUS_UI_CENTER: {
                // An active focus run owns the indicator, so the centre-area request is dropped
                // instead of being postponed.
                if (focusState == STATE_FOCUSING
                        || focusState == STATE_FOCUSING_SNAP_ON_FINISH) {

                } else {
                    if (focusRenderer != null && listener.isSupportContinousFocus()) {
                        if (msg.arg1 == 1) {
                            focusRenderer.setShowFocusArea(true);
                        } else {
                            focusRenderer.setShowFocusArea(false);
                        }
                    }
                }
                break;
            }
            case SET_FOCUS_UI_HANDLER: {
                if (focusRenderer != null) {
                    focusRenderer.setBlockFocus(false);
                }
                break;
            }
            default:
                break;
            }
        }
    }
    /**
     * Activates only once while enabled and pushes parameters only on that change.
     */
    private void enableShutterFocus() {
        if (shutterFocusEnabled && !shutterFocusActive) {
            shutterFocusActive = true;
            listener.setFocusParameters();
        }
    }

    /**
     * Deactivation is refused while a capture waits on focus, so the focus parameters stay
     * unchanged until that capture runs.
     */
    private void disableShutterFocus() {
        if (shutterFocusEnabled && shutterFocusActive
                && focusState != STATE_FOCUSING_SNAP_ON_FINISH) {
            shutterFocusActive = false;
            listener.setFocusParameters();
        }
    }

    /**
     * A focus run starts whenever the mode needs one and no result is held, including while a run
     * is already in progress; otherwise shutter focus is enabled.
     */
    public void onShutterDown() {
        if (!focusReady) {
            return;
        }

        boolean needAutoFocusCall = false;
        if (needsAutoFocus() && focusState != STATE_FAIL
                && focusState != STATE_SUCCESS) {
            autoFocus();
            needAutoFocusCall = true;
        }
        if (!needAutoFocusCall) {
            enableShutterFocus();
        }
    }

    public void onShutterUp() {
        if (!focusReady) {
            return;
        }

        // STATE_FOCUSING_SNAP_ON_FINISH is excluded, so releasing the shutter does not cancel
        // focus that a pending capture is waiting on.
        if (needsAutoFocus()
                && (focusState == STATE_FOCUSING || focusState == STATE_SUCCESS || focusState == STATE_FAIL)) {
            cancelAutoFocus();
        }

        // Called on every release; disableShutterFocus itself skips the change while a capture is
        // still pending.
        disableShutterFocus();
    }

}
