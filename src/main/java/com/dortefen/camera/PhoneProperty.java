/*
 * Keeps one shared set of per-device camera, preview, video and filter switches. Callers reach it
 * through instance(), which builds the object on the first call and logs the android.os.Build
 * identity strings at that moment. Nearly every option is a private field with a default
 * initializer, written by one setter and read by one getter, so configuration code must run the
 * setters before other code reads the values. Some readers combine a stored flag with ApiHelper
 * capability constants, and some setters drop or alter their argument based on ApiHelper or the
 * SDK level, so a getter does not always return what was last passed in. getPhonePropertyMethod
 * turns an option key into a setter name, and setDeviceType and setPartMatch both rewrite
 * closeFrontFilter, which makes their call order matter.
 */
package com.dortefen.camera;

import android.util.Log;

import com.dortefen.camera.common.ApiHelper;

public class PhoneProperty {
    private static final String TAG = "PhoneProperty";
    /**
     * Holds the object returned by instance(); it stays null until the first call, and the
     * construction done by that call is what triggers the Build logging.
     */
    private static PhoneProperty sharedInstance = null;
    /**
     * Lower-cased once at class initialization from android.os.Build, so comparisons against these
     * must use lower-case text; the constructor logs the original mixed-case Build values, not
     * these copies.
     */
    public static final String MODEL = android.os.Build.MODEL.toLowerCase();
    public static final String DEVICE = android.os.Build.DEVICE.toLowerCase();
    public static final String MANUFACTURER = android.os.Build.MANUFACTURER.toLowerCase();
    // 是否打印设备信息
    private boolean debugLogEnabled = true;
    /**
     * Null until setDeviceType runs; write it only through that setter, because the setter also
     * derives adaptive and may force closeFrontFilter in the same step.
     */
    private String deviceType = null;

    /**
     * Written only by setDeviceType, true for any non-null type; isAdaptive ORs it with partMatch,
     * so either source alone makes the device report as adaptive.
     */
    private boolean adaptive = false;
    /**
     * Written by setPartMatch, which also clears closeFrontFilter; read by isPartMatch,
     * getPartMatch and isAdaptive.
     */
    private boolean partMatch = false;
    // 是否打开自动聚焦，默认打开
    private boolean supportAutoFocus = true;
    private boolean restrictPreviewData = false;
    // 是否关闭前置滤镜
    private boolean closeFrontFilter = false;

    private boolean delayDisplayGSLView = false;

    private boolean frontCameraReverseOritationWithFilter = false;

    /**
     * Read by isZoomSupport only; zoomSupportFront and the supportZoomAtVideo settings are
     * separate fields, and nothing here derives one from another.
     */
    private boolean zoomSupport = true;
    private boolean equalPicAndPreviewSize = false;
    private boolean useLargePreviewDiff = false;
    private boolean clearPreviewCallback = true;
    private boolean useOriginalCamera = false;
    private boolean frontCameraCloseFlash = false;
    private boolean moto22SupportFrontCamera = false;
    private boolean frontCameraAdjustMe860_22 = false;
    private boolean useSystemControl = true;
    private boolean useMediaControl = true;
    private boolean useRingControl = true;
    private boolean useEpsilon = true;
    // 前置摄像头预览画面旋转90度
    private boolean frontCameraPreviewRotate90 = false;
    private boolean gpuWorkaroundForTU880 = false;
    /**
     * Defaults to true, but isBlueScreen reports it only when ApiHelper.HAS_SURFACE_TEXTURE is
     * true, so without surface texture the answer is false regardless of this field.
     */
    private boolean blueScreen = true;
    private boolean useCPUDecodeYUV = false;
    // 是否可以开启前置摄像头
    private boolean frontCameraEnabled = true;
    /**
     * Its setter is named setSmallPicture, so getPhonePropertyMethod reaches it from the key
     * smallPicture rather than from the field name.
     */
    private boolean useSmallPicture = false;
    /**
     * Its setter is spelled setFrontpreviewsize, so getPhonePropertyMethod reaches it only from
     * the key frontpreviewsize; the getter keeps the camel-case name getFrontPreviewSize.
     */
    private String frontPreviewSize = null;
    private boolean enabledTouchPictureTips = true;

    /**
     * Stored exactly as given by its setter, with no reduction to the 0 to 359 range and no check
     * for multiples of 90.
     */
    private int previewOrientation23 = 0;
    private int frontPreviewOrientation23 = 0;

    /**
     * First of sixteen photo rotation values, one for each mix of back or front, the _40 or _23
     * group and the 0, 90, 180 or 270 suffix. Each has its own getter and setter, keeps any int
     * unchanged and stays 0 until set.
     */
    private int backPhotoRotateDegree_40_0 = 0;
    private int backPhotoRotateDegree_40_90 = 0;
    private int backPhotoRotateDegree_40_180 = 0;
    private int backPhotoRotateDegree_40_270 = 0;
    private int frontPhotoRotateDegree_40_0 = 0;
    private int frontPhotoRotateDegree_40_90 = 0;
    private int frontPhotoRotateDegree_40_180 = 0;
    private int frontPhotoRotateDegree_40_270 = 0;
    private int backPhotoRotateDegree_23_0 = 0;
    private int backPhotoRotateDegree_23_90 = 0;
    private int backPhotoRotateDegree_23_180 = 0;
    private int backPhotoRotateDegree_23_270 = 0;
    private int frontPhotoRotateDegree_23_0 = 0;
    private int frontPhotoRotateDegree_23_90 = 0;
    private int frontPhotoRotateDegree_23_180 = 0;
    private int frontPhotoRotateDegree_23_270 = 0;

    /**
     * Written unconditionally by setNotUseSurfaceTexture and only on API level 17 by
     * setNotUseSurfaceTexture_42, so the last call that actually writes decides the value.
     */
    private boolean notUseSurfaceTexture = false;

    private boolean closeAutoFocusBeforeRelease = false;

    /**
     * Defaults to true, unlike closeAutoFocusBeforeRelease and disenableCancelAutoFocus, which
     * default to false; the three are set independently.
     */
    private boolean cancelAutoFocusAfterTaptoFocus = true;

    private boolean hasFaceDetection = false;

    private boolean highCapabilityGPU = true;

    /**
     * Null until set; the string is stored exactly as given and never parsed here, so any format
     * rules belong to the code that reads it.
     */
    private String ignorePicSize = null;

    private String backPreviewSize = null;

