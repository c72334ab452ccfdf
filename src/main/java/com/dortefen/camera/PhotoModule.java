/*
 * Runs a photo capture screen on the legacy android.hardware.Camera API, with subclasses supplying
 * the layout and the preview rendering through the abstract methods. A background
 * CameraStartUpThread opens the camera, applies parameters and waits on condition variables for
 * the views and the preview surface, then hands over to MainHandler on the UI thread, which
 * finishes setup and runs all delayed work. Taps, zoom, exposure and focus input go through
 * FocusOverlayManager and the renderers into cameraParameters, which applyParameters and
 * requestUpdate push to the CameraProxy. A shutter press leads to capture, which picks one of four
 * PictureCallback classes; their JPEG bytes are filtered, passed to an editor, or queued on
 * ImageSaver under names that the ImageNamer thread prepares. cameraState gates which actions may
 * run, and setIWBCamera, init, resume and pause must be called in that order so the startup
 * thread, the condition variables and the handler stay consistent.
 */
package com.dortefen.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.location.Location;
import android.media.CameraProfile;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.Settings;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.api.SharedObject;
import com.dortefen.api.camera.IWBCameraPresenter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.camera.ImageSaver.SaveRequest;
import com.dortefen.camera.common.ApiHelper;
import com.dortefen.camera.editor.ui.SpinnerProgressDialog;
import com.dortefen.camera.ui.ExposureRenderer;
import com.dortefen.camera.ui.FaceRenderer;
import com.dortefen.camera.ui.FocusRenderer;
import com.dortefen.camera.ui.FocusView;
import com.dortefen.camera.ui.LayoutChangeNotifier;
import com.dortefen.camera.ui.PopupManager;
import com.dortefen.camera.ui.PreviewSurfaceView;
import com.dortefen.camera.ui.RenderOverlay;
import com.dortefen.camera.ui.ZoomRenderer;
import com.dortefen.camera.util.MediaSetUtils;
import com.dortefen.common.BitmapUtils;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.Exif;
import com.dortefen.common.ImageFileNamer;
import com.dortefen.common.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Owns the camera, its state machine and the save pipeline, and receives callbacks from the camera
 * manager, the focus manager, the image saver, the location manager, the preview renderer and the
 * face renderer.
 */