    /**
     * Defaults to true; its setter stores the argument directly, so passing true makes
     * isUseCopySurfaceTexture return true.
     */
    private boolean useCopySurfaceTexture = true;

    private boolean noFrontCamera = false;

    private boolean forceAreaFocus = false;

    /**
     * Read only through getAdjustOrientation, which selects this field or one of the next three by
     * an exact match on 0, 90, 180 or 270; each defaults to 0, so an unset angle yields 0.
     */
    private int adjustOrientation_0 = 0;

    private int adjustOrientation_90 = 0;

    private int adjustOrientation_180 = 0;

    private int adjustOrientation_270 = 0;

    /**
     * Defaults to true and is read through getFrontNeedFlip rather than an is-prefixed getter.
     */
    private boolean frontNeedFlip = true;

    private boolean s3Focus = false;

    /**
     * Besides its own getter, this flag makes isCloseFrontFilter report true no matter what
     * closeFrontFilter holds.
     */
    private boolean unsupportGLES20 = false; // 手机不支持GLES20

    private boolean useCpuAddFrame = false; // 使用cpu叠加边框

    private boolean needResetSound = false;

    private boolean startPreviewSync = false;

    private boolean disenableCancelAutoFocus = false;

    private boolean forceExpandPreview = false;

    private boolean useMetering = false;

    private boolean useMeteringExposure = false;

    private boolean useMeteringScreenLight = false;

    private boolean useMeteringISO = false;

    /**
     * Defaults to 64 and is returned unchanged by getUseMetering_Width; the setter accepts zero or
     * negative values without a check.
     */
    private int useMeteringWidth = 64;

    private boolean useSurfaceViewVideo = false; // 视频录制使用SurfaceView

    /**
     * Defaults to 0.0F; like its front counterpart useFrontMeteringExposureRatio, it is stored as
     * given with no range check.
     */
    private float useMeteringExposureRatio = 0.0F;

    private boolean useMeteringExposureCompensationstep = false;

    private boolean useFrontMetering = false;

    private float useFrontMeteringExposureRatio = 0.0F;

    private boolean useFrontMeteringNoFaceDetect = false;

    /**
     * Defaults to 5000, as focusRecoverTime defaults to 4000; both setters accept any int and the
     * getters return it unchanged.
     */
    private int useFrontMeteringInterval = 5000;

    private boolean useMeteringSetParametersDelay = false;

    private boolean onlyRenderInonDrawFrame = false;
    
    private boolean useBitmapTexureInVideo = false;
    
    private boolean openFrontFacingCamera = true; //开启前置摄像头入口
    
    private int focusRecoverTime = 4000;
    
    /**
     * This camcorder profile string and the three below it default to null and are stored
     * unparsed, one field per setter, so a reader must handle a missing value.
     */
    private String camcorderProfileHightValue = null;
    
    private String camcorderProfileHightValue15 = null;
    
    private String camcorderProfileHightValueGingerbread = null;
    
    private String camcorderProfileFrontValue15 = null;
    
    private String supportTypeSdkApi = null;

    private boolean needMoreCameraParameter = false;
    
    private boolean needStartPreviewWhenSurfaceChange = false; // surface发生变化时调用 startPreview

    private boolean degradeTo23Focus = false;

    /**
     * This flag, supportZoomAtVideoGingerbread (both defaulting to true) and the string
     * supportZoomAtVideoRecording (defaulting to null) each hold their own setting; no getter
     * combines them.
     */
    private boolean supportZoomAtVideo = true; // 判断是支持录像过程中调用zoom接口

    private boolean supportZoomAtVideoGingerbread = true;

    private String supportZoomAtVideoRecording = null;

    /**
     * The three video switch flags default to false and are set one by one; none of their setters
     * changes another field.
     */
    private boolean videoSwitchForBAdapter = false;

    private boolean videoSwitchForAAdapter = false;

    private boolean videoSwitchClose = false;

    /**
     * These preview size strings for video default to null and keep whatever text their setters
     * receive.
     */
    private String videoUseOurPreviewSize = null;

    private String videoFrontUseOurPreviewSize = null;

    private String videoUseOurPreviewSizeAll = null;

    private String resizeForPreviewAspectRatioFront = null;

    /**
     * Null until setSetVideoSizeFront runs; because the field name already begins with set,
     * getPhonePropertyMethod maps the key setVideoSizeFront to that setter.
     */
    private String setVideoSizeFront;

    private boolean needStartPreviewWhenStop = false;

    /**
     * Plain int with default 0; the setter takes any value and the getter returns it unchanged.
     */
    private int faceBeautyType = 0;

    private boolean resetFlashModeAfterTakePic = false;
    
    /**
     * First of four front video rotation values for the _40 group, one per 0, 90, 180 or 270
     * suffix, each defaulting to 0 and stored unchanged.
     */
    private int frontVideoRotateDegree_40_0  = 0;
	
	private int frontVideoRotateDegree_40_90 = 0;
	
	private int frontVideoRotateDegree_40_180 = 0;
	
	private int frontVideoRotateDegree_40_270 = 0;
    
    private boolean resetFlashMode = false;
    
    /**
     * Defaults to true, as does closeCameraFlashTorchAndOn below; the two are set separately.
     */
    private boolean closeCameraFlashTorch = true;
    
    private boolean closeSomeFilter = false;
    
    private boolean sceneModeNight = false;

    private boolean closeCameraFlashTorchAndOn = true;
    
    /**
     * Defaults to true and covers isEnableExposure only; enableExposureFront is a separate field
     * with its own default of true.
     */
    private boolean enableExposure = true;
    
    private boolean enableGPUThread = true;
    
    private boolean enableOriginalFilter = true;

    /**
     * Defaults to 0 and is stored as given; nothing here clamps it or relates it to the exposure
     * flags.
     */
    private int maxExposureCompensation = 0;
    
    /**
     * Can become true only through setDisPlayBeforeStartPreview while ApiHelper.HAS_CAMERAINFO is
     * false; otherwise it keeps its false default.
     */
    private boolean disPlayBeforeStartPreview = false;
    
    private boolean closeCPUFilter = false;
    
    private boolean closeFaceBeautyLightPouchAndRemoveMoles = false;
    
    private boolean releaseCameraDelay = false;
    
    private boolean cannotReuseFrameBuffer = false;

    private boolean keepScreenPicSize = false;
    
    private boolean alwaysWaitingPictrueSaved = false;
    
    private boolean useSystemCamera = false; // 调用系统拍照
    
    /**
     * Defaults to 0; any int, including a negative one, is stored as given.
     */
    private int delayFrameCount = 0;
    
    /**
     * Null until set and stored as one unparsed string.
     */
    private String closedFilters = null;
    
    private boolean useSmidDecodeJpeg = false;
    
    private boolean useLensFilterFirstInPhotoEditor = false;
    
    private boolean enableExposureFront = true;
    
    /**
     * Front counterpart of zoomSupport, read by isZoomSupportFront only and defaulting to true.
     */
    private boolean zoomSupportFront = true;
    
    private String addPicSize = null;

    /**
     * Private so that instance() is the only way to get an object. debugLogEnabled already holds
     * true here because field initializers run before the constructor body, so creation logs the
     * raw Build fields at info level under TAG.
     */
    private PhoneProperty() {

        if (debugLogEnabled) {
            Log.i(TAG, "******MODEL*****" + android.os.Build.MODEL);
            Log.i(TAG, "******BRAND*****" + android.os.Build.BRAND);
            Log.i(TAG, "*******DEVICE****" + android.os.Build.DEVICE);
            Log.i(TAG, "*****DISPLAY******" + android.os.Build.DISPLAY);
            Log.i(TAG, "*****HARDWARE******" + android.os.Build.HARDWARE);
            Log.i(TAG, "******MANUFACTURER*****" + android.os.Build.MANUFACTURER);
            Log.i(TAG, "*****PRODUCT******" + android.os.Build.PRODUCT);
            Log.i(TAG, "******TAGS*****" + android.os.Build.TAGS);
            Log.i(TAG, "*****USER******" + android.os.Build.USER);
            Log.i(TAG, "****TYPE*******" + android.os.Build.TYPE);
        }
    }

    /**
     * Creates the object on the first call that sees sharedInstance as null and returns that
     * stored object on every later call, so all readers share the settings written by the setters.
     */
    public static PhoneProperty instance() {
        if (sharedInstance == null)
            sharedInstance = new PhoneProperty();
        return sharedInstance;
    }

    /**
     * Builds a setter name by upper-casing the first character of the key and prefixing set:
     * zoomSupport gives setZoomSupport and useMetering_Width gives setUseMetering_Width. An empty
     * key makes substring(0, 1) throw StringIndexOutOfBoundsException and a null key throws
     * NullPointerException. No check is made that a method with the returned name exists on this
     * class.
     */
    public String getPhonePropertyMethod(String key) {
        return "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * A null type clears adaptive and forces closeFrontFilter to true; any non-null type sets
     * adaptive and leaves closeFrontFilter as it was. Since setPartMatch always clears
     * closeFrontFilter, setDeviceType(null) followed by setPartMatch(true) ends with the flag
     * false, while the reverse order ends with it true.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        if (this.deviceType == null) {
            adaptive = false;
            closeFrontFilter = true;
        } else {
            adaptive = true;
        }
    }

    /**
     * True when either a non-null device type was set or partMatch is true, so setDeviceType(null)
     * leaves this true if partMatch was already set.
     */
    public boolean isAdaptive() {
        return adaptive || partMatch;
    }

    public boolean isRestrictPreviewData() {
        return restrictPreviewData;
    }

    public void setRestrictPreviewData(boolean restrictPreviewData) {
        this.restrictPreviewData = restrictPreviewData;
    }

    public boolean isSupportAutoFocus() {
        // Both parts must hold: when ApiHelper.HAS_CAMERAINFO is false this returns false even
        // after setSupportAutoFocus(true).
        return supportAutoFocus && ApiHelper.HAS_CAMERAINFO;
    }

    public void setSupportAutoFocus(boolean supportAutoFocus) {
        this.supportAutoFocus = supportAutoFocus;
    }

    /**
     * 判断是否需要关闭前置滤镜
     * 
     * @return boolean 是否关闭前置滤镜
     */
    public boolean isCloseFrontFilter() {
        // Any one of three conditions closes the filter: the stored flag, ApiHelper.HAS_CAMERAINFO
        // being false, or unsupportGLES20. So setCloseFrontFilter(false) alone cannot make this
        // false while either of the other two conditions holds.
        return closeFrontFilter || !ApiHelper.HAS_CAMERAINFO || unsupportGLES20;
    }

    /**
     * Stores the flag directly; a later setDeviceType(null) sets it back to true and a later
     * setPartMatch clears it.
     */
    public void setCloseFrontFilter(boolean closeFrontFilter) {
        this.closeFrontFilter = closeFrontFilter;
    }

    public boolean isUseCpuAddFrame() {
        return useCpuAddFrame;
    }

    public void setUseCpuAddFrame(boolean enable) {
        this.useCpuAddFrame = enable;
    }

    public boolean isDelayDisplayGSLView() {
        return delayDisplayGSLView;
    }

    public void setDelayDisplayGSLView(boolean delayDisplayGSLView) {
        this.delayDisplayGSLView = delayDisplayGSLView;
    }

    public boolean isFrontCameraReverseOritationWithFilter() {
        return frontCameraReverseOritationWithFilter;
    }

    public void setFrontCameraReverseOritationWithFilter(boolean reverse) {
        this.frontCameraReverseOritationWithFilter = reverse;
    }

    public boolean isZoomSupport() {
        return zoomSupport;
    }

    public void setZoomSupport(boolean b) {
        this.zoomSupport = b;
    }

    public boolean isEqualPicAndPreviewSize() {
        return equalPicAndPreviewSize;
    }

    public void setEqualPicAndPreviewSize(boolean equalPicAndPreviewSize) {
        this.equalPicAndPreviewSize = equalPicAndPreviewSize;
    }

    public boolean isUseLargePreviewDiff() {
        return useLargePreviewDiff;
    }

    public void setUseLargePreviewDiff(boolean useLargePreviewDiff) {
        this.useLargePreviewDiff = useLargePreviewDiff;
    }

    public boolean isClearPreviewCallback() {
        return clearPreviewCallback;
    }

    public void setClearPreviewCallback(boolean enable) {
        this.clearPreviewCallback = enable;
    }

    public boolean isUseOriginalCamera() {
        // Reports the stored flag only when ApiHelper.HAS_SURFACE_TEXTURE is false; with surface
        // texture present this is false whatever was set.
        return useOriginalCamera && !ApiHelper.HAS_SURFACE_TEXTURE;
    }

    public void setUseOriginalCamera(boolean useOriginalCamera) {
        this.useOriginalCamera = useOriginalCamera;
    }

    public boolean isFrontCameraCloseFlash() {
        return frontCameraCloseFlash;
    }