public abstract class PhotoModule implements CameraManager.StartPreviewCallback, CameraModule,
		CameraPreference.OnPreferenceChangedListener, FocusOverlayManager.Listener, ImageSaver.Listener, LocationManager.Listener,
		PhotoModuleRender.PhotoModuleRenderListener, FaceRenderer.FaceRectCallback {

	/**
	 * Read from PhoneProperty once, at class load; isInMeteringArea uses METERING_HEIGHT times 1.5
	 * as the radius that decides whether a new tap stays near the last metering point.
	 */
	public static int METERING_WIDTH = PhoneProperty.instance().getUseMetering_Width();
	public static int METERING_HEIGHT = METERING_WIDTH;

	/**
	 * Request codes for results that come back through onActivityResult, unlike the constants
	 * below, which are message codes for MainHandler.
	 */
	private static final int CROP_MSG = 1000;
	private static final int REQUEST_EDITOR = 2000;
	/**
	 * Message codes handled by MainHandler; the values in this group must all differ, since the
	 * switch in handleMessage tells messages apart by their what field alone.
	 */
	private static final int RESTART_PREVIEW = 1;
	private static final int FIRST_TIME_INIT = 2;
	private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 4;
	private static final int CHECK_DISPLAY_ROTATION = 5;
	private static final int SWITCH_CAMERA = 7;
	private static final int SWITCH_CAMERA_START_ANIMATION = 8;
	/**
	 * Package-visible, unlike the other message codes, so that other code in the package can post
	 * the surface-created message.
	 */
	static final int PREVIEW_SURFACE_CREATE = 9;
	private static final int CAMERA_OPEN_DONE = 10;
	private static final int CAMERA_OPEN_FAIL = 11;
	private static final int CAMERA_DISABLED = 12;
	private static final int SHOW_ALERT_DIALOG = 16;
	/**
	 * These three codes double as light levels: runMetering compares MeteringManager's result with
	 * NORMAL_LIGHT, and showLightLevel relies on LOW_LIGHT being smaller and HIGHT_LIGHT being
	 * larger than NORMAL_LIGHT.
	 */
	private static final int LOW_LIGHT = 5000;
	private static final int NORMAL_LIGHT = 6000;
	private static final int HIGHT_LIGHT = 7000;
	private static final int SET_PARAMETERS_AGAIN = 9000;
	private static final int BEGIN_METERING_AT_TOUCH = 10000;

	private static final int FPS = 25;
	private static final int APPLY_ZOOM = 26;
	private static final int SNAP_SHOT = 14;
	private static final int SWITCH_CAMERA_PUSH = 15;
	private static final int AUTO_FOCUS = 29;
	private static final int FACE_METERING = 30;
	/**
	 * onShutterButtonClick and canSnapPicture refuse a shot when Storage.getAvailableSpace()
	 * reports this value or less.
	 */
	private static final long MIN_STORAGE_SPACE = 6000000L;
	private static final String TAG = "WubaPhoto";

	// Camera states.
	static final int PREVIEW_STOPPED = 0;
	/**
	 * cameraState holds one of these values; PREVIEW_STOPPED and FOCUSING_SNAP_ON_FINSH reject
	 * shutter clicks, while SNAPSHOT_IN_PROGRESS and FOCUSING_SNAP_ON_FINSH reject both capture
	 * and tap-to-focus.
	 */
	static final int IDLE = 1;
	static final int FOCUSING = 2;
	static final int SNAPSHOT_IN_PROGRESS = 3;
	static final int FOCUSING_SNAP_ON_FINSH = 4;

	/**
	 * Assigned in setIWBCamera, which must run before init, because init and nearly every other
	 * method read it.
	 */
	public Activity mActivity;
	protected CameraManager.CameraProxy cameraProxy;
	protected int cameraId;
	/**
	 * Working parameter set that the apply methods change and then push with setParameters;
	 * cameraParametersCache below is the copy taken by readCameraCapabilities and given to
	 * FocusOverlayManager.
	 */
	protected Camera.Parameters cameraParameters;
	private Camera.Parameters cameraParametersCache;
	public IWBCameraPresenter mICameraPresenter;
	/**
	 * -1 means no switch is pending; onCameraPickerClicked ignores clicks while it holds an id,
	 * and switchCamera moves it into cameraId and resets it to -1.
	 */
	private int pendingCameraId = -1;
	/**
	 * deviceOrientation follows onOrientationChanged continuously, and capture copies it into
	 * jpegOrientation, so the picture callbacks use the orientation at the moment of the shot even
	 * if the device turns afterwards.
	 */
	private int deviceOrientation = 0;
	private int jpegOrientation = 0;
	private int orientationDegree = 0;
	protected int displayOrientation;
	private int displayRotation;
	private int jpegRotation;
	protected int screenWidth;
	protected int screenHeight;


	/**
	 * Rebuilt lazily in onSingleTapUp whenever hitRectDirty is set; onSizeChanged sets the flag so
	 * the next tap measures the frame layout again.
	 */
	private Rect touchHitRect = new Rect();
	protected boolean hitRectDirty = true;

	/**
	 * restartPreview, startPreview and applyCameraParameters check these two together: only when
	 * both are true is touch focus kept and the focus mode forced to auto after a shot.
	 */
	protected boolean autoFocusOnCapture = false;
	protected boolean pictureTaken = false;
	private boolean frontCamera = false;
	protected boolean previewStarted = false;
	private boolean firstPreview = true;
	protected int cameraState = PREVIEW_STOPPED;

	/**
	 * Set when the shutter is pressed while a focus-then-snap or a snapshot is already under way;
	 * while it is set, startPreview does not cancel continuous autofocus.
	 */
	private boolean snapPending = false;
	private ComboPreferences comboPreferences;

	private Toast toast;
	/**
	 * Accumulates UPDATE_* bits in requestUpdate until the camera becomes idle, so several changes
	 * requested while focusing are applied in one setParameters call.
	 */
	private int pendingUpdateFlags;
	/**
	 * Zoom index last reported by ZoomRenderer; applyZoom writes it into the parameters, and
	 * onResumeAfterSuper resets it to 0.
	 */
	private int zoomValue;
	private int maxZoom;

	protected ContentResolver mContentResolver;
	private ContentProviderClient mediaProviderClient;
	/**
	 * Set first thing in onPauseBeforeSuper and cleared in onResumeBeforeSuper; callbacks that
	 * arrive from the camera or the handler after a pause test it and drop their work.
	 */
	protected boolean paused;
	/**
	 * Once either flag is set by a startup failure message, onResumeAfterSuper returns before it
	 * would start another startup thread; nothing in this class clears them.
	 */
	private boolean cameraConnectFailed;
	private boolean cameraDisabled;
	/**
	 * Set once by initOnResume; afterwards onResumeAfterSuper takes the lighter resumeInit path
	 * instead of posting FIRST_TIME_INIT.
	 */
	protected boolean initialized;
	private LocationManager locationManager;
	/**
	 * True when the activity was started with the IMAGE_CAPTURE or IMAGE_CAPTURE_SECURE action,
	 * which routes shots to ImageIntentPictureCallback and the result to saveUri.
	 */
	private boolean imageCaptureIntent;
	private ImageNamer imageNamer;
	Uri saveUri;
	private SpinnerProgressDialog progressDialog;
	private FocusView focusView;
	private TextView fpsTextView;
	private ZoomRenderer zoomRenderer;
	protected PreviewSurfaceView previewSurfaceView;
	protected View rootView;
	private View blockerView;
	protected PreviewFrameLayout previewFrameLayout;
	private RenderOverlay renderOverlay;
	private PreviewGestures previewGestures;
	protected FocusOverlayManager focusOverlayManager;
	protected PhotoModuleRender photoModuleRender;
	private CameraSensorManager cameraSensorManager;

	FaceRenderer faceRenderer;
	private Rect faceRect;
	private FocusRenderer focusRenderer;
	private ExposureRenderer exposureRenderer;
	protected int previewOffsetX;
	protected int previewOffsetY;
	protected int focusOffsetX;
	protected int focusOffsetY;

	private boolean focusAreaSupported;
	private boolean meteringAreaSupported;
	private boolean autoExposureLockSupported;
	private boolean autoWhiteBalanceLockSupported;
	private boolean continuousFocusSupported;
	private String sceneMode;

	/**
	 * Both flags are recomputed by checkSaveWait before each shot; when either is true, a progress
	 * dialog is shown and the preview restart waits for endLoadingAnimation.
	 */
	private ImageSaver imageSaver;
	private boolean waitingForSave;
	private boolean saveQueueBusy;
	/**
	 * Timestamps in milliseconds from System.currentTimeMillis, set by capture and the shutter,
	 * raw, postview and JPEG callbacks, and turned into the logged latency figures below.
	 */
	public long mCaptureStartTime;
	private long shutterTime;
	private long postViewTime;
	private long rawCallbackTime;
	private long jpegCallbackTime;
	public long mShutterLag;
	public long mShutterToPictureDisplayedTime;
	public long mPictureDisplayedToJpegCallbackTime;
	public long mJpegCallbackFinishTime;

	private View appRootView;

	private boolean fromWeChat;

	public BaseFilterDes mCurrentFilter;
	public boolean mUseFilter = true;

	/**
	 * Opening surfaceReadyCondition releases a CameraStartUpThread that is blocked before
	 * startPreview, waiting for the preview surface.
	 */
	public SurfacePreviewCallBack mSurfacePreviewCallBack = new SurfacePreviewCallBack() {
		@Override
		public void onSurfaceChanged() {
			surfaceReadyCondition.open();
		}
	};


	/**
	 * pictureInProgress is set when a preview-mode shot arrives and previewPaused marks a paused
	 * preview; goBackPreview clears both before restarting.
	 */
	private boolean pictureInProgress;
	boolean previewPaused;

	private boolean editorMode;

	/**
	 * Tap-metering state: mMeteringX and mMeteringY hold the last metering point that
	 * isInMeteringArea measures against, and touchX and touchY hold the last accepted tap that
	 * focusAtTouch uses.
	 */
	public boolean hasMetering = true;
	public int mMeteringX = 0;
	public int mMeteringY = 0;
	private int touchX = 0;
	private int touchY = 0;

	/**
	 * Cleared by runMetering while metering changes are in the parameters;
	 * resetTouchFocusStatusEnd resets the metering and sets it back to true only once per metering
	 * run.
	 */
	public boolean mMeteringRecover = true;
	/**
	 * init opens this after the views, preferences and frame layout exist; the startup thread
	 * blocks on it before touching them, and it is never closed again, so later startup threads
	 * pass straight through.
	 */
	private ConditionVariable cameraOpenedCondition = new ConditionVariable();
	private final long startupTimeout = 5000L;

	private Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {
		@Override
		public void onError(int error, Camera camera) {
		}
	};

	/**
	 * Set by switchCamera when it switches to the front camera; prepareFaceRect consumes it, so
	 * only the first face rectangle after a switch starts face metering.
	 */
	private boolean frontCameraSwitchPending = false;
	private boolean meteringPending = false;
	private boolean meteringInProgress = false;
	/**
	 * Makes startFaceDetection and stopFaceDetection idempotent, so repeated calls from
	 * restartPreview, capture and stopPreview neither start nor stop detection twice.
	 */
	private boolean faceDetectionRunning = false;
	/**
	 * When meteringApplied is false this holds the exposure renderer's value on a -100 to 100
	 * scale, and setExposureCompensation maps it to the camera's range; after runMetering it holds
	 * the camera's own exposure value and meteringApplied tells setExposureCompensation to use it
	 * as is.
	 */
	int exposureCompensation = 0;
	boolean meteringApplied = false;
	private int meteringState = 0;

	protected double scaleFactor = 0.0;
	/**
	 * Closed on pause and opened by the surface callback or by stopCameraStartup; the startup
	 * thread blocks on it before starting the preview.
	 */
	ConditionVariable surfaceReadyCondition = new ConditionVariable();
	private final ShutterCallback shutterCallback = new ShutterCallback();
	private final PostViewPictureCallback postViewCallback = new PostViewPictureCallback();
	private final RawPictureCallback rawCallback = new RawPictureCallback();
	private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
	/**
	 * Held as Object and left null when ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK is false;
	 * updateAutoFocusMoveCallback casts it back and is only reached when that flag is true.
	 */
	private final Object autoFocusMoveCallback =
			ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK
					? new AutoFocusMoveCallback()
					: null;
	/**
	 * Non-null while a startup thread is running or has not yet reported back; the CAMERA_OPEN_*
	 * and CAMERA_DISABLED messages and stopCameraStartup set it to null, which
	 * isCameraStartupThreadCompleted reports.
	 */
	protected CameraStartUpThread cameraStartUpThread;
	int idleFrameCount = 0;

	/**
	 * Set by the startup thread once the preview starts; CHECK_DISPLAY_ROTATION keeps polling
	 * until 5000 ms of uptime have passed since this value.
	 */
	private long startPreviewTime;
	/**
	 * Volatile because it is read by the UI-thread handler when CAMERA_OPEN_DONE attaches it on
	 * devices without SurfaceTexture.
	 */
	volatile SurfaceHolder surfaceHolder;
	protected boolean firstFrame = true;

	private int defaultDisplayOrientation;

	/**
	 * Picks the output destination for a capture intent: the caller's EXTRA_OUTPUT Uri if there is
	 * one, otherwise a new MediaStore row with a generated JPEG name under the camera bucket.
	 */
	private void prepareOutputUri() {
		Bundle myExtras = mActivity.getIntent().getExtras();
		if (myExtras != null) {
			saveUri = myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
			if (saveUri == null) {
				long dateTaken = System.currentTimeMillis();
				String filename = ImageFileNamer.generateName(dateTaken) + ".jpg";
				ContentResolver mContentResolver = mActivity.getApplicationContext().getContentResolver();
				ContentValues mContentValues = new ContentValues();
				mContentValues.put(ImageColumns.TITLE, filename);
				mContentValues.put(ImageColumns.DISPLAY_NAME, filename);
				mContentValues.put(ImageColumns.DATE_TAKEN, dateTaken);
				mContentValues.put(ImageColumns.MIME_TYPE, "image/jpeg");
				// MediaStore stores the modified and added dates in seconds but DATE_TAKEN in
				// milliseconds, so 12,345 ms becomes 12 here.
				mContentValues.put(ImageColumns.DATE_MODIFIED, dateTaken / 1000);
				mContentValues.put(ImageColumns.DATE_ADDED, dateTaken / 1000);
				String filePath = MediaSetUtils.CAMERA_IMAGE_BUCKET_NAME + "/" + filename;
				mContentValues.put(ImageColumns.DATA, filePath);
				saveUri = mContentResolver.insert(Media.EXTERNAL_CONTENT_URI, mContentValues);
			}
			myExtras.getString("crop");
		} else {
			// Without any extras the code takes the same insert path as when EXTRA_OUTPUT is
			// missing, so saveUri is a new MediaStore row unless that insert returns null.
			long dateTaken = System.currentTimeMillis();
			String filename = ImageFileNamer.generateName(dateTaken) + ".jpg";
			ContentResolver mContentResolver = mActivity.getApplicationContext().getContentResolver();
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(ImageColumns.TITLE, filename);
			mContentValues.put(ImageColumns.DISPLAY_NAME, filename);
			mContentValues.put(ImageColumns.DATE_TAKEN, dateTaken);
			mContentValues.put(ImageColumns.MIME_TYPE, "image/jpeg");
			mContentValues.put(ImageColumns.DATE_MODIFIED, dateTaken / 1000);
			mContentValues.put(ImageColumns.DATE_ADDED, dateTaken / 1000);
			String filePath = MediaSetUtils.CAMERA_IMAGE_BUCKET_NAME + "/" + filename;
			mContentValues.put(ImageColumns.DATA, filePath);
			saveUri = mContentResolver.insert(Media.EXTERNAL_CONTENT_URI, mContentValues);
		}
	}

	/**
	 * Asks the renderer for a snapshot and plays the shutter sound, both only when a renderer
	 * exists; runs on the UI thread through the SNAP_SHOT message that onSnapBitmap posts.
	 */
	private void snapShot() {
		if (photoModuleRender != null) {
			photoModuleRender.snapShot();
			SoundUtil.instance(mActivity.getApplicationContext()).playResSound(R.raw.fastshutter2);
		}
	}

	/**
	 * Restores default settings; if the front camera is active the back camera is queued first,
	 * since switchCamera consumes pendingCameraId, and otherwise switchCamera reopens the current
	 * camera so the defaults take effect.
	 */
	public void resetSetting() {
		Setting.instance().resetDefaultSetting();
		if (cameraId == CameraHolder.instance().getFrontCameraId()) {
			pendingCameraId = CameraHolder.instance().getBackCameraId();
		}
		switchCamera();
		mICameraPresenter.resetFilter();
		initializeScreenBrightness(mActivity.getWindow(), getContentResolver());
	}

	/**
	 * Runs all deferred work on the thread that called init; the activity is held through a
	 * WeakReference so queued messages do not keep it alive, and cases that need it skip their
	 * work once it is gone.
	 */
	private class MainHandler extends Handler {
		WeakReference<Activity> activityRef = null;

		MainHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		/**
		 * Every case runs on the handler's thread, so camera calls made here are serialised with
		 * the UI callbacks that use the same fields.
		 */
		@Override
		public void handleMessage(Message msg) {
			Activity acti = activityRef.get();
			switch (msg.what) {
				case RESTART_PREVIEW:
					restartPreview();
					if (PhoneProperty.instance().isResetFlashModeAfterTakePic()) {
						resetFlashMode();
					}
					break;

				case FIRST_TIME_INIT:
					initOnResume();
					break;

				case SET_CAMERA_PARAMETERS_WHEN_IDLE:
					requestUpdate(0);
					break;

				// Polls for a display rotation change every 100 ms for the first 5 seconds after
				// the preview starts, about 50 checks, because the rotation may settle after
				// startup.
				case CHECK_DISPLAY_ROTATION:
					if (acti != null) {
						if (Util.getDisplayRotation(acti) != displayRotation) {
							updateDisplayOrientation();
						}
					}
					if (SystemClock.uptimeMillis() - startPreviewTime < 5000) {
						mHandler.sendEmptyMessageDelayed(CHECK_DISPLAY_ROTATION, 100);
					}
					break;

				case BEGIN_METERING_AT_TOUCH:
					focusAtTouch();
					break;

				case PREVIEW_SURFACE_CREATE:
					initPreviewRenderers();
					break;

				case SWITCH_CAMERA:
					switchCamera();
					break;

				case SWITCH_CAMERA_PUSH:
					switchCamera();
					break;

				// Posted by the startup thread after startPreview; finishes setup that must run on
				// the UI thread: state IDLE, attaching the SurfaceHolder on devices without
				// SurfaceTexture, location, face detection, zoom and exposure UI and the bars.
				case CAMERA_OPEN_DONE:
					cameraStartUpThread = null;
					LogUtil.writeLog(TAG, "Start Preview Done Time - " + LogUtil.updateTime());
					setCameraState(IDLE);
					if (!ApiHelper.HAS_SURFACE_TEXTURE) {
						cameraProxy.setPreviewDisplayAsync(surfaceHolder);
					}
					enableRecordLocation();
					startFaceDetection();
					updateZoomAndExposure();
					if (mICameraPresenter != null) {
						mICameraPresenter.showBarUI();
					}
					break;
				// Delayed path of runMetering, taken on devices that need a pause before the
				// metering parameters are pushed.
				case SET_PARAMETERS_AGAIN:
					applyMeteringParameters();
					break;
				case SHOW_ALERT_DIALOG:
					DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							stopFaceDetection();
						}
					};
					if (acti != null) {
						Util.showAlertDialog(onClickListener, acti);
					}
					break;
				// Startup failures clear the thread reference and set a flag that stops
				// onResumeAfterSuper from retrying, then show an error and finish the activity.
				case CAMERA_OPEN_FAIL:
					cameraStartUpThread = null;
					cameraConnectFailed = true;
					if (acti != null) {
						Util.showErrorAndFinish(acti, R.string.cannot_connect_camera);
					}
					break;
				case CAMERA_DISABLED:
					cameraStartUpThread = null;
					cameraDisabled = true;
					if (acti != null) {
						Util.showErrorAndFinish(acti, R.string.camera_disabled);
					}
					break;
				// The three light messages come from showLightLevel and show msg.obj, the raw
				// light value, in a short toast.
				case LOW_LIGHT:
					if (acti != null) {
						Toast.makeText(acti, "测光： 亮度值light = " + msg.obj + " 画面亮度较暗， 需调整", Toast.LENGTH_SHORT).show();
					}
					break;
				case NORMAL_LIGHT:
					if (acti != null) {
						Toast.makeText(acti, "测光： 亮度值light = " + msg.obj + " 画面亮度无需调整", Toast.LENGTH_SHORT).show();
					}
					break;
				case HIGHT_LIGHT:
					if (acti != null) {
						Toast.makeText(acti, "测光： 亮度值light = " + msg.obj + " 画面亮度较亮， 需调整", Toast.LENGTH_SHORT).show();
					}
					break;
				case SNAP_SHOT:
					snapShot();
					break;
				case FPS:
					int fps = msg.arg1;
					if (fpsTextView != null) {
						fpsTextView.setText("fps:" + fps);
					}
					break;
				case AUTO_FOCUS:
					startAutoFocus();
					break;
				// Posted by postUpdateMessage after each applyParameters; only acts when the zoom
				// bit is set, and then syncs the zoom UI with the camera's zoom.
				case APPLY_ZOOM:
					int updateFlags = msg.arg1;
					applyZoomIfNeeded(updateFlags);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Sets up the subclass's preview rendering; startPreview calls it after
	 * applyParameters(UPDATE_ALL) and before the camera preview starts.
	 */
	abstract void initialRenderPreview();

	/**
	 * Releases the subclass's preview rendering; onPauseAfterSuper calls it after the camera has
	 * been released.
	 */
	abstract void releaseRenderPreview();

	/**
	 * Called by applyCameraParameters with the chosen preview size; previewOffsetX and
	 * previewOffsetY are passed to focusOverlayManager.setPreviewSize right after it returns.
	 */
	abstract void initializePreview(Camera.Size optimalSize);

	/**
	 * Layout resource that init inflates into rootView before looking up any view.
	 */
	abstract int layoutID();

	/**
	 * Created in init and null before it; every post, removal and delayed message in this class
	 * goes through it.
	 */
	public Handler mHandler;

	/**
	 * The order matters here: the handler exists before the startup thread, which posts to it, and
	 * cameraId is chosen before the thread starts because the thread opens that id; the thread
	 * then runs in parallel until cameraOpenedCondition opens below, after inflation, preferences
	 * and the frame layout.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void init(View root, boolean onCreate, boolean editor) {
		if (PhoneProperty.instance().isCloseFrontFilter()) {
			mUseFilter = false;
		}
		mHandler = new MainHandler(mActivity);
		rootView = root;
		editorMode = editor;
		comboPreferences = new ComboPreferences(mActivity.getApplicationContext());
		CameraSettings.upgradeGlobalPreferences(comboPreferences.getGlobal());

		if (!PhoneProperty.instance().isFrontCameraEnabled()) {
			cameraId = getPreferredCameraId(comboPreferences);
		} else {
			cameraId = getPreferredCameraId(comboPreferences);
		}

		mContentResolver = mActivity.getApplicationContext().getContentResolver();

		cameraStartUpThread = new CameraStartUpThread();
		cameraStartUpThread.start();

		LayoutInflater inflater = mActivity.getLayoutInflater();
		inflater.inflate(layoutID(), (ViewGroup) rootView);

		imageCaptureIntent = checkImageCaptureIntent();
		appRootView = rootView.findViewById(R.id.camera_app_root);
		mCurrentFilter = FilterManager.default_tool;
		comboPreferences.setLocalId(mActivity.getApplicationContext(), cameraId);
		CameraSettings.upgradeLocalPreferences(comboPreferences.getLocal());

		// Exposure is reset to 0 on every init, so each session starts without compensation.
		resetExposurePreference();
		initFrameLayout();
		cameraOpenedCondition.open();
		initViews();

		locationManager = new LocationManager(mActivity.getApplicationContext(), this);
		cameraSensorManager = new CameraSensorManager(this);

		// set sensor control by the auto focus setting
		Setting.mContext = mActivity.getApplicationContext();
		// Motion-sensor refocusing is used only when the camera lacks continuous focus, the phone
		// supports autofocus and the user's auto-focus setting is on.
		boolean focus = (boolean) Setting.instance().getSettings(Setting.SETTING_AUTO_FOCUS);
		cameraSensorManager.setUserSensor(!continuousFocusSupported & PhoneProperty.instance().isSupportAutoFocus()
				& focus);

		imageSaver = new ImageSaver(mActivity, this);
	}

	/**
	 * Reads the system brightness mode and level, scaled to 0..1 (128 of 255 gives about 0.50),
	 * and overrides the window brightness when the mode is automatic or the level is below 0.7; if
	 * a setting is missing the values stay 0, so the override is applied.
	 */
	public static void initializeScreenBrightness(Window win, ContentResolver resolver) {
		// Override the brightness settings if it is automatic or too dark
		float screenBrightness = 0;
		int mode = 0;
		try {
			mode = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			screenBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS) / 255f;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			applyScreenBrightness(win, resolver);
		} else if (screenBrightness < 0.7f) {
			applyScreenBrightness(win, resolver);
		}
	}

	/**
	 * With the app's screen-brightness setting on, the window is fixed at 0.7; otherwise the
	 * current system level is copied into the window attributes, and if that lookup fails the
	 * attributes are set back unchanged.
	 */
	private static void applyScreenBrightness(Window win, ContentResolver resolver) {
		Boolean autoScreenBrightness = (Boolean) Setting.instance().getSettings(Setting.SETTING_SCREEN_BRIGHTNESS);
		WindowManager.LayoutParams lp = win.getAttributes();
		if (autoScreenBrightness) {
			lp.screenBrightness = 0.7f;
		} else {
			try {
				lp.screenBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS) / 255f;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		win.setAttributes(lp);
	}

	/**
	 * Turns location recording on when the user has never set the preference and a back camera
	 * exists; going through onSharedPreferenceChanged also persists it and, when not paused,
	 * applies it.
	 */
	private void enableRecordLocation() {
		if (!RecordLocationPreference.isSet(comboPreferences)
				&& CameraHolder.instance().getBackCameraId() != -1) {
			onSharedPreferenceChanged("pref_camera_recordlocation_key", "on");
		}
	}

	/**
	 * Attaches whichever renderers exist to the overlay and wires the focus renderer into the
	 * focus manager; touch receivers are cleared first so a second call does not add the blocker
	 * view twice.
	 */
	private void addRenderers() {
		if (faceRenderer != null) {
			renderOverlay.addRenderer(faceRenderer);
		}
		if (exposureRenderer != null) {
			renderOverlay.addRenderer(exposureRenderer);
		}
		if (focusRenderer != null) {
			renderOverlay.addRenderer(focusRenderer);
			focusOverlayManager.setFocusRenderer(focusRenderer);
			focusRenderer.setDegree(orientationDegree);
		}
		if (zoomRenderer != null) {
			renderOverlay.addRenderer(zoomRenderer);
		}
		if (previewGestures != null) {
			previewGestures.clearTouchReceivers();
			previewGestures.setRenderOverlay(renderOverlay);
			previewGestures.addTouchReceiver(blockerView);
		}
		renderOverlay.requestLayout();
	}

	/**
	 * Runs on the UI thread through PREVIEW_SURFACE_CREATE after the startup thread applied
	 * parameters; renderers are created only once and reused later, and zoomRenderer may still be
	 * null here, in which case updateZoomAndExposure later gives PreviewGestures the real one.
	 */
	void initPreviewRenderers() {
		if (focusRenderer == null) {
			focusRenderer = new FocusRenderer(mActivity.getApplicationContext());
		}
		if (faceRenderer == null && ApiHelper.HAS_FACE_DETECTION) {
			faceRenderer = new FaceRenderer(mActivity.getApplicationContext());
		}

		if (previewGestures == null) {
			previewGestures = new PreviewGestures(mActivity.getApplicationContext(), this, zoomRenderer);
		}

		addRenderers();
		mICameraPresenter.initFlash();
		updatePreviewLayout();
		onFullScreenChanged(true);
	}

	/**
	 * The size and layout listeners are installed only when the activity implements the matching
	 * interfaces.
	 */
	void initFrameLayout() {
		previewFrameLayout = (PreviewFrameLayout) rootView.findViewById(R.id.frame);
		if (mActivity instanceof PreviewFrameLayout.OnSizeChangedListener) {
			previewFrameLayout.setOnSizeChangedListener((PreviewFrameLayout.OnSizeChangedListener) mActivity);
		}
		if (mActivity instanceof LayoutChangeNotifier.Listener) {
			previewFrameLayout.setOnLayoutChangeListener((LayoutChangeNotifier.Listener) mActivity);
		}

	}

	public Context getAndroidContext() {
		return mActivity.getApplicationContext();
	}

	/**
	 * Writes "0" only when the stored exposure is something else, so an unchanged preference
	 * causes no write.
	 */
	private void resetExposurePreference() {
		if (!"0".equals(comboPreferences.getString("pref_camera_exposure_key", "0"))) {
			SharedPreferences.Editor editor = comboPreferences.edit();
			editor.putString("pref_camera_exposure_key", "0");
			CameraSettings.applyPreferencesEditor(editor);
		}
	}

	/**
	 * Acquires the MediaStore provider client once; onStop releases it and sets it to null so a
	 * later resume acquires a new one.
	 */
	private void acquireMediaProvider() {
		if (mediaProviderClient == null) {
			mediaProviderClient = mContentResolver
					.acquireContentProviderClient(MediaStore.AUTHORITY);
		}
	}

	/**
	 * First-resume setup; initialized is set before scheduleIdleInit and the storage hint, and
	 * filter setup is deferred by 300 ms through the handler.
	 */
	private void initOnResume() {
		if (!initialized) {
			boolean recordLocation = RecordLocationPreference.get(
					comboPreferences, mContentResolver);
			locationManager.recordLocation(recordLocation);
			acquireMediaProvider();
			mICameraPresenter.initLongProgressBar();
			imageNamer = new ImageNamer();
			imageNamer.setCameraId(cameraId);

			initialized = true;
			scheduleIdleInit();
			mICameraPresenter.updateStorageSpaceAndHint();
			mHandler.postDelayed(new Runnable() {
				public void run() {
					mICameraPresenter.initFilter();
				}
			}, 300);
		}
	}

	/**
	 * Returning false removes the IdleHandler after its first run, so the storage check happens
	 * once, when the looper next has nothing to do.
	 */
	private void scheduleIdleInit() {
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			public boolean queueIdle() {
				Storage.ensureOSXCompatible();
				return false;
			}
		});
	}

	/**
	 * Later-resume setup; a new ImageNamer is needed because onPauseAfterSuper finished and
	 * dropped the previous one, whose thread has stopped.
	 */
	private void resumeInit() {
		boolean recordLocation = RecordLocationPreference.get(
				comboPreferences, mContentResolver);
		locationManager.recordLocation(recordLocation);
		imageNamer = new ImageNamer();
		imageNamer.setCameraId(cameraId);
		acquireMediaProvider();
		mICameraPresenter.initFilter();
	}

	/**
	 * Creates or removes the zoom and exposure renderers to match the camera's capabilities and
	 * the device properties, then shows both once per install, tracked by the showZoom flag in the
	 * update_stat_preference file.
	 */
	private void updateZoomAndExposure() {
		if (cameraParameters != null && cameraParameters.isZoomSupported()
				&& PhoneProperty.instance().isZoomSupport()) {
			if (zoomRenderer == null) {
				zoomRenderer = new ZoomRenderer(mActivity.getApplicationContext());
				zoomRenderer.setOnZoomChangeListener(new ZoomChangeListener());
				if (renderOverlay != null) {
					renderOverlay.addRenderer(zoomRenderer);
					renderOverlay.requestLayout();
				}
				if (previewGestures != null) {
					previewGestures.setZoomRender(zoomRenderer);
				}
			}
			maxZoom = cameraParameters.getMaxZoom();
			if (zoomRenderer != null) {
				zoomRenderer.setZoomMax(maxZoom);
				zoomRenderer.setZoom(cameraParameters.getZoom());
			}
		} else {
			if (zoomRenderer != null) {
				if (renderOverlay != null) {
					renderOverlay.remove(zoomRenderer);
				}
				zoomRenderer = null;
			}
			if (previewGestures != null) {
				previewGestures.setZoomRender(null);
			}
		}
		// Exposure UI needs a real range; with minimum -2 and maximum 2 the renderer is kept, with
		// both 0 it is removed.
		int maxEV = cameraParameters.getMaxExposureCompensation();
		int minEV = cameraParameters.getMinExposureCompensation();
		if (minEV < maxEV && PhoneProperty.instance().isEnableExposure()) {
			if (exposureRenderer == null) {
				exposureRenderer = new ExposureRenderer(mActivity.getApplicationContext());
				exposureRenderer.setOnExposureChangedListener(new ExposureRenderer
						.OnExposureChangedListener() {
					@Override
					public void onExposureChanged(int value) {
						if (!paused) {
							exposureCompensation = value;
							setExposureCompensation(value, false, true);
						}
					}
				});
				if (renderOverlay != null) {
					renderOverlay.addRenderer(exposureRenderer);
					renderOverlay.requestLayout();
				}
			}
			exposureRenderer.setExposure(exposureCompensation);
		} else {
			if (exposureRenderer != null) {
				if (renderOverlay != null) {
					renderOverlay.remove(exposureRenderer);
				}
				exposureRenderer = null;
			}
		}
		// On the front camera the device properties can override the choices above and remove the
		// zoom or exposure renderer again.
		if (CameraHolder.isFrontCamera(cameraId) && !PhoneProperty.instance().isZoomSupportFront()) {
			if (zoomRenderer != null) {
				if (renderOverlay != null) {
					renderOverlay.remove(zoomRenderer);
				}
				zoomRenderer = null;
			}
			if (previewGestures != null) {
				previewGestures.setZoomRender(null);
			}
		}

		if (CameraHolder.isFrontCamera(cameraId) && !PhoneProperty.instance().isEnableExposureFront()) {
			if (exposureRenderer != null) {
				if (renderOverlay != null) {
					renderOverlay.remove(exposureRenderer);
				}
				exposureRenderer = null;
			}
		}

		SharedPreferences sp = mActivity.getApplicationContext().getSharedPreferences("update_stat_preference",
				Context.MODE_PRIVATE);
		Boolean showZoom = sp.getBoolean("showZoom", true);
		if (showZoom) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("showZoom", false);
			CameraSettings.applyPreferencesEditor(editor);
			if (exposureRenderer != null) {
				exposureRenderer.show();
			}
			if (zoomRenderer != null) {
				zoomRenderer.showZoom();
			}
		}
	}

	/**
	 * Forwards zoom changes from ZoomRenderer; the start and end notices need no action.
	 */
	private class ZoomChangeListener implements ZoomRenderer.OnZoomChangedListener {
		@Override
		public void onZoomStart() {
		}

		@Override
		public void onZoomEnd() {
		}

		/**
		 * The index is stored even when the camera is not open, so the next applyZoom picks it up;
		 * requestUpdate applies it at once if idle, otherwise when idle.
		 */
		@Override
		public void onZoomValueChanged(int index) {
			if (paused) {
				return;
			}

			zoomValue = index;
			if (cameraParameters == null || cameraProxy == null) {
				return;
			}
			requestUpdate(UPDATE_PARAM_ZOOM);
		}
	}

	/**
	 * Touches are eaten while a progress dialog shows or a focus-then-snap runs; otherwise the
	 * zoom renderer, then the exposure renderer, then the preview gestures get the first chance,
	 * and the activity gets events only when there are no gestures.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (isProgressShowing()) {
			// If waiting to save, just eat event.
			result = true;
		} else if (cameraState == FOCUSING_SNAP_ON_FINSH) {
			result = true;
		} else {
			if (zoomRenderer != null && renderOverlay.isShown() && zoomRenderer.onTouchEvent(ev)) {
				result = true;
			} else if (exposureRenderer != null && renderOverlay.isShown() && exposureRenderer.onTouchEvent(ev)) {
				result = true;
			} else if (previewGestures != null && renderOverlay != null) {
				// if not consumed, dispatch the event to the preview gesture
				result = previewGestures.dispatchTouch(ev);
			} else {
				// if no one handled it, pass it to the activity.
				result = mActivity.dispatchTouchEvent(ev);
			}
		}
		return result;
	}

	/**
	 * No-op here; setUseOriginalCamera calls it with whether the current filter is a LensFilter.
	 */
	public void useOriginalCamera(boolean isUseOriginal) {
	}

	/**
	 * setCurrentFilter only stores the filter; this pushes it to the renderer.
	 */
	public void updateCurrentFilter() {
		if (photoModuleRender != null) {
			photoModuleRender.setFilter(mCurrentFilter);
		}
	}

	/**
	 * Only acts when PhoneProperty enables the original-camera mode.
	 */
	public void setUseOriginalCamera() {
		if (PhoneProperty.instance().isUseOriginalCamera()) {
			if (mCurrentFilter instanceof LensFilter) {
				useOriginalCamera(true);
			} else {
				useOriginalCamera(false);
			}
		}
	}

	@Override
	public void showGpsOnScreenIndicator(boolean hasSignal) {
	}

	@Override
	public void hideGpsOnScreenIndicator() {
	}

	/**
	 * Sends the JPEG to the editor unless this is a capture intent without fromWeChat and the
	 * editor is shown; the bytes go through the static SharedObject.CameraJpegData rather than the
	 * intent, and a filter id of -1 sets the from_camera_to_editor flag instead of passing the
	 * filter name.
	 */
	private void openEditor(byte[] jpegData) {
		if (!imageCaptureIntent || fromWeChat || !CommonUtils.isShowEditor(mActivity)) {
			SharedObject.CameraJpegData = jpegData;
			Intent intent = new Intent();
			if (mCurrentFilter.getId() == -1) {
				intent.putExtra("from_camera_to_editor", true);
			} else {
				intent.putExtra("self_photo_filter", mCurrentFilter.getName());
			}
			if (imageCaptureIntent) {
				intent.putExtra("SaveURI", saveUri);
			}
			mICameraPresenter.setRequestForEditor(REQUEST_EDITOR, intent);
		}
	}

	/**
	 * Editor-mode exit: hands the JPEG back the same way as openEditor, with both extras always
	 * set, and finishes with result code 2.
	 */
	private void returnToEditor(byte[] jpegData) {
		SharedObject.CameraJpegData = jpegData;
		Intent intent = new Intent();
		intent.putExtra("from_camera_to_editor", true);
		intent.putExtra("self_photo_filter", mCurrentFilter.getName());
		if (imageCaptureIntent) {
			intent.putExtra("SaveURI", saveUri);
		}

		mICameraPresenter.setResultExAndFinish(2, intent);
	}

	/**
	 * True for normal camera use, neither editor mode nor a capture intent; getPictureCallback and
	 * processImage use it to pick the preview-mode flow.
	 */
	public boolean isPicturePreview() {
		return (!editorMode && !imageCaptureIntent);
	}

	/**
	 * Resumes a paused preview when there is one, and in every case queues RESTART_PREVIEW 300 ms
	 * later.
	 */
	public void goBackPreview() {
		if (previewPaused) {
			previewPaused = false;
			pictureInProgress = false;
			enablePreview();
			setOutsideEnableFocusView(FocusRenderer.CAMERA_CAPTURE_PREVIEW);
			startPreviewDelayed();
		}
		mHandler.sendEmptyMessageDelayed(RESTART_PREVIEW, 300);
	}

	void clearScreen() {
	}

	/**
	 * Synchronized so shots from different threads do not interleave. Without the GPU thread, the
	 * JPEG is decoded to a fitted bitmap and filtered by photoModuleRender; with it, a SaveRequest
	 * carrying the next prepared name is queued on ImageSaver, which may block in getUriAndTitle
	 * until the ImageNamer thread has that name ready.
	 */
	public synchronized void processImage(byte[] data, int flipType, boolean isStartPreview, Location loc,
	                                      SaveRequest request) {
		if (!PhoneProperty.instance().isEnableGPUThread()) {

			int orientation = Exif.getOrientation(data);

			Bitmap b = BitmapUtils.makeFitBitmap(data,
					0, PhoneProperty.instance().isUseSmallPicture());
			photoModuleRender.filterBitmap(b, data, orientation,
					flipType, cameraId, jpegOrientation % 360, loc, request);
		} else {
			if (imageSaver != null) {
				ImageSaver.Task<Bitmap> task = null;
				// The capture-intent result callback is attached only when the caller passes
				// isStartPreview false.
				if (!isStartPreview) {
					task = new IntentCallback();
				}
				ImageNamer.UriAndTitle value = imageNamer.getUriAndTitle();

				SaveRequest saveRequest = new SaveRequest();
				saveRequest.jpegData = data;
				saveRequest.uri = value.uri;
				saveRequest.fileName = value.title;
				saveRequest.location = loc;
				saveRequest.flipMode = flipType;
				saveRequest.filterDes = mCurrentFilter;
				saveRequest.callback = task;
				// When the shot was flagged to wait for its save, this request ends the loading
				// animation when the saver is done with it.
				if (saveRequest.filterDes != null && waitingForSave) {
					saveRequest.endsAnimation = true;
				}
				if (isPicturePreview()) {
					saveRequest.pictureCallback = pictureTakenCallback;
				}
				if (request != null) {
					saveRequest.sourceRequest = request;
				}
				imageSaver.addImage(saveRequest);
			}
		}
	}

	/**
	 * Marks the shot as taken and records timing: the picture-displayed moment is the postview
	 * callback if it fired, else the raw callback, so shutter at 1000, postview at 1150 and JPEG
	 * at 1400 give 150 ms and 250 ms.
	 */
	private void onPictureDisplayed() {
		pictureTaken = true;
		setOutsideEnableFocusView(FocusRenderer.CAMERA_CAPTURE_LONGPRESS);
		clearScreen();
		idleFrameCount = 0;
		if (sceneMode == "hdr") {
		}
		jpegCallbackTime = System.currentTimeMillis();
		if (postViewTime != 0) {
			mShutterToPictureDisplayedTime = postViewTime - shutterTime;
			mPictureDisplayedToJpegCallbackTime = jpegCallbackTime - postViewTime;
		} else {
			mShutterToPictureDisplayedTime = rawCallbackTime - shutterTime;
			mPictureDisplayedToJpegCallbackTime = jpegCallbackTime - rawCallbackTime;
		}
		LogUtil.v(TAG, "mPictureDisplayedToJpegCallbackTime = "
				+ mPictureDisplayedToJpegCallbackTime + "ms");
	}

	/**
	 * Capture-intent result for the GPU save path: writes the saved bitmap to saveUri and finishes
	 * with RESULT_OK on the handler's thread, unless the module was paused by then.
	 */
	private class IntentCallback implements ImageSaver.Task<Bitmap> {

		@Override
		public void run(Bitmap pictureTaken) {
			if (imageCaptureIntent && !fromWeChat && CommonUtils.isShowEditor(mActivity.getApplicationContext())) {
				saveBitmapToUri(null, pictureTaken);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!paused) {
							mICameraPresenter.setResultAndFinish(Activity.RESULT_OK);
						}
					}
				});
			}
		}

	}

	/**
	 * Receives the final bitmap and JPEG of a shot so the module can save it and open the editor.
	 */
	public interface PictureTakenCallback {
		public void onPictureTakenEndToEditor(Bitmap photoResult, byte[] data, Location loc);
	}

	PictureTakenCallback pictureTakenCallback = new PictureTakenCallback() {

		// Without the GPU thread nothing is saved here, only the editor opens; with it, a null
		// bitmap is replaced by a small placeholder (120 by 120 when waiting for the save, else 50
		// by 50) so that saveBitmap, which returns early on null, still queues the save.
		@Override
		public void onPictureTakenEndToEditor(Bitmap photoResult, byte[] data, Location loc) {
			if (!PhoneProperty.instance().isEnableGPUThread()) {
				if (!paused) {
					openEditor(data);
					onJpegFinished();
				}
			} else {
				if (photoResult == null) {
					if (waitingForSave) {
						photoResult = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
					} else {
						photoResult = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
					}
				}
				saveBitmap(photoResult, data, loc);
				if (!paused) {
					openEditor(data);
				}
				onJpegFinished();
			}
		}
	};

	/**
	 * Restarts at once when the platform allows starting the preview inside the JPEG callback;
	 * otherwise waits 1000 ms on devices that start the preview synchronously and 300 ms on
	 * others.
	 */
	private void startPreviewDelayed() {
		if (ApiHelper.CAN_START_PREVIEW_IN_JPEG_CALLBACK) {
			restartPreview();
		} else {
			if (PhoneProperty.instance().isStartPreviewSync()) {
				mHandler.sendEmptyMessageDelayed(RESTART_PREVIEW, 1000);
			} else {
				mHandler.sendEmptyMessageDelayed(RESTART_PREVIEW, 300);
			}
		}
	}

	/**
	 * Picked by getPictureCallback for normal picture-preview use with filtering on; it always
	 * shows the progress dialog and does not restart the preview itself, leaving that to
	 * endLoadingAnimation or goBackPreview.
	 */
	private final class NormalPreviewPictureCallback implements PictureCallback {
		Location location;

		NormalPreviewPictureCallback(Location loc) {
			location = loc;
		}

		/**
		 * Front-camera shots are flagged for flipping when the device needs it, and the
		 * orientation is looked up from the orientation saved at capture time, modulo 360.
		 */
		@Override
		public void onPictureTaken(byte[] jpegData, Camera camera) {
			if (!paused) {
				pictureInProgress = true;
				long now = System.currentTimeMillis();
				createProgressDialog();
				onPictureDisplayed();
				if (continuousFocusSupported) {
					focusOverlayManager.updateFocusUI();
				}
				int flip = 0;
				if (CameraHolder.isFrontCamera(cameraId) && PhoneProperty.instance().getFrontNeedFlip()) {
					flip = 1;
				}
				int orientation = Util.getPropertyJpegData(cameraId, jpegOrientation % 360);
				jpegData = validateJpegData(jpegData, orientation, flip);

				processImage(jpegData, flip, true, location, null);
				onJpegFinished();
				LogUtil.d(PhotoModule.this, "onPictureTaken time:" + (System.currentTimeMillis() - now));
			}
		}
	}

	/**
	 * getPictureCallback picks this only in editor mode with filtering on, since there
	 * isPicturePreview is false and the capture-intent case is handled first.
	 */
	private final class NormalPictureCallback implements PictureCallback {
		Location location;

		NormalPictureCallback(Location loc) {
			location = loc;
		}

		/**
		 * showProgressIfNeeded must run before the restart check below, because it recomputes
		 * waitingForSave and saveQueueBusy for this shot.
		 */
		@Override
		public void onPictureTaken(byte[] jpegData, Camera camera) {
			if (!paused) {
				showProgressIfNeeded();
				onPictureDisplayed();
				if (continuousFocusSupported) {
					focusOverlayManager.updateFocusUI();
				}
				// If the shot waits for its save or the queue is backed up, the preview restart is
				// left to endLoadingAnimation once the dialog is dismissed.
				if (!waitingForSave && !saveQueueBusy) {
					startPreviewDelayed();
				}
				int flippedKey = 0;
				if (CameraHolder.isFrontCamera(cameraId) && PhoneProperty.instance().getFrontNeedFlip()) {
					flippedKey = 1;
				}
				int orientation = Util.getPropertyJpegData(cameraId, jpegOrientation % 360);
				jpegData = validateJpegData(jpegData, orientation, flippedKey);

				SaveRequest request = null;
				// An unfiltered copy is prepared when the save-raw setting is on or the filter is
				// a LensFilter, but not in editor mode.
				if ((Boolean) Setting.instance().getSettings(Setting.SETTING_SAVE_RAW_PHOTO)
						|| mCurrentFilter instanceof LensFilter) {
					if (!editorMode) {
						request = createSaveRequest(jpegData, location, orientation, flippedKey,
								mCurrentFilter instanceof LensFilter);
					}
				}

				// The filtered path carries the raw request along as sourceRequest; otherwise the
				// raw request alone is queued, and addSaveRequest ignores null.
				if (isFilterEnabled() && !(mCurrentFilter instanceof LensFilter) && !editorMode) {
					processImage(jpegData, flippedKey, true, location, request);
				} else {
					addSaveRequest(request);
				}

				// In editor mode front-camera JPEGs are flipped vertically before being handed
				// back.
				if (editorMode) {
					if (flippedKey == 1) {
						jpegData = BitmapUtils.flipJpegY(jpegData, cameraId, jpegOrientation % 360);
					}
					returnToEditor(jpegData);
				}

				onJpegFinished();
			}
		}
	}

	/**
	 * Picked when filtering is off and this is not a capture intent: the JPEG is decoded into a
	 * bitmap with its Exif orientation, flip and a per-device extra rotation applied, then saved
	 * through pictureTakenCallback.
	 */
	private final class FilterClosePictureCallback implements PictureCallback {
		Location location;

		FilterClosePictureCallback(Location loc) {
			location = loc;
		}

		@Override
		public void onPictureTaken(byte[] jpegData, Camera camera) {
			if (!paused) {
				onPictureDisplayed();
				if (continuousFocusSupported) {
					focusOverlayManager.updateFocusUI();
				}
				// Only the save-now photo mode restarts the preview here.
				if ((Integer) Setting.instance().getSettings(Setting.SETTING_PHOTO_MODE) == Setting.VALUE_SAVE_NOW) {
					startPreviewDelayed();
				}
				int flippedKey = 0;
				if (CameraHolder.isFrontCamera(cameraId) && PhoneProperty.instance().getFrontNeedFlip()) {
					flippedKey = 1;
				}

				int orientation = Util.getPropertyJpegData(cameraId, jpegOrientation % 360);
				int addOrientation =  Util.getAdujstJpegData(cameraId, jpegOrientation % 360);
				jpegData = validateJpegData(jpegData, orientation, flippedKey);
				Bitmap photoResult = BitmapUtils.makeFitBitmap(jpegData,
						Exif.getOrientation(jpegData), flippedKey, addOrientation,
						PhoneProperty.instance().isUseSmallPicture());
				pictureTakenCallback.onPictureTakenEndToEditor(photoResult, jpegData, location);
				onJpegFinished();
			}
		}
	}

	/**
	 * Capture-intent shots: no save or restart here, the JPEG goes to openEditor, which sends it
	 * to the editor unless the capture-intent editor case excludes it.
	 */
	private final class ImageIntentPictureCallback implements PictureCallback {
		Location location;

		ImageIntentPictureCallback(Location loc) {
			location = loc;
		}

		@Override
		public void onPictureTaken(byte[] jpegData, Camera camera) {
			if (!paused) {
				showProgressIfNeeded();
				onPictureDisplayed();
				if (continuousFocusSupported) {
					focusOverlayManager.updateFocusUI();
				}
				int flippedKey = 0;
				if (CameraHolder.isFrontCamera(cameraId) && PhoneProperty.instance().getFrontNeedFlip()) {
					flippedKey = 1;
				}
				int orientation = Util.getPropertyJpegData(cameraId, jpegOrientation % 360);
				jpegData = validateJpegData(jpegData, orientation, flippedKey);
				openEditor(jpegData);
				onJpegFinished();
			}
		}
	}

	/**
	 * Logs a null JPEG and returns the same array unchanged; a null still flows on to the callers.
	 */
	private byte[] validateJpegData(byte[] jpegData, int orientation, int flipType) {
		if (jpegData == null) {
			LogUtil.e(this, "onPictureTaken jpegData is null");
		}
		return jpegData;
	}

	/**
	 * Builds an unfiltered save request whose size is the picture size, swapped unless the capture
	 * rotation plus Exif orientation or the given orientation is a multiple of 180; for 4000x3000,
	 * rotation 90, Exif 0 and orientation 90, it becomes 3000 by 4000. It takes the next name from
	 * ImageNamer.
	 */
	private SaveRequest createSaveRequest(byte[] jpegData, Location loc, int orientation,
										  int flipType, boolean showCopyToast) {
		Size s = cameraParameters.getPictureSize();
		int or = Exif.getOrientation(jpegData);
		int width, height;
		if ((jpegRotation + or) % 180 == 0 || orientation % 180 == 0) {
			width = s.width;
			height = s.height;
		} else {
			width = s.height;
			height = s.width;
		}
		ImageNamer.UriAndTitle value = imageNamer.getUriAndTitle();
		SaveRequest saveRequest = new SaveRequest();
		saveRequest.jpegData = jpegData;
		saveRequest.bitmap = null;
		saveRequest.uri = value.uri;
		saveRequest.fileName = value.title;
		saveRequest.location = loc;
		saveRequest.width = width;
		saveRequest.height = height;
		saveRequest.orientation = or;
		saveRequest.flipMode = flipType;
		saveRequest.showCopyToast = showCopyToast;
		saveRequest.filterDes = null;
		saveRequest.callback = null;
		// When a copy toast is wanted, the saved file is handed to the media scanner once its path
		// is known.
		if (showCopyToast) {
			saveRequest.onCompleteListener = new ImageSaver.OnCompleteListener() {
				@Override
				public void onProgressTextInvalidated(final String text) {
				}

				@Override
				public void onComplete(Uri uri, final String path) {
					if (path != null) {
						CommonUtils.callMediaScannerScanFile(mActivity, new String[]{path});
					}
				}
			};
		}
		saveRequest.imageHeight = jpegOrientation;
		return saveRequest;
	}

	/**
	 * Queues an unfiltered save; if the shot waits for its save, this request ends the loading
	 * animation.
	 */
	private void saveImage(byte[] jpegData, Location loc, int orientation, int flipType,
						   boolean showCopyToast) {
		SaveRequest saveRequest = createSaveRequest(jpegData, loc, orientation, flipType, showCopyToast);
		if (waitingForSave) {
			saveRequest.endsAnimation = true;
		}
		imageSaver.addImage(saveRequest);
	}

	/**
	 * No-op on null, so callers can pass a request that was never created.
	 */
	private void addSaveRequest(SaveRequest request) {
		if (request == null) {
			return;
		}
		if (waitingForSave) {
			request.endsAnimation = true;
		}
		imageSaver.addImage(request);
	}

	/**
	 * Returns null when the location setting is off or there is no location manager.
	 */
	private Location getRecordedLocation() {
		boolean recordLocation = (Boolean) Setting.instance().getSettings(Setting.SETTING_LOCATION_CONTROLLER);
		Location loc = null;
		if (recordLocation) {
			if (locationManager != null) {
				loc = locationManager.getCurrentLocation();
			}
		}
		return loc;
	}

	/**
	 * Queues the result of a shot. A LensFilter shot with a JPEG saves only the original JPEG; any
	 * other shot saves the bitmap with skipFilter set and the current filter recorded, chaining an
	 * unfiltered request as sourceRequest when the save-raw setting is on.
	 */
	public void saveBitmap(Bitmap b, final byte[] jpegData, Location loc) {
		if (imageSaver == null || b == null) {
			return;
		}
		int flipType = 0;
		if (CameraHolder.isFrontCamera(cameraId) && PhoneProperty.instance().getFrontNeedFlip()) {
			flipType = 1;
		}
		if (mCurrentFilter instanceof LensFilter && jpegData != null) {
			saveImage(jpegData, loc, 0, flipType, mCurrentFilter instanceof LensFilter);
		} else {
			SaveRequest rawSaveRequest = null;
			boolean isSaveRawPhoto = (Boolean) Setting.instance()
					.getSettings(Setting.SETTING_SAVE_RAW_PHOTO);
			if (isSaveRawPhoto) {
				rawSaveRequest = createSaveRequest(jpegData, loc, 0, flipType, false);
			}
			ImageNamer.UriAndTitle value = imageNamer.getUriAndTitle();
			SaveRequest saveRequest = new SaveRequest();
			saveRequest.jpegData = jpegData;
			saveRequest.bitmap = b;
			saveRequest.uri = value.uri;
			saveRequest.fileName = value.title;
			saveRequest.location = loc;
			saveRequest.width = b.getWidth();
			saveRequest.height = b.getHeight();
			saveRequest.orientation = 0;
			saveRequest.flipMode = flipType;
			saveRequest.skipFilter = true;
			saveRequest.filterDes = mCurrentFilter;
			saveRequest.callback = null;
			saveRequest.onCompleteListener = null;

			if (rawSaveRequest != null) {
				saveRequest.sourceRequest = rawSaveRequest;
			}
			imageSaver.addImage(saveRequest);
		}
	}

	/**
	 * Restores the shutter sound that onShutterButtonClick muted when sound is off, refreshes the
	 * storage hint and logs the time since jpegCallbackTime.
	 */
	private void onJpegFinished() {
		boolean sound = (boolean) Setting.instance().getSettings(Setting.SETTING_SOUND);
		if (!sound && PhoneProperty.instance().isNeedResetSound()) {
			SoundController.getInstance().resetSound();
		}
		mICameraPresenter.updateStorageSpaceAndHint();
		long now = System.currentTimeMillis();
		LogUtil.writeLog(TAG, "Picture Taken End Time - " + LogUtil.updateTime());
		mJpegCallbackFinishTime = now - jpegCallbackTime;
		LogUtil.v(TAG, "mJpegCallbackFinishTime = " + mJpegCallbackFinishTime + "ms");
	}

	/**
	 * Re-enables focus on the key that createProgressDialog blocked, so taps work again once the
	 * dialog is gone.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			setOutsideEnableFocusView(FocusRenderer.CAMERA_PROGRESS_BAR);
		}
	}

	/**
	 * Dismisses any previous dialog first, so at most one is shown, and blocks focus taps on the
	 * progress-bar key while it is up.
	 */
	private void createProgressDialog() {
		dismissProgressDialog();
		progressDialog = SpinnerProgressDialog.show(mActivity);
		setOutsideDisableFocusView(FocusRenderer.CAMERA_PROGRESS_BAR);
	}

	private boolean isProgressShowing() {
		if (progressDialog != null && progressDialog.isShowing()) {
			return true;
		}
		return false;
	}

	private void showProgressIfNeeded() {
		boolean showProgress = checkSaveWait();
		if (showProgress) {
			createProgressDialog();
		}
	}

	/**
	 * True when the module's filter flag is on or the GPU thread is enabled.
	 */
	protected boolean isFilterEnabled() {
		return mUseFilter || PhoneProperty.instance().isEnableGPUThread();
	}

	/**
	 * A shot waits for its save when the filter takes long, or when all of these hold: not a
	 * LensFilter, save size setting 0 or less, and the device enables original filtering and
	 * always waits. The queue counts as busy above 4 pending saves, so 5 queued turns on the
	 * waiting animation.
	 */
	private boolean checkSaveWait() {
		boolean sizeLargest = (Integer) Setting.instance()
				.getSettings(Setting.SETTING_PHOTO_FILTER_SAVE_SIZE) <= 0;
		waitingForSave = (!(mCurrentFilter instanceof LensFilter) && sizeLargest
				&& PhoneProperty.instance().isEnableOriginalFilter() && PhoneProperty.instance()
				.isAlwaysWaitingPictrueSaved())
				|| mCurrentFilter.isConsumeLongTime();

		if (imageSaver != null) {
			saveQueueBusy = imageSaver.getQueueCount() > 4;
		} else {
			saveQueueBusy = false;
		}
		if (saveQueueBusy) {
			imageSaver.setWatingAnimation(saveQueueBusy);
		}
		return waitingForSave || saveQueueBusy;
	}

	/**
	 * A capture intent cancels with a result; otherwise the key is consumed while the camera is
	 * not idle.
	 */
	@Override
	public boolean onBackPressed() {
		if (imageCaptureIntent) {
			cancelWithResult();
			return true;
		} else {
			return !isCameraIdle();
		}
	}

	/**
	 * Starts the timing log, refuses when paused, stopped, mid focus-snap or short of storage, and
	 * otherwise hands the snap to focusOverlayManager with sound muted if the sound setting is
	 * off.
	 */
	@Override
	public void onShutterButtonClick() {
		LogUtil.initTime();
		if (paused || cameraState == FOCUSING_SNAP_ON_FINSH || cameraState == PREVIEW_STOPPED) {
			return;
		}

		LogUtil.writeLog(TAG, "Shutter Button Click Time - " + LogUtil.updateTime());
		if (Storage.getAvailableSpace() <= MIN_STORAGE_SPACE) {
			Log.i(TAG, "Not enough space or storage not ready. remaining="
					+ Storage.getAvailableSpace());
			mICameraPresenter.setLongProgressBarVisible(View.GONE);
			return;
		}

		LogUtil.v(TAG, "onShutterButtonClick: mCameraState=" + cameraState);
		// A press during a focus-then-snap or a running snapshot is only remembered as
		// snapPending, except for capture intents.
		if ((focusOverlayManager.isFocusingSnapOnFinish() || cameraState == SNAPSHOT_IN_PROGRESS)
				&& !imageCaptureIntent) {
			snapPending = true;
		} else {
			snapPending = false;
			boolean sound = (boolean) Setting.instance().getSettings(Setting.SETTING_SOUND);

			if (!sound && PhoneProperty.instance().isNeedResetSound()) {
				SoundController.getInstance().setSoundValue(0);
			}
			focusOverlayManager.doSnap(false);
		}

	}

	@Override
	public void installIntentFilter() {
	}

	@Override
	public boolean updateStorageHintOnResume() {
		return initialized;
	}

	public boolean getFirstTimeInitialized() {
		return initialized;
	}

	/**
	 * Clears paused before the activity's own resume runs.
	 */
	@Override
	public void onResumeBeforeSuper() {
		paused = false;
	}

	/**
	 * Motion sensors are registered even after a failed startup; the startup thread is restarted
	 * only when the preview is stopped and no thread exists, which holds after a pause released
	 * the camera.
	 */
	@Override
	public void onResumeAfterSuper() {
		if (cameraSensorManager.isUseSensor()) {
			cameraSensorManager.registerSensor();
		}
		if (cameraConnectFailed || cameraDisabled) {
			return;
		}
		idleFrameCount = 0;
		jpegCallbackTime = 0;
		zoomValue = 0;

		if (cameraState == PREVIEW_STOPPED && cameraStartUpThread == null) {
			resetExposurePreference();
			cameraStartUpThread = new CameraStartUpThread();
			cameraStartUpThread.start();
		}

		// First resume posts FIRST_TIME_INIT so initOnResume runs from the handler; later resumes
		// run resumeInit at once.
		if (!initialized) {
			mHandler.sendEmptyMessage(FIRST_TIME_INIT);
		} else {
			resumeInit();
		}
		PopupManager.getInstance(mActivity.getApplicationContext()).notifyShowPopup(null);
		if (focusOverlayManager != null) {
			focusOverlayManager.setFirstSnap(true);
		}

		// On resume an existing saveUri is announced again as a new picture.
		if (saveUri != null) {
			Util.broadcastNewPicture(mActivity.getApplicationContext().getApplicationContext(),
					saveUri);
		}

		appRootView.postInvalidateDelayed(2000);
	}

	/**
	 * Cancels the startup thread and opens surfaceReadyCondition so a thread blocked on the
	 * surface can see the flag and exit; after the join the condition is closed again so the next
	 * thread waits for a fresh surface.
	 */
	void stopCameraStartup() {
		try {
			if (cameraStartUpThread != null) {
				cameraStartUpThread.cancel();
				surfaceReadyCondition.open();
				cameraStartUpThread.join();
				surfaceReadyCondition.close();
				cameraStartUpThread = null;
				setCameraState(IDLE);
			}
		} catch (InterruptedException ex) {
			// ignore
		}
	}

	/**
	 * Sets paused before the activity's own pause runs, and closes surfaceReadyCondition so a new
	 * startup thread will wait for a new surface.
	 */
	@Override
	public void onPauseBeforeSuper() {
		paused = true;
		surfaceReadyCondition.close();
	}

	/**
	 * Order matters: the startup thread is stopped before the camera is touched, then autofocus,
	 * preview, camera and renderer are torn down, and pending handler messages are removed so none
	 * runs against the released camera.
	 */
	@Override
	public void onPauseAfterSuper() {
		stopCameraStartup();
		if (cameraProxy != null && cameraState != PREVIEW_STOPPED) {
			cameraProxy.cancelAutoFocus();
		}
		stopPreview();
		releaseCamera();
		releaseRenderPreview();

		if (initialized) {

			if (imageNamer != null) {
				imageNamer.finish();
				imageNamer = null;
			}
			if (mContentResolver != null) {
				try {
					// Deletes MediaStore rows matching the selection "orientation = 20", ignoring
					// any failure.
					mContentResolver.delete(Media.EXTERNAL_CONTENT_URI, "orientation = 20", null);
				} catch (Exception e) {
				}
			}
		}

		if (locationManager != null) {
			locationManager.recordLocation(false);
		}

		mHandler.removeMessages(RESTART_PREVIEW);
		mHandler.removeMessages(FIRST_TIME_INIT);
		mHandler.removeMessages(CHECK_DISPLAY_ROTATION);
		mHandler.removeMessages(SWITCH_CAMERA);
		mHandler.removeMessages(SWITCH_CAMERA_START_ANIMATION);
		mHandler.removeMessages(PREVIEW_SURFACE_CREATE);
		mHandler.removeMessages(CAMERA_OPEN_DONE);
		mHandler.removeMessages(CAMERA_OPEN_FAIL);
		mHandler.removeMessages(CAMERA_DISABLED);
		removePendingAutoFocus();
		pendingCameraId = -1;
		if (focusOverlayManager != null) {
			focusOverlayManager.removeMessages();
		}
		cameraSensorManager.unRegisterSensor();
	}

	/**
	 * Capture intents get their output Uri prepared at creation time.
	 */
	private void initViews() {
		blockerView = rootView.findViewById(R.id.blocker);
		if (imageCaptureIntent) {
			prepareOutputUri();
		}
	}

	/**
	 * Blocks focus taps on behalf of the caller; each from key must be unblocked with the same
	 * key.
	 */
	public void setOutsideDisableFocusView(int from) {
		if (focusRenderer != null) {
			focusRenderer.setOutsideBlockFocus(from, true);
		}
	}

	// 需要配合setOutsideDisableFocusView的from类型对应
	public void setOutsideEnableFocusView(int from) {
		if (focusRenderer != null) {
			focusRenderer.setOutsideBlockFocus(from, false);
		}
	}

	/**
	 * Called from the startup thread after readCameraCapabilities, because the new manager takes
	 * cameraParametersCache; an existing manager is reused and only has its pending messages
	 * cleared, and the front camera gets mirrored focus coordinates.
	 */
	protected void initFocusManager() {
		renderOverlay = (RenderOverlay) rootView.findViewById(R.id.render_overlay);
		if (focusOverlayManager != null) {
			focusOverlayManager.removeMessages();
		} else {
			if (!ApiHelper.HAS_CAMERAINFO) {
				String[] defaultFocusModes = mActivity.getApplicationContext().getResources()
						.getStringArray(R.array.pref_camera_focusmode_default_array);
				focusOverlayManager = new FocusOverlayManager(comboPreferences,
						defaultFocusModes, cameraParametersCache, this, false, mActivity.getApplicationContext());
			} else {
				boolean mirror = (CameraHolder.instance().getCameraInfo()[cameraId].facing ==
						Camera.CameraInfo.CAMERA_FACING_FRONT);
				String[] defaultFocusModes = mActivity.getApplicationContext().getResources()
						.getStringArray(R.array.pref_camera_focusmode_default_array);
				focusOverlayManager = new FocusOverlayManager(comboPreferences,
						defaultFocusModes, cameraParametersCache, this, mirror, mActivity.getApplicationContext());
			}
			if (focusView != null) {
				focusView.setFocusOverlayManager(focusOverlayManager);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.v(TAG, "onConfigurationChanged");
	}

	/**
	 * Crop results pass their extras to the caller and delete the crop-temp file; editor results
	 * finish with the editor's result code unless it was cancelled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case CROP_MSG:
				Intent resultIntent = new Intent();
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						resultIntent.putExtras(extras);
					}
				}
				mICameraPresenter.setResultExAndFinish(resultCode, resultIntent);
				mActivity.getFileStreamPath("crop-temp").delete();
				break;

			case REQUEST_EDITOR:
				if (resultCode != Activity.RESULT_CANCELED) {
					if (fromWeChat) {
					}
					resultIntent = new Intent();
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							resultIntent.putExtras(extras);
						}
					}
					mICameraPresenter.setResultAndFinish(resultCode);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * True only in IDLE or FOCUSING and with more free storage than MIN_STORAGE_SPACE.
	 */
	public boolean canSnapPicture() {
		if ((cameraState == IDLE || cameraState == FOCUSING)
				&& Storage.getAvailableSpace() > MIN_STORAGE_SPACE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns to IDLE and reapplies the preference-driven parameters, including focus and metering
	 * areas.
	 */
	private void resetPreviewState() {
		setCameraState(IDLE);
		applyParameters(UPDATE_PARAM_PREFERENCE);
	}

	/**
	 * The state changes to FOCUSING after the request, and AutoFocusCallback reports the result to
	 * the focus manager.
	 */
	@Override
	public void autoFocus() {
		cameraProxy.autoFocus(autoFocusCallback);
		setCameraState(FOCUSING);
	}

	@Override
	public void cancelAutoFocus() {
		if (cameraProxy != null) {
			cameraProxy.cancelAutoFocus();
			resetToIdle();
		}
	}

	@Override
	public void resetToIdle() {
		resetPreviewState();
	}

	/**
	 * Starts an autofocus now through the focus manager, which also tracks the focus state.
	 */
	public void startAutoFocus() {
		if (focusOverlayManager != null && cameraProxy != null && !paused) {
			focusOverlayManager.onShutterDown();
		}
	}

	/**
	 * A negative time such as -1 focuses now; otherwise any pending request is replaced, so calls
	 * at 0 ms and 300 ms with 1000 ms fire once, at 1300 ms.
	 */
	@Override
	public void startAutoFocus(int time) {
		if (time <= -1) {
			startAutoFocus();
		} else {
			mHandler.removeMessages(AUTO_FOCUS);
			mHandler.sendEmptyMessageDelayed(AUTO_FOCUS, time);
		}
	}

	public void removePendingAutoFocus() {
		if (mHandler.hasMessages(AUTO_FOCUS)) {
			mHandler.removeMessages(AUTO_FOCUS);
		}
	}

	/**
	 * Must be called before init, which uses both the activity and the presenter.
	 */
	@Override
	public void setIWBCamera(IWBCameraPresenter out, Activity a) {
		mICameraPresenter = out;
		mActivity = a;
	}

	/**
	 * Shows the exposure control on any tap, then ignores taps while paused, uninitialized or
	 * mid-shot; accepted taps inside the area between the top and bottom bars focus the back
	 * camera, and the front camera does not focus on touch.
	 */
	@Override
	public void onSingleTapUp(View view, int x, int y) {
		if (exposureRenderer != null) {
			exposureRenderer.show();
		}
		// The hit rectangle is the frame layout's rectangle trimmed to start below the top bar and
		// end above the bottom bar.
		if (hitRectDirty) {
			hitRectDirty = false;
			previewFrameLayout.getHitRect(touchHitRect);
			int screenHeight = mActivity.getApplicationContext().getResources().getDisplayMetrics
					().heightPixels;
			touchHitRect.bottom = screenHeight - mICameraPresenter.getBottomBarHeight();
			touchHitRect.top = mICameraPresenter.getTopBarContainerHeight();
		}

		if (paused || cameraProxy == null) {
			return;
		}

		if (!initialized
				|| cameraState == SNAPSHOT_IN_PROGRESS
				|| cameraState == PREVIEW_STOPPED
				|| cameraState == FOCUSING_SNAP_ON_FINSH) {
			// Ignore touches while the camera is opening or taking a picture.
			return;
		}

		if (touchHitRect.contains(x, y)) {
			removePendingAutoFocus();
			touchX = x;
			touchY = y;
			// The front camera does not respond to touch focus.
			if (!CameraHolder.isFrontCamera(cameraId)) {
				// With metering on, a tap far from the last metering point only clears
				// hasMetering, a near one focuses, and either way the tap becomes the new metering
				// point.
				if (PhoneProperty.instance().isUseMetering()) {
					if (!isInMeteringArea(x, y)) {
						hasMetering = false;
					} else {
						focusAtTouch();
					}
					mMeteringX = x;
					mMeteringY = y;
				} else {
					focusAtTouch();
				}
			}
		}
	}

	/**
	 * Straight-line distance truncated to int; from (100,100) to (400,500) it is 500, which is
	 * outside when METERING_HEIGHT is 200, since the limit is 300.
	 */
	private boolean isInMeteringArea(int x, int y) {
		int distance = (int) Math.sqrt((mMeteringX - x) * (mMeteringX - x)
				+ (mMeteringY - y) * (mMeteringY - y));
		if (distance > METERING_HEIGHT * 1.5) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Uses the stored tap, so a delayed BEGIN_METERING_AT_TOUCH focuses where the user last
	 * tapped.
	 */
	private void focusAtTouch() {
		focusOverlayManager.onSingleTapUp(touchX, touchY, focusOffsetX, focusOffsetY);
		focusOverlayManager.setTouchFoucus(true);
		if (focusView != null) {
			focusView.invalidate();
		}
	}

	/**
	 * Finishes a capture intent with RESULT_CANCELED and an empty intent.
	 */
	private void cancelWithResult() {
		mICameraPresenter.setResultExAndFinish(Activity.RESULT_CANCELED, new Intent());
	}

	/**
	 * Clears the renderer's face rectangle on every call; detection then starts only on the front
	 * camera, with parameters and a face renderer present and a camera that reports at least one
	 * detectable face.
	 */
	@TargetApi (14)
	public void startFaceDetection() {
		if (!ApiHelper.HAS_FACE_DETECTION) {
			return;
		}
		if (faceDetectionRunning) {
			return;
		}
		if (photoModuleRender != null) {
			photoModuleRender.setFaceRect(null);
		}
		if (cameraParameters == null || faceRenderer == null) {

			if (faceRenderer != null) {
				faceRenderer.clear();
			}
			return;
		}

		// On the back camera face detection is not started; the renderer is only cleared.
		if (!CameraHolder.isFrontCamera(cameraId)) {

			faceRenderer.clear();
			return;
		}
		if (cameraParameters.getMaxNumDetectedFaces() > 0) {
			faceDetectionRunning = true;
			faceRenderer.clear();
			faceRenderer.setVisible(true);
			faceRenderer.setDisplayOrientation(displayOrientation);
			Camera.CameraInfo info =
					CameraHolder.instance().getCameraInfo()[cameraId];
			faceRenderer.setMirror(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
			faceRenderer.resume();
			if (PhoneProperty.instance().isUseFrontMetering()) {
				faceRenderer.setFaceRectCallback(this);
			}
			cameraProxy.setFaceDetectionListener(new Camera.FaceDetectionListener() {

				@Override
				public void onFaceDetection(Camera.Face[] faces, Camera camera) {
					faceRenderer.setFaces(faces);
				}
			});

			cameraProxy.startFaceDetection();
		}
	}

	/**
	 * The renderer's face rectangle is cleared even when detection is not running.
	 */
	@TargetApi (14)
	public void stopFaceDetection() {
		if (!ApiHelper.HAS_FACE_DETECTION) {
			return;
		}
		if (photoModuleRender != null) {
			photoModuleRender.setFaceRect(null);
		}
		if (!faceDetectionRunning) {
			return;
		}
		faceDetectionRunning = false;
		if (cameraParameters.getMaxNumDetectedFaces() > 0) {
			cameraProxy.setFaceDetectionListener(null);
			cameraProxy.stopFaceDetection();

			if (faceRenderer != null) {
				faceRenderer.clear();
				faceRenderer.setVisible(false);
			}
		}
	}

	/**
	 * Stops face detection and detaches every listener before CameraHolder releases the camera,
	 * then marks the preview stopped.
	 */
	@TargetApi (14)
	void releaseCamera() {
		stopFaceDetection();
		if (cameraProxy != null) {
			if (PhoneProperty.instance().isCloseAutoFocusBeforeRelease()) {
				cameraProxy.cancelAutoFocus();
			}

			cameraProxy.setPreviewCallback(null);
			cameraProxy.setZoomChangeListener(null);
			if (ApiHelper.HAS_FACE_DETECTION) {
				cameraProxy.setFaceDetectionListener(null);
			}
			cameraProxy.setErrorCallback(null);
		}
		CameraHolder.instance().release();
		cameraProxy = null;
		setCameraState(PREVIEW_STOPPED);
		if (focusOverlayManager != null) {
			focusOverlayManager.onCameraReleased();
		}
	}

	/**
	 * Hides the overlay, blocker and gestures when not full screen and cancels any open pie menu;
	 * without SurfaceTexture the surface view is also expanded or shrunk.
	 */
	public void onFullScreenChanged(boolean full) {
		if (previewGestures != null) {
			previewGestures.setEnabled(full);
			if (!full) {
				previewGestures.cancelPie();
			}
		}
		if (renderOverlay != null) {
			LogUtil.v(TAG, "onFullScreenChanged   full" + full);
			renderOverlay.setVisibility(full ? View.VISIBLE : View.GONE);
		}
		if (blockerView != null) {
			blockerView.setVisibility(full ? View.VISIBLE : View.GONE);
		}
		if (!ApiHelper.HAS_SURFACE_TEXTURE) {
			if (full) {
				previewSurfaceView.expand();
			} else {
				previewSurfaceView.shrink();
			}
		}
	}

	/**
	 * The raw orientation is stored on every call; the focus renderer and display orientation are
	 * updated only when the degree actually changes.
	 */
	@Override
	public void onOrientationChanged(int orientation, int orientationDegree) {
		deviceOrientation = orientation;

		if (this.orientationDegree != orientationDegree) {
			this.orientationDegree = orientationDegree;
			if (focusRenderer != null) {
				focusRenderer.setDegree(orientationDegree);
			}
			updateDisplayOrientation();
		}
	}

	/**
	 * Releases the MediaStore client that acquireMediaProvider took.
	 */
	@Override
	public void onStop() {
		if (mediaProviderClient != null) {
			mediaProviderClient.release();
			mediaProviderClient = null;
		}
	}

	/**
	 * Finishes the saver and drops it; later save paths test imageSaver for null.
	 */
	@Override
	public void onDestroy() {
		if (imageSaver != null) {
			imageSaver.finish();
			imageSaver = null;
		}
	}

	@OnClickAttr
	public void onReviewDoneClicked(View v) {
	}

	@OnClickAttr
	public void onReviewCancelClicked(View v) {
		cancelWithResult();
	}

	/**
	 * Ignored while paused.
	 */
	@OnClickAttr
	public void onReviewRetakeClicked(View v) {
		if (!paused) {
			restartPreview();
		}
	}

	/**
	 * A per-device fixed preview degree, when not 0, overrides the computed orientation; the
	 * result goes to the focus manager only.
	 */
	private void updateDisplayOrientation() {
		displayRotation = Util.getDisplayRotation(mActivity);
		int canDegree = Util.getPreviewDegree(cameraId);
		if (canDegree != 0) {
			displayOrientation = canDegree % 360;
		} else {
			displayOrientation = Util.getDisplayOrientation(displayRotation, cameraId);
		}
		defaultDisplayOrientation = Util.getDisplayOrientation(0, cameraId);
		if (focusOverlayManager != null) {
			focusOverlayManager.setDisplayOrientation(displayOrientation);
		}
	}

	/**
	 * Adds the relative angle to the computed orientation and applies it to the camera and the
	 * focus manager; 270 plus 180 gives 90, and camera errors are only logged.
	 */
	public void setDisplayOrientation(int relative) {
		displayRotation = Util.getDisplayRotation(mActivity);
		displayOrientation = Util.getDisplayOrientation(displayRotation, cameraId);
		defaultDisplayOrientation = Util.getDisplayOrientation(0, cameraId);

		int degree = (displayOrientation + relative) % 360;
		if (cameraProxy != null) {
			try {
				cameraProxy.getCamera().setDisplayOrientation(degree);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (focusOverlayManager != null) {
			focusOverlayManager.setDisplayOrientation(degree);
		}
	}

	/**
	 * Persists the flash mode through CameraSettings so applyCameraParameters reads it.
	 */
	private void saveFlashMode(String flashMode) {
		SharedPreferences.Editor editor = comboPreferences.edit();
		editor.putString("pref_camera_flashmode_key", flashMode);
		CameraSettings.applyPreferencesEditor(editor);
	}

	/**
	 * When torch is the stored and supported mode, it is applied as off and then as torch again,
	 * two pushes that leave the stored preference at torch.
	 */
	private void resetFlashMode() {
		String defaultFlashMode = mActivity.getApplicationContext().getString(R.string
				.pref_camera_flashmode_default);
		String value = comboPreferences.getString("pref_camera_flashmode_key", defaultFlashMode);
		boolean isTorch = Util.isSupported(value, cameraParameters.getSupportedFlashModes()) &&
				Camera.Parameters.FLASH_MODE_TORCH.equals(value);
		if (isTorch) {
			saveFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			applyParameters(UPDATE_PARAM_PREFERENCE);
			saveFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			applyParameters(UPDATE_PARAM_PREFERENCE);
		}
	}

	/**
	 * Compares with CameraHolder's front id each call and caches the answer in frontCamera.
	 */
	@Override
	public boolean isFrontCamera() {
		if (cameraId == CameraHolder.instance().getFrontCameraId()) {
			frontCamera = true;
		} else {
			frontCamera = false;
		}
		return frontCamera;
	}

	/**
	 * Touch focus is reset unless autoFocusOnCapture and pictureTaken are both set; the namer
	 * follows the current camera for the front-camera suffix.
	 */
	protected void restartPreview() {
		if (!autoFocusOnCapture || !pictureTaken) {
			focusOverlayManager.resetTouchFocus();
		}
		if (imageNamer != null) {
			imageNamer.setCameraId(cameraId);
		}
		startPreview();
		setCameraState(IDLE);
		startFaceDetection();
		updateZoomAndExposure();
	}

	/**
	 * Stops a running preview, refreshes orientation, applies every parameter and sets up
	 * rendering before starting; the CameraProxy calls startPreviewEnd on this object when the
	 * preview is up.
	 */
	private void startPreview() {
		if (cameraProxy == null) {
			return;
		}

		cameraProxy.setErrorCallback(errorCallback);

		if (cameraState != PREVIEW_STOPPED) {
			stopPreview();
		}

		updateDisplayOrientation();
		// Continuous autofocus is cancelled and the focus UI centred, except while a shot press is
		// pending.
		if (!snapPending && "continuous-picture".equals(focusOverlayManager.getFocusMode())) {
			cameraProxy.cancelAutoFocus();

			/* update ui */
			if (focusOverlayManager != null) {
				focusOverlayManager.restoreFocusUItoCenter(true, 0);
			}
		}

		applyParameters(UPDATE_ALL);
		initialRenderPreview();
		if (photoModuleRender != null) {
			photoModuleRender.setExposure(exposureCompensation);
		}

		Log.v(TAG, "startPreview");

		if (PhoneProperty.instance().isStartPreviewSync()) {
			cameraProxy.startPreviewSync(this);
		} else {
			cameraProxy.startPreviewAsync(this);
		}

		focusOverlayManager.onPreviewStarted();

		// After a shot with autofocus on capture, the focus UI is hidden for 18000 ms while a
		// progress dialog shows, else for 200 ms.
		if (autoFocusOnCapture && pictureTaken) {
			if (isProgressShowing()) {
				focusOverlayManager.restoreFocusUItoCenter(false, 200);
				focusOverlayManager.enableFocusUI(18000);
			} else {
				focusOverlayManager.restoreFocusUItoCenter(false, 200);
				focusOverlayManager.enableFocusUI(200);
			}
		}
	}

	/**
	 * The camera is stopped only if it is running, but the state becomes PREVIEW_STOPPED and face
	 * detection stops in every case.
	 */
	protected void stopPreview() {
		if (cameraProxy != null && cameraState != PREVIEW_STOPPED) {
			Log.v(TAG, "stopPreview");
			cameraProxy.stopPreview();
			previewStarted = false;
		}
		stopFaceDetection();
		setCameraState(PREVIEW_STOPPED);
		if (focusOverlayManager != null) {
			focusOverlayManager.onPreviewStopped();
		}
	}

	/**
	 * Entering IDLE re-enables preview gestures, which the other states leave as they were.
	 */
	private void setCameraState(int state) {
		cameraState = state;
		switch (state) {
			case IDLE:
				if (previewGestures != null) {
					previewGestures.setEnabled(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Leaves a stopped preview stopped.
	 */
	@Override
	public void setCameraStateIdle() {
		if (cameraState != PREVIEW_STOPPED) {
			setCameraState(IDLE);
		}
	}

	private void animateFlash() {

	}

	/**
	 * Capture intents use ImageIntentPictureCallback; otherwise, when the GPU thread is on or
	 * filtering is both enabled and switched on, normal use gets NormalPreviewPictureCallback and
	 * editor mode gets NormalPictureCallback; otherwise FilterClosePictureCallback.
	 */
	private PictureCallback getPictureCallback(Location loc) {
		PictureCallback jpegPictureCallback;
		if (imageCaptureIntent) {
			jpegPictureCallback = new ImageIntentPictureCallback(loc);
		} else {
			if (PhoneProperty.instance().isEnableGPUThread()
					|| (mUseFilter && (boolean) Setting.instance()
					.getSettings(Setting.SETTING_FILTER_OPEN))) {
				if (isPicturePreview()) {
					jpegPictureCallback = new NormalPreviewPictureCallback(loc);
				} else {
					jpegPictureCallback = new NormalPictureCallback(loc);
				}
			} else {
				jpegPictureCallback = new FilterClosePictureCallback(loc);
			}
		}
		return jpegPictureCallback;
	}

	/**
	 * Takes the picture when the camera is open and not already shooting or saving; orientation,
	 * GPS and save names are prepared before or right after the shot, and the state moves to
	 * SNAPSHOT_IN_PROGRESS.
	 */
	@Override
	public boolean capture() {
		// If we are already in the middle of taking a snapshot or the picture
		// can't be taken now, ignore this event.
		if (cameraProxy == null || cameraState == FOCUSING_SNAP_ON_FINSH || cameraState == SNAPSHOT_IN_PROGRESS
				|| isProgressShowing()) {
			return false;
		}

		stopFaceDetection();
		mCaptureStartTime = System.currentTimeMillis();
		postViewTime = 0;
		boolean isHdr = false;
		if (sceneMode == "hdr") {
			isHdr = true;
		}
		if (isHdr) {
			animateFlash();
		}
		int mode = (Integer) Setting.instance().getSettings(Setting.SETTING_PHOTO_MODE);
		if (mode == Setting.VALUE_SAVE_NOW) {
			mICameraPresenter.setLongProgressBarVisible(View.GONE);
		}

		// Set rotation and gps data.
		jpegOrientation = deviceOrientation;

		// The rotation is rounded to the nearest multiple of 90 and wrapped: 100 becomes 145 / 90
		// * 90 = 90, and 315 becomes 360, then 0.
		jpegRotation = Util.getJpegRotation(cameraId, deviceOrientation);

		cameraParameters.setRotation((jpegRotation + 45) / 90 * 90 % 360);

		Location loc = locationManager.getCurrentLocation();

		boolean gps_control_on = (boolean) Setting.instance()
				.getSettings(Setting.SETTING_LOCATION_CONTROLLER);
		// With the location setting off, the location is dropped so callbacks receive null.
		if (gps_control_on) {
			Util.setGpsParameters(cameraParameters, loc);
		} else {
			loc = null;
		}

		cameraProxy.setParameters(cameraParameters);
		PictureCallback jpegPictureCallback = getPictureCallback(loc);
		boolean isSoundPlay = (boolean) Setting.instance().getSettings(Setting.SETTING_SOUND);
		// The shutter callback, which records shutter time and lag, is passed only when sound is
		// on.
		if (!isSoundPlay) {
			cameraProxy.takePicture2(null, rawCallback, postViewCallback, jpegPictureCallback,
					cameraState, focusOverlayManager.getFocusState());
		} else {
			cameraProxy.takePicture2(shutterCallback, rawCallback, postViewCallback,
					jpegPictureCallback, cameraState, focusOverlayManager.getFocusState());
		}

		if (!isHdr) {
			animateFlash();
		}
		boolean isContinuesPreview =
				(Integer) Setting.instance().getSettings(Setting.SETTING_PHOTO_MODE)
						== Setting.VALUE_PREVIEW;
		Size preViewSize = cameraParameters.getPictureSize();
		boolean isRawSave = (Integer) Setting.instance().getSettings(
				Setting.SETTING_PHOTO_FILTER_SAVE_SIZE) == 0
				|| (Integer) Setting.instance().getSettings(Setting.SETTING_PHOTO_FILTER_SAVE_SIZE)
				== Setting.HALF_SIZE;

		boolean isSaveAndFilter = (((boolean) Setting.instance()
				.getSettings(Setting.SETTING_SAVE_RAW_PHOTO)) && isRawSave)
				|| mCurrentFilter instanceof LensFilter;
		// Save names are prepared in the background while the camera works: an unfiltered name at
		// the capture time and a filtered one 1000 ms later, so two files from one shot get
		// different names.
		if (!imageCaptureIntent && isSaveAndFilter && !isContinuesPreview) {
			imageNamer.prepareUri(mContentResolver, mCaptureStartTime, preViewSize.width,
					preViewSize.height, jpegRotation);
		}
		if (!imageCaptureIntent && isFilterEnabled() && !(mCurrentFilter instanceof LensFilter)
				&& (Boolean) Setting.instance().getSettings(Setting.SETTING_FILTER_OPEN) && !isContinuesPreview) {
			imageNamer.prepareUri(mContentResolver, mCaptureStartTime + 1000, preViewSize.width,
					preViewSize.height, 0);
		}
		setCameraState(SNAPSHOT_IN_PROGRESS);

		return true;
	}

	/**
	 * The focus manager calls this to push new focus and metering areas.
	 */
	@Override
	public void setFocusParameters() {
		applyParameters(UPDATE_PARAM_PREFERENCE);
	}

	/**
	 * A camera facing passed in the launching intent wins; -1 means none, and the stored
	 * preference is used.
	 */
	private int getPreferredCameraId(ComboPreferences preferences) {
		int intentCameraId = Util.getCameraFacingIntentExtras(mActivity);

		LogUtil.d(TAG, "getPreferredCameraId intentCameraId=" + intentCameraId);
		if (intentCameraId != -1) {
			return intentCameraId;
		} else {
			return CameraSettings.readPreferredCameraId(preferences);
		}
	}

	/**
	 * Called off the UI thread by the renderer; the count travels in arg1 to the handler.
	 */
	@Override
	public void onFps(int fps) {
		Message msg = mHandler.obtainMessage(FPS, fps, 0);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onLightMeter(int light) {
	}

	/**
	 * The first preview waits 3000 ms before a non-continuous autofocus, later previews 2000 ms,
	 * and the focus UI is centred and held for 1500 ms.
	 */
	@Override
	public void startPreviewEnd() {
		previewStarted = true;
		if (focusOverlayManager != null) {
			if (firstPreview) {
				focusOverlayManager.startNoneCAFAutoFocus(3000);
				firstPreview = false;
			} else {
				focusOverlayManager.startNoneCAFAutoFocus(2000);
			}
			focusOverlayManager.restoreFocusUItoCenter(true, 0);
			focusOverlayManager.enableFocusUI(1500);
		}
	}

	/**
	 * focusRenderer exists only after initPreviewRenderers.
	 */
	public void setFocusRenderShowFocusArea(boolean isShow) {
		focusRenderer.setShowFocusArea(isShow);
	}

	public boolean isCameraStartupThreadCompleted() {
		return cameraStartUpThread == null;
	}

	/**
	 * Also idle when focus has completed, as long as no focus-then-snap is running.
	 */
	@Override
	public boolean isCameraIdle() {
		return cameraState == IDLE
				|| (focusOverlayManager != null && focusOverlayManager.isFocusCompleted()
				&& cameraState != FOCUSING_SNAP_ON_FINSH);
	}

	/**
	 * Also reads the fromWXReq boolean extra into fromWeChat as a side effect.
	 */
	private boolean checkImageCaptureIntent() {
		String action = mActivity.getIntent().getAction();
		Bundle extras = mActivity.getIntent().getExtras();
		if (extras != null) {
			fromWeChat = extras.getBoolean("fromWXReq");
		}
		return "android.media.action.IMAGE_CAPTURE".equals(action)
				|| "android.media.action.IMAGE_CAPTURE_SECURE".equals(action);
	}

	/**
	 * The value is always persisted; location, parameters and layout are refreshed only when not
	 * paused.
	 */
	@Override
	public void onSharedPreferenceChanged(String key, String value) {
		SharedPreferences.Editor editor = comboPreferences.edit();
		editor.putString(key, value);
		CameraSettings.applyPreferencesEditor(editor);
		if (!paused) {
			boolean recordLocation = RecordLocationPreference.get(comboPreferences, mContentResolver);
			locationManager.recordLocation(recordLocation);
			requestUpdate(UPDATE_PARAM_PREFERENCE);
			updatePreviewLayout();
		}
	}

	/**
	 * Ignored while paused or while another switch is pending.
	 */
	@Override
	public void onCameraPickerClicked(int cameraId) {
		if (!paused && pendingCameraId == -1) {
			idleFrameCount = 0;
			pendingCameraId = cameraId;
			switchCamera();
		}
	}

	/**
	 * Opens the new camera synchronously on the calling thread, unlike startup; open failures
	 * finish the activity. Capabilities, mirroring and focus parameters are refreshed before the
	 * preview restarts, and a switch to the front camera arms face metering.
	 */
	final void switchCamera() {
		if (paused) {
			return;
		}
		mICameraPresenter.hideUIAnimOnSwitchCamera();
		Log.v(TAG, "Start to switch camera. id=" + pendingCameraId);
		if (pendingCameraId != -1) {
			cameraId = pendingCameraId;
			pendingCameraId = -1;
		}
		removePendingAutoFocus();
		releaseCamera();
		if (focusOverlayManager != null) {
			focusOverlayManager.removeMessages();
		}
		comboPreferences.setLocalId(mActivity.getApplicationContext(), cameraId);
		CameraSettings.upgradeLocalPreferences(comboPreferences.getLocal());
		try {
			cameraProxy = Util.openCamera(mActivity, cameraId);
			cameraParameters = cameraProxy.getParameters();
		} catch (CameraHardwareException e) {
			Util.showErrorAndFinish(mActivity, R.string.cannot_connect_camera);
			return;
		} catch (CameraDisabledException | SecurityException e) {
			Util.showErrorAndFinish(mActivity, R.string.camera_disabled);
			return;
		} catch (RuntimeException e) {
			Util.showErrorAndFinish(mActivity, R.string.camera_disabled);
			return;
		}
		readCameraCapabilities();
		if (!ApiHelper.HAS_CAMERAINFO) {
			focusOverlayManager.setMirror(false);
		} else {
			boolean mirror = CameraHolder.instance().getCameraInfo()[cameraId].facing
					== Camera.CameraInfo.CAMERA_FACING_FRONT;
			focusOverlayManager.setMirror(mirror);
		}
		focusOverlayManager.setParameters(cameraParametersCache);
		restartPreview();
		mICameraPresenter.initFlash();
		if (ApiHelper.HAS_SURFACE_TEXTURE) {
		}
		if (CameraHolder.isFrontCamera(cameraId)) {
			frontCameraSwitchPending = true;
			mHandler.removeMessages(FACE_METERING);
			mHandler.sendEmptyMessageDelayed(FACE_METERING, 5000);
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mICameraPresenter.showBarUI();
			}
		}, 1300);
	}

	@Override
	public void onRestorePreferencesClicked() {
	}

	/**
	 * The toast is built once and reused on later clicks.
	 */
	@Override
	public void onOverriddenPreferencesClicked() {
		if (!paused) {
			if (toast == null) {
				String message = mActivity.getApplicationContext().getResources()
						.getString(R.string.not_selectable_in_scene_mode);
				toast = Toast.makeText(mActivity.getApplicationContext(), message, Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}

	/**
	 * Each UPDATE_* flag is one bit, so 6 applies zoom and preferences and UPDATE_ALL, -1, applies
	 * everything; parameters are fetched if missing, pushed to the camera and followed by an
	 * APPLY_ZOOM message.
	 */
	protected void applyParameters(int updateFlags) {
		if (cameraParameters == null) {
			if (cameraProxy == null) {
				// camera is not prepared yet.
				return;
			}
			cameraParameters = cameraProxy.getParameters();
		}
		if (cameraParameters != null) {
			if ((updateFlags & UPDATE_FPS) != 0) {
				applyFrameRate();
			}
			if ((updateFlags & UPDATE_PARAM_ZOOM) != 0) {
				applyZoom();
			}
			if ((updateFlags & UPDATE_PARAM_PREFERENCE) != 0) {
				applyCameraParameters();
			}
			if (cameraProxy != null) {
				cameraProxy.setParameters(cameraParameters);
			}
			postUpdateMessage(updateFlags);
		}
	}

	/**
	 * Flags gather in pendingUpdateFlags; with no camera they are dropped, when idle they are
	 * applied at once, otherwise a single retry is queued 500 ms later, which calls this with 0 to
	 * apply what gathered, so zoom (2) then preference (4) while focusing are applied together as
	 * 6.
	 */
	private void requestUpdate(int updateFlags) {
		pendingUpdateFlags |= updateFlags;
		if (cameraProxy == null) {
			pendingUpdateFlags = 0;
			return;
		}

		if (isCameraIdle()) {
			applyParameters(pendingUpdateFlags);
			pendingUpdateFlags = 0;
		} else if (!mHandler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE)) {
			mHandler.sendEmptyMessageDelayed(SET_CAMERA_PARAMETERS_WHEN_IDLE, 500);
		}
	}

	/**
	 * Sets the highest supported preview frame rate and turns off the recording hint and video
	 * stabilisation.
	 */
	private void applyFrameRate() {
		List<Integer> frameRates = cameraParameters.getSupportedPreviewFrameRates();
		if (frameRates != null) {
			Integer max = Collections.max(frameRates);
			cameraParameters.setPreviewFrameRate(max);
		}
		cameraParameters.set("recording-hint", "false");
		// Disable video stabilization. Convenience methods not available in API
		// level <= 14
		String vstabSupported = cameraParameters.get("video-stabilization-supported");
		if ("true".equals(vstabSupported)) {
			cameraParameters.set("video-stabilization", "false");
		}
	}

	/**
	 * Writes the zoom index from the last ZoomRenderer change.
	 */
	private void applyZoom() {
		if (cameraParameters.isZoomSupported()) {
			cameraParameters.setZoom(zoomValue);
		}
	}

	/**
	 * With support present, auto-exposure and white-balance locks are always set to unlocked.
	 */
	@TargetApi (16)
	private void applyAutoExposureLock() {
		if (autoExposureLockSupported) {
			cameraParameters.setAutoExposureLock(false);
		}
	}

	@TargetApi (16)
	private void applyAutoWhiteBalanceLock() {
		if (autoWhiteBalanceLockSupported) {
			cameraParameters.setAutoWhiteBalanceLock(false);
		}
	}

	/**
	 * Areas come from the focus manager and are set only when the camera supports them.
	 */
	@TargetApi (14)
	void applyFocusAreas() {
		if (focusAreaSupported) {
			cameraParameters.setFocusAreas(focusOverlayManager.getFocusAreas());
		}
	}

	@TargetApi (14)
	private void applyMeteringAreas() {
		if (meteringAreaSupported) {
			cameraParameters.setMeteringAreas(focusOverlayManager.getMeteringAreas());
		}
	}

	/**
	 * Returns the first preview size whose aspect ratio equals the picture's within 1e-9, so
	 * 4000x3000 matches 1440x1080; null when none matches.
	 */
	private Size findSameAspectSize(Size pictureSize, List<Size> previewSizes) {
		Size expectedSize = null;
		for (Size size : previewSizes) {
			if (Math.abs((double) size.width / (double) (size.height) -
					(double) pictureSize.width / (double) (pictureSize.height))
					< 0.000000001) {
				expectedSize = size;
				break;
			}
		}
		return expectedSize;
	}

	private boolean hasSameWidth(Size pictrueSize, Size previewSize) {
		return pictrueSize.width == previewSize.width;
	}

	/**
	 * Back camera: uses the user's chosen index into Setting.mPictureSize, reset to 0 when out of
	 * range, so with 3 sizes a stored 3 becomes 0. Front camera: widest picture size that has a
	 * same-ratio preview size, with the filters below.
	 */
	private void updatePictureSize() {
		if (cameraParameters.getSupportedPictureSizes() != null) {
			Setting.setPictureSize(cameraParameters.getSupportedPictureSizes());
			Setting.setPreviewSize(cameraParameters.getSupportedPreviewSizes());

			if (cameraId == CameraHolder.instance().getBackCameraId()) {
				Setting.instance().setDefalutPictureSize(CommonUtils.getScreenWidth(mActivity),
						CommonUtils.getScreenHeight(mActivity), 0, 0);
				int sizeNormalValue = (Integer) Setting.instance().getSettings(
						Setting.SETTING_RAW_PHOTO_SAVE_SIZE);
				if (Setting.mPictureSize.size() > 0) {

					if (Setting.mPictureSize.size() <= sizeNormalValue) {
						Setting.instance().setSettings(Setting.SETTING_RAW_PHOTO_SAVE_SIZE, 0);
						sizeNormalValue = 0;
					}
					cameraParameters.setPictureSize(
							Setting.mPictureSize.get(sizeNormalValue).width,
							Setting.mPictureSize.get(sizeNormalValue).height);
				}
			} else {

				final List<Size> sizesPic = cameraParameters.getSupportedPictureSizes();
				List<Size> preViewSizes = cameraParameters.getSupportedPreviewSizes();
				Collections.sort(sizesPic, new Comparator<Size>() {
					public int compare(Size o1, Size o2) {
						return o2.width - o1.width;
					}
				});

				if (sizesPic != null) {

					Size findSizeTemp = null;
					for (int i = 0; i < sizesPic.size(); i++) {
						Size previewSize = findSameAspectSize(sizesPic.get(i),
								preViewSizes);
						if (previewSize != null) {
							// Skips sizes whose integer height/width is 1, meaning heights from
							// the width to just under twice it, and sizes whose ratio is exactly
							// 0.5625, such as 1080 over 1920, unless only one size exists.
							if (sizesPic.size() > 1 && sizesPic.get(i).height / sizesPic.get(i).width == 1) {
								continue;
							}
							if (sizesPic.size() > 1 && ((float) sizesPic.get(i).height / (float) sizesPic.get(i).width) == 0.5625) {
								continue;
							}
							// With equal picture and preview widths required, the loop keeps the
							// last match, the narrowest, since the list is sorted widest first.
							if (!PhoneProperty.instance().isEqualPicAndPreviewSize()) {
								findSizeTemp = sizesPic.get(i);
								break;
							} else {
								if (hasSameWidth(sizesPic.get(i), previewSize)) {
									findSizeTemp = sizesPic.get(i);
								}
							}
						}
					}
					if (findSizeTemp != null) {
						cameraParameters.setPictureSize(findSizeTemp.width, findSizeTemp.height);
					}
				}
			}
		}
	}

	/**
	 * Picks the preview size closest to the picture's aspect, lets a device override written as
	 * width*height such as 1280*720 replace it, and re-reads the parameters after a change because
	 * zoom values depend on preview size; the old set is kept if the read returns null.
	 */
	private void updatePreviewSize(Size pictureSize) {
		if (pictureSize == null) {
			return;
		}
		List<Size> sizes = cameraParameters.getSupportedPreviewSizes();
		Size optimalSize = Util.getOptimalPreviewSize(mActivity,
				sizes, (double) pictureSize.width / pictureSize.height);

		if (cameraId == CameraHolder.instance().getBackCameraId()) {
			String defautSize = PhoneProperty.instance()
					.getBackPreviewSize();
			if (defautSize != null && defautSize.length() > 0) {
				String[] m = defautSize.split("\\*");
				if (m != null && m.length == 2) {
					optimalSize.width = Integer.valueOf(m[0]);
					optimalSize.height = Integer.valueOf(m[1]);
				}
			}
		}

		if (cameraId == CameraHolder.instance().getFrontCameraId()) {
			String defautSize = PhoneProperty.instance()
					.getFrontPreviewSize();
			if (defautSize != null && defautSize.length() > 0) {
				String[] m = defautSize.split("\\*");
				if (m != null && m.length == 2) {
					optimalSize.width = Integer.valueOf(m[0]);
					optimalSize.height = Integer.valueOf(m[1]);
				}
			}
		}

		Size original = cameraParameters.getPreviewSize();
		if (!original.equals(optimalSize)) {
			cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);

			// Zoom related settings will be changed for different preview
			// sizes, so set and read the parameters to get lastest values.
			Camera.Parameters old = cameraParameters;
			cameraProxy.setParameters(cameraParameters);
			cameraParameters = cameraProxy.getParameters();
			if (cameraParameters == null) {
				cameraParameters = old;
			}
		}
		Log.v(TAG, "Preview size is " + optimalSize.width + "x" + optimalSize.height);
	}

	/**
	 * Picture size is set before preview size because the preview's aspect comes from it. Scene
	 * mode is HDR when that preference is on, night when the device asks, else the stored
	 * preference; an unsupported mode falls back to the camera's, or auto.
	 */
	private void applyCameraParameters() {
		applyAutoExposureLock();
		applyAutoWhiteBalanceLock();
		applyFocusAreas();
		applyMeteringAreas();
		updatePictureSize();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mICameraPresenter.showBarUI();
			}
		}, 300);
		updatePreviewSize(cameraParameters.getPictureSize());
		Size size = cameraParameters.getPreviewSize();

		screenWidth = mActivity.getApplicationContext().getResources().getDisplayMetrics()
				.widthPixels;
		screenHeight = mActivity.getApplicationContext().getResources().getDisplayMetrics()
				.heightPixels;
		focusOffsetX = 0;
		focusOffsetY = 0;
		if (size != null) {
			initializePreview(size);
			focusOverlayManager.setPreviewSize(previewOffsetX, previewOffsetY,
					size.width, size.height);
		}

		String hdr =
				comboPreferences.getString("pref_camera_hdr_key",
						mActivity.getApplicationContext().getString(R.string.pref_camera_hdr_default));
		if (mActivity.getApplicationContext().getString(R.string.setting_on_value).equals(hdr)) {
			sceneMode = Camera.Parameters.SCENE_MODE_HDR;
		} else if (PhoneProperty.instance().isSceneModeNight()) {
			sceneMode = "night";
		} else {
			sceneMode =
					comboPreferences.getString("pref_camera_scenemode_key",
							mActivity.getApplicationContext().getString(R.string.pref_camera_scenemode_default));
		}
		if (Util.isSupported(sceneMode, cameraParameters.getSupportedSceneModes())) {
			if (!cameraParameters.getSceneMode().equals(sceneMode)) {

				cameraParameters.setSceneMode(sceneMode);
				Camera.Parameters old = cameraParameters;
				cameraProxy.setParameters(cameraParameters);
				cameraParameters = cameraProxy.getParameters();
				if (cameraParameters == null) {
					cameraParameters = old;
				}
			}
		} else {
			sceneMode = cameraParameters.getSceneMode();
			if (sceneMode == null) {
				sceneMode = Camera.Parameters.SCENE_MODE_AUTO;
			}
		}

		if (ApiHelper.HAS_CAMERAINFO) {
			try {
				int jpegQuality = CameraProfile.getJpegEncodingQualityParameter(cameraId,

						CameraProfile.QUALITY_HIGH);
				if (jpegQuality > 0) {
					cameraParameters.setJpegQuality(jpegQuality);
				}
			} catch (Exception e) {
			}
		}

		// Exposure is written without pushing, since applyParameters pushes the whole set
		// afterwards.
		setExposureCompensation(exposureCompensation, meteringApplied, false);

		// Flash and white balance are applied only in auto scene mode; in other modes the focus
		// manager follows the camera's focus mode instead.
		if (Camera.Parameters.SCENE_MODE_AUTO.equals(sceneMode)) {
			// Set flash mode.

			String flashMode = comboPreferences.getString("pref_camera_flashmode_key",
					mActivity.getApplicationContext().getString(R.string.pref_camera_flashmode_default));
			if (Util.isSupported(flashMode, cameraParameters.getSupportedFlashModes())) {
				cameraParameters.setFlashMode(flashMode);
			} else if (cameraParameters.getFlashMode() == null) {
				mActivity.getApplicationContext().getString(R.string.pref_camera_flashmode_no_flash);
			}

			String whiteBalance = comboPreferences.getString(
					"pref_camera_whitebalance_key",
					mActivity.getApplicationContext().getString(R.string.pref_camera_whitebalance_default));
			if (Util.isSupported(whiteBalance, cameraParameters
					.getSupportedWhiteBalance())) {
				cameraParameters.setWhiteBalance(whiteBalance);
			} else if (cameraParameters.getWhiteBalance() == null) {

			}
			if (autoFocusOnCapture && pictureTaken) {
				focusOverlayManager.overrideFocusMode(null);
				cameraParameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			} else {
				focusOverlayManager.overrideFocusMode(null);
				cameraParameters
						.setFocusMode(focusOverlayManager.getFocusMode());
			}
		} else {
			if (autoFocusOnCapture && pictureTaken) {
				focusOverlayManager.overrideFocusMode(null);
				cameraParameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			} else {
				focusOverlayManager.overrideFocusMode(cameraParameters
						.getFocusMode());
			}
		}
		if ((!autoFocusOnCapture || !pictureTaken) && continuousFocusSupported
				&& ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK) {
			updateAutoFocusMoveCallback();
		}
	}

	/**
	 * Registers the focus-move callback only in continuous-picture focus mode and removes it
	 * otherwise.
	 */
	@TargetApi (16)
	private void updateAutoFocusMoveCallback() {
		if (cameraProxy == null || cameraParameters == null) {
			return;
		}

		if (cameraParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			cameraProxy.setAutoFocusMoveCallback(
					(AutoFocusMoveCallback) autoFocusMoveCallback);
		} else {
			cameraProxy.setAutoFocusMoveCallback(null);
		}
	}

	/**
	 * Without metering, maps a -100 to 100 value onto the camera's exposure range, or onto a
	 * symmetric range from PhoneProperty when its maximum is positive, and clamps it; with
	 * metering the raw value is used. The push happens only when shouldSetParameters is true.
	 */
	final void setExposureCompensation(int value, boolean meteringApplied, boolean shouldSetParameters) {
		if (!meteringApplied) {
			if (cameraProxy == null || cameraParameters == null) {
				return;
			}
			int max = PhoneProperty.instance().getMaxExposureCompensation();
			int min;
			if (max > 0) {
				min = -max;
			} else {
				max = cameraParameters.getMaxExposureCompensation();
				min = cameraParameters.getMinExposureCompensation();
			}
			if (max == 0 && min == 0) {
				return;
			}
			float step = cameraParameters.getExposureCompensationStep();

			if (step <= 0) {
				return;
			}
			// Map the value from [-100, 100] onto [min, max] in whole steps.
			value = (int) (step * FloatMath.floor((value + 100) * (max - min) / 200 / step)) + min;
			// Worked through with min -4, max 4 and step 0.5: value 50 gives 150*8/200 = 6 in
			// integer math, 6/0.5 = 12, 12*0.5 = 6, minus 4 gives 2; value 0 gives 0.
			if (value < min) {
				value = min;
			}
			if (value > max) {
				value = max;
			}
			cameraParameters.setExposureCompensation(value);
		} else {
			cameraParameters.setExposureCompensation(value);
		}

		if (shouldSetParameters) {
			cameraProxy.setParameters(cameraParameters);
		}
	}

	/**
	 * Syncs the zoom UI with the zoom the camera actually holds after an update.
	 */
	private void applyZoomIfNeeded(int updateFlags) {
		if ((updateFlags & UPDATE_PARAM_ZOOM) != 0 && zoomRenderer != null && cameraParameters != null) {
			zoomRenderer.setZoom(cameraParameters.getZoom());
		}
	}

	/**
	 * Posted for every update; the handler checks the zoom bit.
	 */
	private void postUpdateMessage(int updateFlags) {
		Message msg = new Message();
		msg.what = APPLY_ZOOM;
		msg.arg1 = updateFlags;
		mHandler.sendMessage(msg);
	}

	/**
	 * Bit flags for applyParameters and requestUpdate; -1 has every bit set.
	 */
	private static final int UPDATE_FPS = 1;
	private static final int UPDATE_PARAM_ZOOM = 2;
	private static final int UPDATE_PARAM_PREFERENCE = 4;
	private static final int UPDATE_ALL = -1;

	/**
	 * Classifies the light reading; for any level other than normal, MeteringManager adjusts the
	 * parameters and its exposure is saved as raw with meteringApplied, then pushed now or after
	 * 200 ms; a normal level on the back camera just focuses.
	 */
	void runMetering(int light) {
		mMeteringRecover = false;
		int calMetering = MeteringManager.getLightLevel(light, CameraHolder.isFrontCamera(cameraId));
		showLightLevel(calMetering, light);

		if (calMetering != NORMAL_LIGHT) {
			MeteringManager.meteringParametersAdjust(cameraParameters, calMetering, mHandler,
					CameraHolder.isFrontCamera(cameraId));
			exposureCompensation = cameraParameters.getExposureCompensation();
			meteringApplied = true;
			if (PhoneProperty.instance().isUseMetering_SetParametersDelay()) {
				mHandler.sendEmptyMessageDelayed(SET_PARAMETERS_AGAIN, 200);
			} else {
				applyMeteringParameters();
			}
		} else {
			if (!CameraHolder.isFrontCamera(cameraId)) {
				focusAtTouch();
			}
		}
		meteringInProgress = false;
	}

	/**
	 * Posts the level and raw light value to the handler for a toast.
	 */
	void showLightLevel(int calMetering, int light) {
		if (calMetering < NORMAL_LIGHT) {
			Message msg = Message.obtain(mHandler, LOW_LIGHT, light);
			msg.sendToTarget();
			Log.i("", "LOW_LIGHT  + light = " + light);
		} else if (calMetering > NORMAL_LIGHT) {
			Message msg = Message.obtain(mHandler, HIGHT_LIGHT, light);
			msg.sendToTarget();
			Log.i("", "HIGHT_LIGHT  + light = " + light);
		} else {
			Message msg = Message.obtain(mHandler, NORMAL_LIGHT, light);
			msg.sendToTarget();
			Log.i("", "NORMAL_LIGHT  + light = " + light);
		}
	}

	/**
	 * Pushes the metered parameters, then on the back camera focuses at the last tap 150 ms later.
	 */
	private void applyMeteringParameters() {
		if (cameraProxy != null) {
			cameraProxy.setParameters(cameraParameters);
		}

		if (!CameraHolder.isFrontCamera(cameraId)) {
			mHandler.sendEmptyMessageDelayed(BEGIN_METERING_AT_TOUCH, 150);
		}
	}

	/**
	 * Undoes metering once, when touch focus resets after a metering run.
	 */
	@Override
	public void resetTouchFocusStatusEnd() {
		if (PhoneProperty.instance().isUseMetering()) {
			if (!mMeteringRecover) {
				mMeteringRecover = true;
				resetMeteringParameters();
			}
		}
	}

	/**
	 * Restores MeteringManager's defaults and pushes them when the camera is open.
	 */
	private void resetMeteringParameters() {
		MeteringManager.resetMetering(cameraParameters);

		if (cameraProxy != null) {
			cameraProxy.setParameters(cameraParameters);
		}
	}

	/**
	 * Only the first face rectangle after a front-camera switch starts metering, and only if none
	 * is running; for (100,200)-(300,400) the metering point is (200,300), and four points,
	 * top-left, top centre, top-right and centre, are handed to startMetering.
	 */
	@Override
	public void prepareFaceRect(Rect result) {
		if (frontCameraSwitchPending) {
			frontCameraSwitchPending = false;
			faceRect = result;
			if (faceRect != null && !meteringInProgress) {
				/* it's face metering, not touch metering */
				hasMetering = false;
				meteringInProgress = true;
				mMeteringX = faceRect.left + faceRect.width() / 2;
				mMeteringY = faceRect.top + faceRect.height() / 2;
				Point leftTop = new Point(faceRect.left, faceRect.top);
				Point top = new Point(faceRect.left + faceRect.width() / 2, faceRect.top);
				Point right = new Point(faceRect.right, faceRect.top);
				Point center = new Point(faceRect.left + faceRect.width() / 2,
						faceRect.top + faceRect.height() / 2);
				faceRect = null;
				startMetering(new Point[]{leftTop, top, right, center});

				mHandler.removeMessages(FACE_METERING);
			}
		}
	}

	public void startMetering(Point[] calPoint) {

	}

	/**
	 * Runs the task on the handler's thread.
	 */
	@Override
	public void runOnUI(Runnable runnable) {
		mHandler.post(runnable);
	}

	@Override
	public Uri getSaveUri() {
		return saveUri;
	}

	/**
	 * In picture-preview use, the presenter is told of the saved picture on the UI thread.
	 */
	@Override
	public void setSaveUri(final Uri uri, final String imagePath) {
		saveUri = uri;

		final boolean isPreview = isPicturePreview();
		if (isPreview) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mICameraPresenter.finishAfterStoragePic(uri, imagePath);
				}
			});
		}
	}

	@Override
	public ContentResolver getContentResolver() {
		return mContentResolver;
	}

	/**
	 * Stored flash mode, or the resource default when none is stored.
	 */
	@Override
	public String getInitialFlashMode() {
		String defaultFlashMode = mActivity.getApplicationContext().getString(R.string.pref_camera_flashmode_default);
		return comboPreferences.getString("pref_camera_flashmode_key", defaultFlashMode);
	}

	/**
	 * Records postview time; onPictureDisplayed prefers it to the raw callback time when it is
	 * set.
	 */
	private final class PostViewPictureCallback implements
			Camera.PictureCallback {
		@Override
		public void onPictureTaken(
				byte[] postviewJpegdata, Camera camera) {
			postViewTime = System.currentTimeMillis();
			LogUtil.v(TAG, "mShutterToPostViewCallbackTime = "
					+ (postViewTime - shutterTime) + "ms");
		}
	}

	/**
	 * Records raw callback time, the fallback for the picture-displayed moment.
	 */
	private final class RawPictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] rawData, Camera camera) {
			rawCallbackTime = System.currentTimeMillis();
			LogUtil.v(TAG, "mShutterToRawCallbackTime = "
					+ (rawCallbackTime - shutterTime) + "ms");
		}
	}

	/**
	 * Records shutter time and lag from capture start; without SurfaceTexture the frame layout
	 * draws the taken picture.
	 */
	private final class ShutterCallback implements Camera.ShutterCallback {
		@Override
		public void onShutter() {
			shutterTime = System.currentTimeMillis();
			mShutterLag = shutterTime - mCaptureStartTime;
			LogUtil.v(TAG, "mShutterLag = " + mShutterLag + "ms");

			if (!ApiHelper.HAS_SURFACE_TEXTURE) {
				previewFrameLayout.setDrawTakePicture(true);
			}
		}
	}

    /**
     * Results arriving after a pause are dropped.
     */
    private final class AutoFocusCallback implements Camera.AutoFocusCallback
    {
        @Override
        public void onAutoFocus(boolean focused, Camera camera)
        {
            if (paused)
            {
                return;
            }

            focusOverlayManager.onAutoFocus(focused);
        }
    }

	/**
	 * Passes continuous-focus movement to the focus manager.
	 */
	@TargetApi (16)
	private final class AutoFocusMoveCallback
			implements Camera.AutoFocusMoveCallback {

		@Override
		public void onAutoFocusMoving(
				boolean moving, Camera camera) {
			focusOverlayManager.onAutoFocusMoving(moving);
		}
	}

	/**
	 * Stores the filter only; updateCurrentFilter pushes it to the renderer.
	 */
	@Override
	public void setCurrentFilter(BaseFilterDes filter) {
		mCurrentFilter = filter;
	}

	/**
	 * Opens the camera off the UI thread; cancel sets a volatile flag that the thread checks at
	 * each stage.
	 */
	private class CameraStartUpThread extends Thread {
		private volatile boolean cancelled;

		public void cancel() {
			cancelled = true;
		}

		/**
		 * Opens the camera, waits for init, reads capabilities, builds the focus manager, applies
		 * every parameter, asks the UI to build renderers, waits for the surface, starts the
		 * preview and reports back; failures map to CAMERA_OPEN_FAIL or CAMERA_DISABLED.
		 */
		@Override
		public void run() {
			try {
				if (cancelled) {
					return;
				}
				CameraStatus.instance().nextStep(10002);

				cameraProxy =
						Util.openCamera(mActivity, cameraId);
				CameraStatus.instance().nextStep(10003);
				cameraParameters = cameraProxy.getParameters();
				// Wait until init() has prepared the views and preferences.
				cameraOpenedCondition.block();
				readCameraCapabilities();
				if (focusOverlayManager == null) {
					initFocusManager();
				}

				if (cancelled) {
					return;
				}

				applyParameters(UPDATE_ALL);
				mHandler.sendEmptyMessage(PREVIEW_SURFACE_CREATE);

				if (cancelled) {
					return;
				}

				CameraStatus.instance().nextStep(10004);
				// Released by mSurfacePreviewCallBack or by stopCameraStartup, which cancels first
				// so the check below exits.
				surfaceReadyCondition.block();
				if (cancelled) {
					return;
				}
				startPreview();

				mHandler.sendEmptyMessage(CAMERA_OPEN_DONE);
				// Set between the two messages so the rotation polling window starts from the
				// preview start.
				startPreviewTime = SystemClock.uptimeMillis();
				mHandler.sendEmptyMessage(CHECK_DISPLAY_ROTATION);
			} catch
					(
							CameraHardwareException e) {
				mHandler.sendEmptyMessage(CAMERA_OPEN_FAIL);
			} catch
					(
							CameraDisabledException e)
					{
				mHandler.sendEmptyMessage(CAMERA_DISABLED);
			} catch (SecurityException e)
			{
				mHandler.sendEmptyMessage(CAMERA_DISABLED);
			} catch (RuntimeException e)
			{
				mHandler.sendEmptyMessage(CAMERA_DISABLED);
			}
		}
	}

	/**
	 * Capability flags come from a fresh copy of the parameters; with no copy every flag is false.
	 * Area focus can be forced on by a device property.
	 */
	private void readCameraCapabilities() {
		cameraParametersCache = cameraProxy.getParameters();
		if (cameraParametersCache != null) {
			focusAreaSupported = Util.isFocusAreaSupported(cameraParametersCache) || PhoneProperty.instance().isForceAreaFocus();
			meteringAreaSupported = Util.isMeteringAreaSupported(cameraParametersCache);
			autoExposureLockSupported = Util.isAutoExposureLockSupported(cameraParametersCache);
			autoWhiteBalanceLockSupported = Util.isAutoWhiteBalanceLockSupported(cameraParametersCache);
			continuousFocusSupported = Util.isContinousFocusSupported(cameraParametersCache);

		} else {
			focusAreaSupported = false;
			meteringAreaSupported = false;
			autoExposureLockSupported = false;
			autoWhiteBalanceLockSupported = false;
			continuousFocusSupported = false;
		}
	}


	/**
	 * Called when the preview surface changes; the implementation in this class opens
	 * surfaceReadyCondition.
	 */
	interface SurfacePreviewCallBack {
		void onSurfaceChanged();
	}

	/**
	 * Sizes the preview frame on the UI thread to the screen width, with the height from the
	 * preview's aspect: 1280x720 on a 1080-pixel-wide screen gives 1920. Portrait sizes narrower
	 * than 0.7, such as 720x1280, swap width and height.
	 */
	void updatePreviewLayout() {
		final Size finalSize = cameraParameters.getPreviewSize();
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				int width = mActivity.getApplicationContext().getResources().getDisplayMetrics()
						.widthPixels;
				int height = (int) ((float) width / ((float) finalSize.height / (float) finalSize
						.width));
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				layoutParams.width = width;
				layoutParams.height = height;
				if (finalSize.width / (double) finalSize.height < 0.7 && finalSize.height > finalSize.width) {
					layoutParams.width = height;
					layoutParams.height = width;
				}
				if (finalSize.width / (double) finalSize.height < finalSize.height / (double) finalSize
						.width && finalSize.height < finalSize.width){
					layoutParams.width = (int) (((finalSize.width / (double) finalSize.height)) * layoutParams.height);

				}

				previewFrameLayout.setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * Switches from the back camera to the front; any other current id switches to the back.
	 */
	@Override
	public void onSwitchCamera(boolean isChangePosition) {
		int backCameraId = CameraHolder.instance().getBackCameraId();

		int switchToId = (cameraId == CameraHolder.instance().getBackCameraId()) ?
				CameraHolder.instance().getFrontCameraId() : backCameraId;

		onCameraPickerClicked(switchToId);
	}

	/**
	 * Saves the snapshot bitmap under a name prepared synchronously, outside the ImageNamer queue,
	 * marks the request cancelled, then posts SNAP_SHOT whether or not a save was queued.
	 */
	@Override
	public void onSnapBitmap(Bitmap b) {
		if (imageSaver != null && b != null) {
			ImageNamer.UriAndTitle value = imageNamer.prepareUriSync(mContentResolver,
					System.currentTimeMillis(), b.getWidth(), b.getHeight(), 0);
			SaveRequest saveRequest = new SaveRequest();
			saveRequest.jpegData = null;
			saveRequest.bitmap = b;
			saveRequest.uri = value.uri;
			saveRequest.fileName = value.title;
			saveRequest.location = getRecordedLocation();
			saveRequest.width = b.getWidth();
			saveRequest.height = b.getHeight();
			saveRequest.orientation = 0;
			saveRequest.flipMode = 0;
			saveRequest.showCopyToast = true;
			saveRequest.filterDes = null;
			saveRequest.callback = null;
			saveRequest.onCompleteListener = null;
			saveRequest.cancelled = true;
			imageSaver.addImage(saveRequest);
		}
		mHandler.sendEmptyMessage(SNAP_SHOT);
	}

	/**
	 * Receives a filtered bitmap: a capture intent writes it to saveUri and finishes, and the
	 * bitmap is also queued for saving with the unfiltered request chained as sourceRequest.
	 */
	@Override
	public void onFilterBitmap(Bitmap b, byte[] data, Location loc, SaveRequest request) {
		if (b != null) {
			if (imageCaptureIntent && !fromWeChat && CommonUtils.isShowEditor(mActivity.getApplicationContext())) {
				saveBitmapToUri(null, b);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!paused) {
							mICameraPresenter.setResultAndFinish(Activity.RESULT_OK);
						}
					}
				});
			}
			if (imageSaver != null) {
				ImageNamer.UriAndTitle value = imageNamer.getUriAndTitle();
				SaveRequest saveRequest = new SaveRequest();
				saveRequest.jpegData = data;
				saveRequest.bitmap = b;
				saveRequest.uri = value.uri;
				saveRequest.fileName = value.title;
				saveRequest.location = loc;
				saveRequest.width = b.getWidth();
				saveRequest.height = b.getHeight();
				saveRequest.orientation = 0;
				saveRequest.flipMode = 0;
				saveRequest.filterDes = null;
				saveRequest.callback = null;
				saveRequest.onCompleteListener = null;
				if (request != null) {
					saveRequest.sourceRequest = request;
				}
				imageSaver.addImage(saveRequest);
			}
		}
	}

	@Override
	public Camera.Parameters getParamerers() {
		return cameraParameters;
	}

	/**
	 * Both calls need the renderer and do nothing without it.
	 */
	public void disablePreview() {
		if (photoModuleRender != null) {
			photoModuleRender.disablePreview();
		}
	}

	public void enablePreview() {
		if (photoModuleRender != null) {
			photoModuleRender.enablePreview();
		}
	}

	/**
	 * Marks that the first preview frame has arrived.
	 */
	public void haveFirstFrame() {
		firstFrame = false;
	}

	/**
	 * Background thread that creates MediaStore entries for future pictures. prepareUri queues a
	 * request, run turns it into a name and Uri, and getUriAndTitle hands them out in order; all
	 * methods share the object's monitor, and finish stops the thread and deletes entries that
	 * were never used.
	 */
	private static class ImageNamer extends Thread {
		private ArrayList<NameRequest> nameRequests = new ArrayList<>();
		private ArrayList<UriAndTitle> readyTitles = new ArrayList<>();
		private boolean mStop;
		private int cameraId = 0;

		private class NameRequest {
			private ContentResolver resolver;
			private long time;
			private int height, width;
		}

		public class UriAndTitle {
			private String title;
			private Uri uri;
			private ContentResolver resolver;
		}

		public ImageNamer() {
			start();
		}

		public void setCameraId(int cameraId) {
			this.cameraId = cameraId;
		}

		/**
		 * When the orientation is a multiple of 180 width and height are swapped, so 4000x3000 at
		 * 0 becomes 3000 by 4000; notifyAll wakes the run loop.
		 */
		public synchronized void prepareUri(ContentResolver resolver, long dateTaken, int width, int height,
		                                    int orientation) {
			if (orientation % 180 == 0) {
				int tmp = width;
				width = height;
				height = tmp;
			}
			NameRequest request = new NameRequest();
			request.resolver = resolver;
			request.time = dateTaken;
			request.height = height;
			request.width = width;

			nameRequests.add(request);
			notifyAll();
		}

		/**
		 * Builds a name and Uri on the caller's thread; the result is not tracked, so cleanOldUri
		 * never deletes it.
		 */
		public synchronized UriAndTitle prepareUriSync(
				ContentResolver resolver, long dateTaken, int width, int height,
				int orientation) {
			if (orientation % 180 == 0) {
				int tmp = width;
				width = height;
				height = tmp;
			}
			UriAndTitle value = new UriAndTitle();
			value.title = Util.createJpegName(dateTaken);
			if (CameraHolder.isFrontCamera(cameraId)) {
				value.title += "_f";
			}
			value.uri = Storage.newImage(resolver, value.title, dateTaken,
					height, width);
			return value;
		}

		/**
		 * FIFO: if nothing is ready, waits until the run loop drains every pending request; two
		 * prepareUri calls and then this call return the first. With no pending or ready requests
		 * it returns an empty UriAndTitle whose fields are null.
		 */
		public synchronized UriAndTitle getUriAndTitle() {
			if (readyTitles.size() > 0) {
				return readyTitles.remove(0);
			} else {
				while (nameRequests.size() > 0) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}

				if (readyTitles.size() > 0) {
					return readyTitles.remove(0);
				} else {
					return new UriAndTitle();
				}
			}
		}

		/**
		 * Holds the monitor except while waiting; handles one request per pass and wakes waiting
		 * readers, then cleans up after finish.
		 */
		@Override
		public synchronized void run() {
			while (!mStop) {
				if (nameRequests.size() > 0) {
					processRequest();
					notifyAll();
				} else {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
			}

			cleanOldUri();
		}

		/**
		 * Stops the loop and wakes the thread so cleanOldUri runs.
		 */
		public synchronized void finish() {
			mStop = true;
			notifyAll();
		}

		/**
		 * Called under the monitor; the _f suffix marks front-camera names.
		 */
		private void processRequest() {
			NameRequest request = nameRequests.remove(0);
			UriAndTitle value = new UriAndTitle();
			value.title = Util.createJpegName(request.time);
			if (CameraHolder.isFrontCamera(cameraId)) {
				value.title += "_f";
			}
			value.uri = Storage.newImage(request.resolver, value.title,
					request.time, request.height, request.width);
			value.resolver = request.resolver;
			readyTitles.add(value);
		}

		/**
		 * Deletes MediaStore rows for names prepared but never taken, and drops pending requests.
		 */
		public synchronized void cleanOldUri() {
			nameRequests.clear();
			for (int i = 0; i < readyTitles.size(); i++) {
				Storage.deleteImage(readyTitles.get(i).resolver,
						readyTitles.get(i).uri);
			}
			readyTitles.clear();
		}
	}

	@Override
	public void centerFocusUI() {
	}

	/**
	 * Writes the JPEG, or the bitmap compressed at quality 90, to saveUri; without a saveUri it
	 * writes the private crop-temp file and points saveUri at it. Write failures finish with
	 * RESULT_CANCELED, and a paused module writes nothing.
	 */
	private void saveBitmapToUri(final byte[] jpegData, final Bitmap bm) {
		if (paused) {
			return;
		}
		if (saveUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = mContentResolver.openOutputStream(saveUri);
				if (jpegData != null) {
					outputStream.write(jpegData);
				} else {
					bm.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
				}
				outputStream.close();
			} catch (IOException ex) {
				mICameraPresenter.setResultAndFinish(Activity.RESULT_CANCELED);
			} finally {
				Util.closeSilently(outputStream);
			}
		} else {
			OutputStream outputStream = null;
			try {
				File tempFile = mActivity.getFileStreamPath("crop-temp");
				tempFile.delete();
				FileOutputStream fileOutputStream =
						mActivity.openFileOutput("crop-temp",
								Context.MODE_PRIVATE);
				outputStream = fileOutputStream;
				if (jpegData != null) {
					fileOutputStream.write(jpegData);
				} else {
					bm.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
				}
				fileOutputStream.close();
				saveUri = Uri.fromFile(tempFile);
			} catch (FileNotFoundException ex) {
				mICameraPresenter.setResultAndFinish(Activity.RESULT_CANCELED);
			} catch (IOException ex) {
				mICameraPresenter.setResultAndFinish(Activity.RESULT_CANCELED);
			} finally {
				Util.closeSilently(outputStream);
			}
		}
	}

	/**
	 * Runs only when a dialog exists, then restarts the preview that the shot callbacks left
	 * stopped.
	 */
	@Override
	public void endLoadingAnimation() {
		if (progressDialog != null) {
			dismissProgressDialog();
			startPreviewDelayed();
		}
	}

	@Override
	public boolean isSupportContinousFocus() {
		return continuousFocusSupported;
	}

	public void deviceBeginMoving() {
	}

	public void deviceKeepMoving() {

	}

	/**
	 * Once the device stops moving, a non-continuous autofocus runs at once if the preview has
	 * started.
	 */
	public void deviceBecomeStable() {
		LogUtil.d(" sensor ", "******************** deviceBecomeStable = ");
		if (previewStarted && focusOverlayManager != null) {
			focusOverlayManager.startNoneCAFAutoFocus(0);
		}
	}

	public void deviceKeepStable() {

	}

	public Activity getCameraActivity() {
		return mActivity;
	}

	public IWBCameraPresenter getCameraPresenter() {
		return mICameraPresenter;
	}

	/**
	 * A horizontal letterbox shifts focus by half the left margin, so left 60 gives -30; otherwise
	 * the top margin shifts it upward. The hit rectangle is remeasured on the next tap.
	 */
	public void onSizeChanged(int width, int height, int left, int top) {
		if (left > 0) {
			focusOffsetX = -left / 2;
			focusOffsetY = 0;
		} else {
			focusOffsetX = 0;
			focusOffsetY = -top;
		}
		hitRectDirty = true;

	}
}