    public void setFrontCameraCloseFlash(boolean frontCameraCloseFlash) {
        this.frontCameraCloseFlash = frontCameraCloseFlash;
    }

    public boolean isMoto22SupportFrontCamera() {
        return moto22SupportFrontCamera;
    }

    public void setMoto22SupportFrontCamera(boolean bConfig) {
        this.moto22SupportFrontCamera = bConfig;
    }

    public boolean isFrontCameraAdjust_me860_22() {
        return frontCameraAdjustMe860_22;
    }

    public void setFrontCameraAdjust_me860_22(boolean adjust) {
        // The ApiHelper check is applied when storing, not when reading, so passing true stores
        // false whenever HAS_CAMERAINFO is true, and the getter simply returns the combined
        // result.
        this.frontCameraAdjustMe860_22 = adjust && !ApiHelper.HAS_CAMERAINFO;
    }

    /**
     * Same value as getPartMatch below; both return the raw partMatch field without the adaptive
     * flag that isAdaptive adds.
     */
    public boolean isPartMatch() {
        return partMatch;
    }

    public void setUseSystemControl(boolean enable) {
        this.useSystemControl = enable;
    }

    public void setUseMediaControl(boolean enable) {
        this.useMediaControl = enable;
    }

    public void setUseRingControl(boolean enable) {
        this.useRingControl = enable;
    }

    public boolean isUseSystemControl() {
        return useSystemControl;
    }

    public boolean isUseMediaControl() {
        return useMediaControl;
    }

    public boolean isUseRingControl() {
        return useRingControl;
    }

    public boolean isUseEpsilon() {
        return useEpsilon;
    }

    public void setUseEpsilon(boolean b) {
        this.useEpsilon = b;
    }

    /**
     * Stored without normalization; callers get back exactly the degree they passed, such as 450
     * rather than 90.
     */
    public void setPreviewOrientation23(int degree) {
        previewOrientation23 = degree;
    }

    public int getPreviewOrientation23() {
        return previewOrientation23;
    }

    public void setFrontPreviewOrientation23(int degree) {
        frontPreviewOrientation23 = degree;
    }

    public int getFrontPreviewOrientation23() {
        return frontPreviewOrientation23;
    }

    public boolean isFrontCameraPreviewRotate90() {
        return frontCameraPreviewRotate90;
    }

    public void setFrontCameraPreviewRotate90(boolean frontCameraPreviewRotate90) {
        this.frontCameraPreviewRotate90 = frontCameraPreviewRotate90;
    }

    public boolean isGpuWorkaroundForTU880() {
        return gpuWorkaroundForTU880;
    }

    public void setGpuWorkaroundForTU880(boolean gpuWorkaroundForTU880) {
        this.gpuWorkaroundForTU880 = gpuWorkaroundForTU880;
    }

    public boolean isBlueScreen() {
        return blueScreen && ApiHelper.HAS_SURFACE_TEXTURE;
    }

    public void setBlueScreen(boolean enable) {
        this.blueScreen = enable;
    }

    public boolean isUseCPUDecodeYUV() {
        return useCPUDecodeYUV;
    }

    public void setUseCPUDecodeYUV(boolean enable) {
        this.useCPUDecodeYUV = enable;
    }

    public boolean isFrontCameraEnabled() {
        return frontCameraEnabled;
    }

    public void setFrontCameraEnabled(boolean frontCameraEnabled) {
        this.frontCameraEnabled = frontCameraEnabled;
    }

    public void setSmallPicture(boolean smallPicture) {
        useSmallPicture = smallPicture;
    }

    public boolean isUseSmallPicture() {
        return useSmallPicture;
    }

    /**
     * Clears closeFrontFilter whatever the argument is, so even setPartMatch(false) undoes an
     * earlier setDeviceType(null) or setCloseFrontFilter(true); call setCloseFrontFilter
     * afterwards to choose that value explicitly.
     */
    public void setPartMatch(boolean partMatch) {
        this.partMatch = partMatch;
        this.closeFrontFilter = false;
    }

    public boolean getPartMatch() {
        return this.partMatch;
    }

    public void setFrontpreviewsize(String frontPreviewSize) {
        this.frontPreviewSize = frontPreviewSize;
    }

    public String getFrontPreviewSize() {
        return frontPreviewSize;
    }

    public boolean isEnabledTouchPictureTips() {
        return enabledTouchPictureTips;
    }

    public void setEnabledTouchPictureTips(boolean enabled) {
        this.enabledTouchPictureTips = enabled;
    }

    public boolean isNotUseSurfaceTexture() {
        return notUseSurfaceTexture;
    }

    /**
     * Writes the same field as setNotUseSurfaceTexture_42 but without that method's SDK level
     * check.
     */
    public void setNotUseSurfaceTexture(boolean isNotUse) {
        this.notUseSurfaceTexture = isNotUse;
    }

    public boolean hasFaceDetection() {
        return false;
    }

    public void setHasFaceDetection(boolean bHas) {
        this.hasFaceDetection = bHas;
    }

    /**
     * From here to getFrontPhotoRotateDegree_23_270, each setter writes exactly one field and each
     * getter reads that same field, so a value set for one camera and angle never changes another.
     */
    public void setBackPhotoRotateDegree_40_0(int degree) {
        backPhotoRotateDegree_40_0 = degree;
    }

    public int getBackPhotoRotateDegree_40_0() {
        return backPhotoRotateDegree_40_0;
    }

    public void setBackPhotoRotateDegree_40_90(int degree) {
        backPhotoRotateDegree_40_90 = degree;
    }

    public int getBackPhotoRotateDegree_40_90() {
        return backPhotoRotateDegree_40_90;
    }

    public void setBackPhotoRotateDegree_40_180(int degree) {
        backPhotoRotateDegree_40_180 = degree;
    }

    public int getBackPhotoRotateDegree_40_180() {
        return backPhotoRotateDegree_40_180;
    }

    public void setBackPhotoRotateDegree_40_270(int degree) {
        backPhotoRotateDegree_40_270 = degree;
    }

    public int getBackPhotoRotateDegree_40_270() {
        return backPhotoRotateDegree_40_270;
    }

    public void setFrontPhotoRotateDegree_40_0(int degree) {
        frontPhotoRotateDegree_40_0 = degree;
    }

    public int getFrontPhotoRotateDegree_40_0() {
        return frontPhotoRotateDegree_40_0;
    }

    public void setFrontPhotoRotateDegree_40_90(int degree) {
        frontPhotoRotateDegree_40_90 = degree;
    }

    public int getFrontPhotoRotateDegree_40_90() {
        return frontPhotoRotateDegree_40_90;
    }

    public void setFrontPhotoRotateDegree_40_180(int degree) {
        frontPhotoRotateDegree_40_180 = degree;
    }

    public int getFrontPhotoRotateDegree_40_180() {
        return frontPhotoRotateDegree_40_180;
    }

    public void setFrontPhotoRotateDegree_40_270(int degree) {
        frontPhotoRotateDegree_40_270 = degree;
    }

    public int getFrontPhotoRotateDegree_40_270() {
        return frontPhotoRotateDegree_40_270;
    }

    public void setBackPhotoRotateDegree_23_0(int degree) {
        backPhotoRotateDegree_23_0 = degree;
    }

    public int getBackPhotoRotateDegree_23_0() {
        return backPhotoRotateDegree_23_0;
    }

    public void setBackPhotoRotateDegree_23_90(int degree) {
        backPhotoRotateDegree_23_90 = degree;
    }

    public int getBackPhotoRotateDegree_23_90() {
        return backPhotoRotateDegree_23_90;
    }

    public void setBackPhotoRotateDegree_23_180(int degree) {
        backPhotoRotateDegree_23_180 = degree;
    }

    public int getBackPhotoRotateDegree_23_180() {
        return backPhotoRotateDegree_23_180;
    }

    public void setBackPhotoRotateDegree_23_270(int degree) {
        backPhotoRotateDegree_23_270 = degree;
    }

    public int getBackPhotoRotateDegree_23_270() {
        return backPhotoRotateDegree_23_270;
    }

    public void setFrontPhotoRotateDegree_23_0(int degree) {
        frontPhotoRotateDegree_23_0 = degree;
    }

    public int getFrontPhotoRotateDegree_23_0() {
        return frontPhotoRotateDegree_23_0;
    }

    public void setFrontPhotoRotateDegree_23_90(int degree) {
        frontPhotoRotateDegree_23_90 = degree;
    }

    public int getFrontPhotoRotateDegree_23_90() {
        return frontPhotoRotateDegree_23_90;
    }

    public void setFrontPhotoRotateDegree_23_180(int degree) {
        frontPhotoRotateDegree_23_180 = degree;
    }

    public int getFrontPhotoRotateDegree_23_180() {
        return frontPhotoRotateDegree_23_180;
    }

    public void setFrontPhotoRotateDegree_23_270(int degree) {
        frontPhotoRotateDegree_23_270 = degree;
    }

    public int getFrontPhotoRotateDegree_23_270() {
        return frontPhotoRotateDegree_23_270;
    }

    public boolean isCloseAutoFocusBeforeRelease() {
        return closeAutoFocusBeforeRelease;
    }

    public void setCloseAutoFocusBeforeRelease(boolean enable) {
        this.closeAutoFocusBeforeRelease = enable;
    }

    public boolean isCancelAutoFocusAfterTaptoFocus() {
        return cancelAutoFocusAfterTaptoFocus;
    }

    public void setCancelAutoFocusAfterTaptoFocus(boolean enable) {
        this.cancelAutoFocusAfterTaptoFocus = enable;
    }

    public boolean isHighCapabilityGPU() {
        return highCapabilityGPU;
    }

    public void setHighCapabilityGPU(boolean isHigh) {
        this.highCapabilityGPU = isHigh;
    }

    public boolean isUseCopySurfaceTexture() {
        return useCopySurfaceTexture;
    }

    /**
     * Stores the argument unchanged, so passing true makes isUseCopySurfaceTexture return true.
     */
    public void setUseCopySurfaceTexture(boolean isNotUse) {
        this.useCopySurfaceTexture = isNotUse;
    }

    public void setIgnorePicSize(String ignorePicSize) {
        this.ignorePicSize = ignorePicSize;
    }

    public String getIgnorePicSize() {
        return ignorePicSize;
    }

    public void setBackPreviewSize(String previewsize) {
        this.backPreviewSize = previewsize;
    }

    public String getBackPreviewSize() {
        return this.backPreviewSize;
    }

    public boolean isNoFrontCamera() {
        return noFrontCamera;
    }

    public void setNoFrontCamera(boolean noFrontCamera) {
        this.noFrontCamera = noFrontCamera;
    }

    public boolean isForceAreaFocus() {
        return forceAreaFocus;
    }

    public void setForceAreaFocus(boolean forceAreaFocus) {
        this.forceAreaFocus = forceAreaFocus;
    }

    public void setNeedStartPreviewWhenStop(boolean b) {
        this.needStartPreviewWhenStop = b;
    }

    public boolean isNeedStartPreviewWhenStop() {
        return needStartPreviewWhenStop;
    }

    /**
     * Looks up the adjustment for an exact orientation: after setAdjustOrientation_90(180),
     * getAdjustOrientation(90) returns 180. Any other input, such as 45, 360 or -90, matches no
     * case and returns 0, so the angle has to be one of the four values to get a stored
     * adjustment.
     */
    public int getAdjustOrientation(int orientation) {
        int adjust = 0;
        switch (orientation) {
            case 0:
                adjust = adjustOrientation_0;
                break;
            case 90:
                adjust = adjustOrientation_90;
                break;
            case 180:
                adjust = adjustOrientation_180;
                break;
            case 270:
                adjust = adjustOrientation_270;
                break;
        }
        return adjust;
    }

    /**
     * These four setters store per-angle values that are read only through getAdjustOrientation;
     * there is no getter for a single angle.
     */
    public void setAdjustOrientation_0(int adjustOrientation_0) {
        this.adjustOrientation_0 = adjustOrientation_0;
    }

    public void setAdjustOrientation_90(int adjustOrientation_90) {
        this.adjustOrientation_90 = adjustOrientation_90;
    }

    public void setAdjustOrientation_180(int adjustOrientation_180) {
        this.adjustOrientation_180 = adjustOrientation_180;
    }

    public void setAdjustOrientation_270(int adjustOrientation_270) {
        this.adjustOrientation_270 = adjustOrientation_270;
    }

    public void setFrontNeedFlip(boolean filp) {
        this.frontNeedFlip = filp;
    }

    public boolean getFrontNeedFlip() {
        return this.frontNeedFlip;
    }

    public boolean isS3Focus() {
        return s3Focus;
    }

    public void setS3Focus(boolean s3Focus) {
        this.s3Focus = s3Focus;
    }

    public boolean isUnsupportGlES20() {
        return unsupportGLES20;
    }

    public void setUnsupportGLES20(boolean unsupport) {
        this.unsupportGLES20 = unsupport;
    }

    public boolean isNeedResetSound() {
        return needResetSound;
    }

    public void setNeedResetSound(boolean b) {
        this.needResetSound = b;
    }

    public boolean isStartPreviewSync() {
        return startPreviewSync;
    }

    public void setStartPreviewSync(boolean b) {
        this.startPreviewSync = b;
    }

    public boolean isDisenableCancelAutoFocus() {
        return disenableCancelAutoFocus;
    }

    public void setDisenableCancelAutoFocus(boolean disenableCancelAutoFocus) {
        this.disenableCancelAutoFocus = disenableCancelAutoFocus;
    }

    public boolean isForceExpandPreview() {
        return forceExpandPreview;
    }

    public boolean isUseMetering() {
        return useMetering;
    }

    public void setUseMetering(boolean useMetering) {
        this.useMetering = useMetering;
    }

    public boolean isUseMetering_Exposure() {
        return useMeteringExposure;
    }

    public void setUseMetering_Exposure(boolean useMeteringExposure) {
        this.useMeteringExposure = useMeteringExposure;
    }

    public boolean isUseMetering_ScreenLight() {
        return useMeteringScreenLight;
    }

    public void setUseMetering_ScreenLight(boolean useMeteringScreenLight) {
        this.useMeteringScreenLight = useMeteringScreenLight;
    }

    public boolean isUseMetering_ISO() {
        return useMeteringISO;
    }

    public void setUseMetering_ISO(boolean useMeteringISO) {
        this.useMeteringISO = useMeteringISO;
    }

    public int getUseMetering_Width() {
        return useMeteringWidth;
    }

    public void setUseMetering_Width(int useMeteringWidth) {
        this.useMeteringWidth = useMeteringWidth;
    }

    public int getFaceBeautyType() {
        return faceBeautyType;
    }

    public void setFaceBeautyType(int faceBeautyType) {
        this.faceBeautyType = faceBeautyType;
    }

    public float getUseMetering_ExposureRatio() {
        return useMeteringExposureRatio;
    }

    public void setUseMetering_ExposureRatio(float useMeteringExposureRatio) {
        this.useMeteringExposureRatio = useMeteringExposureRatio;
    }

    public void setForceExpandPreview(boolean forceExpandPreview) {
        this.forceExpandPreview = forceExpandPreview;
    }
    
    public void setOnlyRenderInonDrawFrame(boolean onlyRenderInonDrawFrame) {
        this.onlyRenderInonDrawFrame = onlyRenderInonDrawFrame;
    }

    public boolean isOnlyRenderInonDrawFrame() {
        return onlyRenderInonDrawFrame;
    }
    
    public void setUseBitmapTexureInVideo(boolean useBitmapTexureInVideo) {
        this.useBitmapTexureInVideo = useBitmapTexureInVideo;
    }
    
    public boolean isUseBitmapTexureInVideo() {
        return useBitmapTexureInVideo;
    }
    
    public void setOpenFrontFacingCamera(boolean openFrontFacingCamera) {
        this.openFrontFacingCamera = openFrontFacingCamera;
    }
    
    public boolean isOpenFrontFacingCamera() {
        return openFrontFacingCamera;
    }
    
    /**
     * Returns 4000 until setFocusRecoverTime is called.
     */
    public int getFocusRecoverTime() {
        return focusRecoverTime;
    }
    
    public void setFocusRecoverTime(int focusRecoverTime) {
        this.focusRecoverTime = focusRecoverTime;
    }

    public void setCamcorderProfileHightValue(String hightQualityForVideo) {
        this.camcorderProfileHightValue = hightQualityForVideo;
    }

    public String getCamcorderProfileHightValue() {
        return camcorderProfileHightValue;
    }

    public boolean isUseMetering_ExposureCompensationstep() {
        return useMeteringExposureCompensationstep;
    }

    public void setUseMetering_ExposureCompensationstep(boolean useMeteringExposureCompensationstep) {
        this.useMeteringExposureCompensationstep = useMeteringExposureCompensationstep;
    }

    public void setSupportTypeSdkApi(String supportTypeSdkApi) {
        this.supportTypeSdkApi = supportTypeSdkApi;
    }

    public String getSupportTypeSdkApi() {
        return supportTypeSdkApi;
    }

    public void setUseSurfaceViewVideo(boolean useSurfaceViewVideo) {
        this.useSurfaceViewVideo = useSurfaceViewVideo;
    }

    public boolean isUseSurfaceViewVideo() {
        return useSurfaceViewVideo;
    }

    public void setNeedMoreCameraParameter(boolean needMoreCameraParameter) {
        this.needMoreCameraParameter = needMoreCameraParameter;
    }

    public boolean isNeedMoreCameraParameter() {
        return needMoreCameraParameter;
    }

    public boolean isDegradeTo23Focus() {
        return degradeTo23Focus;
    }

    public void setDegradeTo23Focus(boolean degradeTo23Focus) {
        this.degradeTo23Focus = degradeTo23Focus;
    }

    public void setNeedStartPreviewWhenSurfaceChange(boolean needStartPreviewWhenSurfaceChange) {
        this.needStartPreviewWhenSurfaceChange = needStartPreviewWhenSurfaceChange;
    }

    public boolean isNeedStartPreviewWhenSurfaceChange() {
        return needStartPreviewWhenSurfaceChange;
    }

    public void setCamcorderProfileHightValue15(String camcorderProfileHightValue15) {
        this.camcorderProfileHightValue15 = camcorderProfileHightValue15;
    }

    public String getCamcorderProfileHightValue15() {
        return this.camcorderProfileHightValue15;
    }

    public void setSupportZoomAtVideo(boolean b) {
        this.supportZoomAtVideo = b;
    }

    public boolean isSupportZoomAtVideo() {
        return supportZoomAtVideo;
    }

    public void setSupportZoomAtVideoGingerbread(boolean b) {
        this.supportZoomAtVideoGingerbread = b;
    }

    public boolean isSupportZoomAtVideoGingerbread() {
        return supportZoomAtVideoGingerbread;
    }

    public void setVideoSwitchForBAdapter(boolean videoSwitchForBAdapter) {
        this.videoSwitchForBAdapter = videoSwitchForBAdapter;
    }

    public boolean isVideoSwitchForBAdapter() {
        return videoSwitchForBAdapter;
    }

    public boolean isUseMetering_SetParametersDelay() {
        return useMeteringSetParametersDelay;
    }

    public void setUseMetering_SetParametersDelay(boolean useMeteringSetParametersDelay) {
        this.useMeteringSetParametersDelay = useMeteringSetParametersDelay;
    }

    public void setCamcorderProfileHightValueGingerbread(String camcorderProfileHightValueGingerbread) {
        this.camcorderProfileHightValueGingerbread = camcorderProfileHightValueGingerbread;
    }

    public String getCamcorderProfileHightValueGingerbread() {
        return camcorderProfileHightValueGingerbread;
    }

    public void setVideoSwitchForAAdapter(boolean videoSwitchForAAdapter) {
        this.videoSwitchForAAdapter = videoSwitchForAAdapter;
    }

    public boolean isVideoSwitchForAAdapter() {
        return videoSwitchForAAdapter;
    }
    
    public void setVideoSwitchClose(boolean videoSwitchClose) {
        this.videoSwitchClose = videoSwitchClose;
    }

    public boolean isVideoSwitchClose() {
        return videoSwitchClose;
    }
    
    public void setVideoUseOurPreviewSize(String videoUseOurPreviewSize) {
        this.videoUseOurPreviewSize = videoUseOurPreviewSize;
    }
    
    public String getVideoUseOurPreviewSize() {
        return this.videoUseOurPreviewSize;
    }
    
    public void setResetFlashModeAfterTakePic(boolean resetFlashModeAfterTakePic) {
        this.resetFlashModeAfterTakePic = resetFlashModeAfterTakePic;
    }
    
    public boolean isResetFlashModeAfterTakePic() {
        return resetFlashModeAfterTakePic;
    }
    
    /**
     * The four front video rotation setters and getters are declared in the order 0, 180, 90, 270,
     * but each pair reads and writes only its own field.
     */
    public void setFrontVideoRotateDegree_40_0(int degree) {
		frontVideoRotateDegree_40_0 = degree;
	}
	
	public int getFrontVideoRotateDegree_40_0() {
		return frontVideoRotateDegree_40_0;
	}

	public void setFrontVideoRotateDegree_40_180(int degree) {
		frontVideoRotateDegree_40_180 = degree;
	}

	public int getFrontVideoRotateDegree_40_180() {
		return frontVideoRotateDegree_40_180;
	}

	public void setFrontVideoRotateDegree_40_90(int degree) {
		frontVideoRotateDegree_40_90 = degree;
	}

	public int getFrontVideoRotateDegree_40_90() {
		return frontVideoRotateDegree_40_90;
	}

	public void setFrontVideoRotateDegree_40_270(int degree) {
		frontVideoRotateDegree_40_270 = degree;
	}
	
	public int getFrontVideoRotateDegree_40_270() {
		return frontVideoRotateDegree_40_270;
	}
	
	/**
	 * Front camera metering settings are separate from the back ones above; useFrontMetering, its
	 * exposure ratio, the no-face-detect flag and the interval are each stored independently.
	 */
	public boolean isUseFrontMetering() {
        return useFrontMetering;
    }

    public void setUseFrontMetering(boolean useFrontMetering) {
        this.useFrontMetering = useFrontMetering;
    }
    
    public float getUseFrontMetering_ExposureRatio() {
        return useFrontMeteringExposureRatio;
    }

    public void setUseFrontMetering_ExposureRatio(float useFrontMeteringExposureRatio) {
        this.useFrontMeteringExposureRatio = useFrontMeteringExposureRatio;
    }

    public void setResetFlashMode(boolean resetFlashMode) {
        this.resetFlashMode = resetFlashMode;
    }
    
    public boolean isResetFlashMode() {
        return resetFlashMode;
    }
    
    public boolean isUseFrontMetering_NoFaceDetect() {
        return useFrontMeteringNoFaceDetect;
    }

    public void setUseFrontMetering_NoFaceDetect(boolean useFrontMeteringNoFaceDetect) {
        this.useFrontMeteringNoFaceDetect = useFrontMeteringNoFaceDetect;
    }
    
    public int getUseFrontMetering_Interval() {
        return useFrontMeteringInterval;
    }

    /**
     * The default of 5000 holds until this runs; the value is stored as given with no lower bound.
     */
    public void setUseFrontMetering_Interval(int useFrontMeteringInterval) {
        this.useFrontMeteringInterval = useFrontMeteringInterval;
    }
    
    public void setCloseCameraFlashTorch(boolean closeCameraFlashTorch) {
        this.closeCameraFlashTorch = closeCameraFlashTorch;
    }
    
    public boolean isCloseCameraFlashTorch() {
        return closeCameraFlashTorch;
    }

    public void setCloseSomeFilter(boolean closeSomeFilter) {
        this.closeSomeFilter = closeSomeFilter;
    }
    
    /**
     * Separate from closeFrontFilter, closeCPUFilter and closedFilters; setting it changes none of
     * them.
     */
    public boolean isCloseSomeFilter() {
        return closeSomeFilter;
    }
    
    public void setVideoFrontUseOurPreviewSize(String videoFrontUseOurPreviewSize) {
        this.videoFrontUseOurPreviewSize = videoFrontUseOurPreviewSize;
    }
    
    public String getVideoFrontUseOurPreviewSize() {
        return videoFrontUseOurPreviewSize;
    }
    
    public void setSupportZoomAtVideoRecording(String supportZoomAtVideoRecording) {
        this.supportZoomAtVideoRecording = supportZoomAtVideoRecording;
    }
    
    public String getSupportZoomAtVideoRecording() {
        return supportZoomAtVideoRecording;
    }
    
    public void setVideoUseOurPreviewSizeAll(String videoUseOurPreviewSizeAll) {
        this.videoUseOurPreviewSizeAll = videoUseOurPreviewSizeAll;
    }
    
    public String getVideoUseOurPreviewSizeAll() {
        return videoUseOurPreviewSizeAll;
    }
    
    public void setSceneModeNight(boolean sceneModeNight) {
        this.sceneModeNight = sceneModeNight;
    }
    
    public boolean isSceneModeNight() {
        return sceneModeNight;
    }
    
    public void setCloseCameraFlashTorchAndOn(boolean closeCameraFlashTorchAndOn) {
        this.closeCameraFlashTorchAndOn = closeCameraFlashTorchAndOn;
    }
    
    public boolean isCloseCameraFlashTorchAndOn() {
        return closeCameraFlashTorchAndOn;
    }
    
    public boolean isEnableExposure() {
        return enableExposure;
    }
    
    public void setEnableExposure(boolean enableExposure) {
        this.enableExposure = enableExposure;
    }
    
    public boolean isEnableGPUThread() {
        return enableGPUThread;
    }
	
	public void setEnableGPUThread(boolean enableGPUThread) {
        this.enableGPUThread = enableGPUThread;
    }
	
    public boolean isEnableOriginalFilter() {
        return enableOriginalFilter;
    }
	
	public void setEnableOriginalFilter(boolean enableOriginalFilter) {
        this.enableOriginalFilter = enableOriginalFilter;
    }
	
	public void setResizeForPreviewAspectRatioFront(String resizeForPreviewAspectRatioFront) {
        this.resizeForPreviewAspectRatioFront = resizeForPreviewAspectRatioFront;
    }

    public String getResizeForPreviewAspectRatioFront() {
        return this.resizeForPreviewAspectRatioFront;
    }
    
    public void setNotUseSurfaceTexture_42(boolean isNotUse) {
        // Only API level 17 stores the argument; on any other level the call does nothing, and the
        // value from setNotUseSurfaceTexture or the false default stays.
        if (android.os.Build.VERSION.SDK_INT == 17) {
            this.notUseSurfaceTexture = isNotUse;
        }
    }

    public int getMaxExposureCompensation() {
        return this.maxExposureCompensation;
    }

    public void setMaxExposureCompensation(int maxExposureCompensation) {
        this.maxExposureCompensation = maxExposureCompensation;
    }
    
    public boolean isDisPlayBeforeStartPreview() {
    	return disPlayBeforeStartPreview;
    }

    public void setDisPlayBeforeStartPreview(boolean disPlayBeforeStartPreview) {
        // When ApiHelper.HAS_CAMERAINFO is true the call is ignored and the field keeps what it
        // held, false by default; otherwise the argument is stored.
        if (!ApiHelper.HAS_CAMERAINFO) {
            this.disPlayBeforeStartPreview =  disPlayBeforeStartPreview;
        }
    }
    
    public boolean isCloseCPUFilter() {
        return closeCPUFilter;
    }
    
    public void setCloseCPUFilter(boolean closeCPUFilter) {
        this.closeCPUFilter = closeCPUFilter;
    }
    
    public void setCamcorderProfileFrontValue15(String camcorderProfileFrontValue15) {
        this.camcorderProfileFrontValue15 = camcorderProfileFrontValue15;
    }

    public String getCamcorderProfileFrontValue15() {
        return camcorderProfileFrontValue15;
    }

    public boolean isCloseFaceBeautyLightPouchAndRemoveMoles() {
        return closeFaceBeautyLightPouchAndRemoveMoles;
    }

    public void setCloseFaceBeautyLightPouchAndRemoveMoles(boolean closeFaceBeautyLightPouchAndRemoveMoles) {
        this.closeFaceBeautyLightPouchAndRemoveMoles = closeFaceBeautyLightPouchAndRemoveMoles;
    }
    
    public boolean isReleaseCameraDelay() {
        return releaseCameraDelay;
    }

    public void setReleaseCameraDelay(boolean releaseCameraDelay) {
        this.releaseCameraDelay = releaseCameraDelay;
    }
    
    public boolean isCannotReuseFrameBuffer() {
        return cannotReuseFrameBuffer;
    }
    
    public void setCannotReuseFrameBuffer(boolean cannotReuseFrameBuffer) {
        this.cannotReuseFrameBuffer = cannotReuseFrameBuffer;
    }
    
    public void setKeepScreenPicSize(boolean keepScreenPicSize) {
        this.keepScreenPicSize = keepScreenPicSize;
    }
    
    public boolean isKeepScreenPicSize() {
        return keepScreenPicSize;
    }
    
    public void setAlwaysWaitingPictrueSaved(boolean alwaysWaitingPictrueSaved) {
        this.alwaysWaitingPictrueSaved = alwaysWaitingPictrueSaved;
    }

    public boolean isAlwaysWaitingPictrueSaved() {
        return alwaysWaitingPictrueSaved;
    }
    
    public void setSetVideoSizeFront(String setVideoSizeFront) {
        this.setVideoSizeFront = setVideoSizeFront;
    }
    
    public String getSetVideoSizeFront() {
        return setVideoSizeFront;
    }
    
    public void setUseSystemCamera(boolean useSystemCamera) {
        this.useSystemCamera = useSystemCamera;
    }
    
    public boolean isUseSystemCamera() {
        return useSystemCamera;
    }
    
    public void setDelayFrameCount(int delayFrameCount) {
        this.delayFrameCount = delayFrameCount;
    }
    
    public int getDelayFrameCount() {
        return this.delayFrameCount;
    }
    
    public void setClosedFilters(String closedFilters) {
        this.closedFilters = closedFilters;
    }
    
    public String getClosedFilters() {
        return closedFilters;
    }
    
    /**
     * Uses a get prefix although it returns a boolean; getPhonePropertyMethod yields the setter
     * name setUseSmidDecodeJpeg from the key useSmidDecodeJpeg.
     */
    public boolean getUseSmidDecodeJpeg() {
        return useSmidDecodeJpeg;
    }
	
	public void setUseSmidDecodeJpeg(boolean useSmidDecodeJpeg) {
    		this.useSmidDecodeJpeg = useSmidDecodeJpeg;
    }
    
    public boolean isUseLensFilterFirstInPhotoEditor() {
    	return this.useLensFilterFirstInPhotoEditor;
    }
    
    public void setUseLensFilterFirstInPhotoEditor(boolean useFirst) {
    	this.useLensFilterFirstInPhotoEditor = useFirst;
    }
    
    /**
     * Front exposure switch, separate from enableExposure; each getter reads only its own field.
     */
    public void setEnableExposureFront(boolean enableExposureFront) {
    	    this.enableExposureFront = enableExposureFront;
    }
    
    public boolean isEnableExposureFront() {
        return this.enableExposureFront;
    }
    
    /**
     * Front zoom switch, separate from zoomSupport; turning one off leaves the other at its own
     * value.
     */
    public void setZoomSupportFront(boolean zoomSupportFront) {
	   this.zoomSupportFront = zoomSupportFront;
    }
	
    public boolean isZoomSupportFront() {
    	    return this.zoomSupportFront;
    }
    
    /**
     * Null until set; the string is kept unparsed, in the same way as ignorePicSize.
     */
    public void setAddPicSize(String addPicSize) {
        this.addPicSize = addPicSize;
    }
    
    public String getAddPicSize() {
        return addPicSize;
    }

}
