package com.dortefen.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dortefen.camera.fileencrypt.FileEncryptUtils;
import com.dortefen.common.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Title:DeviceMatchParse
 * Description:这里是解析对应机型的参数，对应于wb_model.xml、wb_devicetype.xml和wb_partmatch.xml
 */
public class DeviceMatchParse {

    public static final int CAMERA_NORMAL = 20000;
    public static final int CAMERA_SHOW_TIPS = 20001;

    public static final int RESTART_TO_GALLARY = 20002;//跳转至图库
    public static final int RESTART_TO_SYSTEMCAMERA = 20003;

    public static final String CAMERA_START_FLAG = "camera_start_flag";//该字段判断是否开启系统相机的flag
    public static final String CAMERADEMONS_USED = "camerademons_used";//该字段判断是否使用过内置相机，false为未使用过，true为使用过
    public static final String DEVICECONFIG_PREFERENCE = "deviceConfig_Preference";

    /**
     * Written true at the end of deviceMatchParse; applyDefaultsOnVersionChange treats its absence
     * as a first run.
     */
    public final static String DEVICECONFIG_SAVED = "deviceconfig_saved";

    /**
     * Holds the versionName of the build that last ran deviceMatchParse; a mismatch with the
     * running build re-triggers the hardware-based defaults.
     */
    public static final String APP_VERSION = "app_version_new";

    /**
     * Preference keys that match entries registered in keyTypes, so a value written under them is
     * picked up again by applyPreference on the next restore.
     */
    public final static String KEEPSCREENPICSIZE = "keepScreenPicSize";
    public final static String DELAYFRAMECOUNT = "delayFrameCount";
    public final static String CANNOTREUSEFRAMEBUFFER = "cannotReuseFrameBuffer";
    public final static String RELEASECAMERADELAY = "releaseCameraDelay";
    public final static String DISPLAYBEFORESTARTPREVIEW = "disPlayBeforeStartPreview";
    public final static String NOTUSESURFACETEXTURE_42 = "notUseSurfaceTexture_42";
    public final static String CLOSEFRONTFILTER = "closeFrontFilter";
    public final static String ALWAYSWAITINGPICTRUESAVED = "alwaysWaitingPictrueSaved";
    public final static String HASFACEDETECTION = "hasFaceDetection";
    public final static String NOTUSESURFACETEXTURE = "notUseSurfaceTexture";
    public final static String DEVICETYPE = "devicetype";

    /**
     * Boolean values are stored as strings; only the exact text "true" reads back as true, and
     * anything else reads back as false.
     */
    public static final String TRUE = "true";

    /**
     * Probe caches: a value of 0 means not yet measured, so each probe runs again until it stores
     * something positive.
     */
    private static long cachedMaxCpuFreq = 0;
    private static int cachedCpuCount = 0;
    private static long cachedTotalMemory = 0;

    /**
     * Chooses between the encrypted assets decoded through FileEncryptUtils and the plain ones;
     * set to false, the three parsers read wb_model.xml, wb_devicetype.xml and wb_partmatch.xml
     * directly.
     */
    private static final Boolean useEncryptedAssets = false;
    /**
     * Key name to type code, shared by the XML path and the preference path; only keys present
     * here are ever read from either source.
     */
    private static Map<String, Integer> keyTypes = new HashMap<String, Integer>();


    /**
     * 解析在Asset目录下的wb_model.xml、wb_devicetype.xml和wb_partmatch.xml，根据分别应用这三个文件中的规则，
     * 获取相关的手机特性参数，然后更新到PhoneProperty中，供程序内部使用；最终保存到SharedPreferences中。
     *
     * @param context 上下文
     */
    public static void deviceMatchParse(Context context) {
        // Filled before anything else because applyXmlAttributes and invokePropertySetter look
        // every key up in keyTypes; with an empty map no attribute would be applied.
        registerDefaultKeyTypes();

        // 首先决定在wb_devicetype.xml中要搜索的手机类型
        String MM = PhoneProperty.MODEL;
        Log.e(MM, PhoneProperty.MODEL);

        //根据机型，设置机器类型
        partModel(context, PhoneProperty.MODEL);

        // Adaptive devices get their exact attribute set from wb_devicetype.xml; the others only
        // get a partMatch flag from the fuzzy manufacturer/model scan.
        if (PhoneProperty.instance().isAdaptive()) {
            perfectMatchParse(context);
        } else {
            //进行厂商、型号的模糊匹配
            partMatchParse(context, PhoneProperty.MANUFACTURER, PhoneProperty.MODEL);
        }

        // The built-in camera usage flag is reset to false on each full pass for non-adaptive
        // devices.
        if (!PhoneProperty.instance().isAdaptive()) {
            initCameraDemonsUsedFlag(context);
        }

        // Must run before the editor below commits DEVICECONFIG_SAVED and APP_VERSION: it reads
        // the previous values to detect a first run or an upgrade, and after that commit its
        // condition would be false.
        applyDefaultsOnVersionChange(context);

        // 保存配置状态、版本号和机器类型到SharedPreferences
        SharedPreferences sharePref = context.getSharedPreferences(DEVICECONFIG_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putBoolean(DeviceMatchParse.DEVICECONFIG_SAVED, true);
        editor.putString(DeviceMatchParse.APP_VERSION, getAppVersionName(context));
        editor.putString(DEVICETYPE, PhoneProperty.instance().getDeviceType());
        // commit is synchronous, so the saved flag, version and device type are on disk before the
        // method returns; when partModel found no match the device type is null, and putString
        // with null removes that key.
        editor.commit();
    }

    /**
     * Runs the hardware probes only when no config was ever saved or the stored version differs
     * from the running one, e.g. stored "2.1" against running "2.2"; otherwise the previously
     * persisted results are left as they are.
     */
    private static void applyDefaultsOnVersionChange(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DEVICECONFIG_PREFERENCE, Context.MODE_PRIVATE);
        if (!sp.getBoolean(DEVICECONFIG_SAVED, false)
                || !sp.getString(APP_VERSION, "1.0").equals(getAppVersionName(context))) {
            //加载更新版本之后添加的参数的默认值
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            // Both calls pass the height into the parameter named width and the width into heigh;
            // only their product is used, so the order does not change the result.
            DeviceMatchParse.closeFrontFilter(dm.heightPixels, dm.widthPixels, context);
            DeviceMatchParse.closeOriginalFilter(dm.heightPixels, dm.widthPixels, context);
            DeviceMatchParse.initPictureSize(context);
            DeviceMatchParse.closeCpuFilter(context);
            DeviceMatchParse.alwaysWaitingPictrueSaved(context);
        }
    }

    /**
     * Safe to call more than once because HashMap.put overwrites; a key listed twice, such as
     * useFrontMetering_NoFaceDetect, simply keeps its last type.
     */
    private static void registerDefaultKeyTypes() {
        // 参数类型：30001为boolean，30002为String，30003为int，30004为float

        //相机
        registerKeyType("restrictPreviewData", 30001);
        registerKeyType("useFrontMetering_NoFaceDetect", 30001);
        registerKeyType("supportAutoFocus", 30001);
        registerKeyType("openFlashMode", 30001);
        registerKeyType("closeFrontFilter", 30001);
        registerKeyType("delayDisplayGSLView", 30001);
        registerKeyType("previewOritationNegative90", 30001);
        registerKeyType("closeAutoFocusBeforeRelease", 30001);
        registerKeyType("frontCameraReverseOritationWithFilter", 30001);
        registerKeyType("frontCameraChangeOritationNoFilter", 30001);
        registerKeyType("pictureTakenRotate_MX", 30001);

        registerKeyType("pictureTakenRotate90_M9", 30001);
        registerKeyType("zoomSupport", 30001);
        registerKeyType("equalPicAndPreviewSize", 30001);
        registerKeyType("clearPreviewCallback", 30001);
        registerKeyType("useOriginalCamera", 30001);
        registerKeyType("useLargePreviewDiff", 30001);
        registerKeyType("frontCameraAdjust_U9200", 30001);
        registerKeyType("playShutterBySoundPool", 30001);
        registerKeyType("frontCameraReverseOritationAbove4", 30001);
        registerKeyType("backCameraReverseOritationAbove4", 30001);
        registerKeyType("frontCameraCloseFlash", 30001);
        registerKeyType("moto22SupportFrontCamera", 30001);
        registerKeyType("frontCameraAdjust_me860_22", 30001);
        registerKeyType("frontCameraAdjust_me860_23", 30001);
        registerKeyType("pictureTakenRotate90_moto_22", 30001);

        // 快门声音
        registerKeyType("useSystemSound", 30001);
        registerKeyType("useMediaSound", 30001);
        registerKeyType("useRingSound", 30001);

        registerKeyType("useOrignialAlways", 30001);
        registerKeyType("useEpsilon", 30001);
        registerKeyType("degradeVersion4", 30001);
        registerKeyType("frontCameraPreviewRotate90", 30001);
        registerKeyType("gpuTexture2DLitter12", 30001);
        registerKeyType("gpuWorkaroundForTU880", 30001);
        registerKeyType("blueScreen", 30001);

        registerKeyType("useCPUDecodeYUV", 30001);
        registerKeyType("notCancelFocus", 30001);
        registerKeyType("frontCameraEnabled", 30001);
        registerKeyType("frontPreviewSize", 30002);

        registerKeyType("enabledTouchPictureTips", 30001);

        registerKeyType("notUseSurfaceTexture", 30001);
        registerKeyType("hasFaceDetection", 30001);
        registerKeyType("frontNeedToFlip", 30001);
        registerKeyType("frontPreviewOrientation23", 30003);
        registerKeyType("previewOrientation23", 30003);

        registerKeyType("cancelAutoFocusAfterTaptoFocus", 30001);

        registerKeyType("highCapabilityGPU", 30001);
        registerKeyType("useCopySurfaceTexture", 30001);

        registerKeyType("ignorePicSize", 30002);
        registerKeyType("backPreviewSize", 30002);

        registerKeyType("noFrontCamera", 30001);
        registerKeyType("forceAreaFocus", 30001);

        //照片旋转角度
        registerKeyType("adjustOrientation_0", 30003);
        registerKeyType("adjustOrientation_90", 30003);
        registerKeyType("adjustOrientation_180", 30003);
        registerKeyType("adjustOrientation_270", 30003);

        registerKeyType("backPhotoRotateDegree_40_0", 30003);
        registerKeyType("backPhotoRotateDegree_40_90", 30003);
        registerKeyType("backPhotoRotateDegree_40_180", 30003);
        registerKeyType("backPhotoRotateDegree_40_270", 30003);

        registerKeyType("frontPhotoRotateDegree_40_0", 30003);
        registerKeyType("frontPhotoRotateDegree_40_90", 30003);
        registerKeyType("frontPhotoRotateDegree_40_180", 30003);
        registerKeyType("frontPhotoRotateDegree_40_270", 30003);

        registerKeyType("backPhotoRotateDegree_23_0", 30003);
        registerKeyType("backPhotoRotateDegree_23_90", 30003);
        registerKeyType("backPhotoRotateDegree_23_180", 30003);
        registerKeyType("backPhotoRotateDegree_23_270", 30003);

        registerKeyType("frontPhotoRotateDegree_23_0", 30003);
        registerKeyType("frontPhotoRotateDegree_23_90", 30003);
        registerKeyType("frontPhotoRotateDegree_23_180", 30003);
        registerKeyType("frontPhotoRotateDegree_23_270", 30003);

        registerKeyType("frontNeedFlip", 30001);

        registerKeyType("s3Focus", 30001);
        registerKeyType("unsupportGles20",30001);
        registerKeyType("useCpuAddFrame",30001);
        registerKeyType("needResetSound",30001);

        registerKeyType("delayStartPreview", 30001);
        registerKeyType("startPreviewSync", 30001);
        registerKeyType("disenableCancelAutoFocus", 30001);

        registerKeyType("forceExpandPreview", 30001);

        //测光
        registerKeyType("useMetering", 30001);
        registerKeyType("useMetering_Exposure", 30001);

        registerKeyType("useMetering_ScreenLight", 30001);
        registerKeyType("useMetering_ISO", 30001);
        registerKeyType("useMetering_Width", 30003);
        registerKeyType("useMetering_ExposureRatio", 30004);
        registerKeyType("useFrontMetering_ExposureRatio", 30004);
        registerKeyType("useMetering_EXPOSURECOMPENSATIONSTEP", 30001);
        registerKeyType("useMetering_SetParametersDelay", 30001);

        registerKeyType("focusRecoverTime", 30003);

        registerKeyType("useFrontMetering", 30001);
        registerKeyType("useFrontMetering_NoFaceDetect", 30001);
        registerKeyType("useFrontMetering_Interval", 30003);

        registerKeyType("onlyRenderInonDrawFrame", 30001);
        registerKeyType("useBitmapTexureInVideo", 30001);

        registerKeyType("openFrontFacingCamera", 30001);

        //视频录制
        registerKeyType("camcorderProfileHightValue", 30002);
        registerKeyType("needStartPreviewCamcorder", 30001);
        registerKeyType("supportTypeSdkApi", 30002);
        registerKeyType("useSurfaceViewVideo", 30001);
        registerKeyType("needMoreCameraParameter", 30001);
        registerKeyType("degradeTo23Focus", 30001);
        registerKeyType("needStartPreviewWhenSurfaceChange", 30001);
        registerKeyType("camcorderProfileHightValue15", 30002);

        registerKeyType("supportZoomAtVideo", 30001);
        registerKeyType("supportZoomAtVideoGingerbread", 30001);
        registerKeyType("videoSwitchForBAdapter", 30001);
        registerKeyType("camcorderProfileHightValueGingerbread", 30002);

        registerKeyType("needStartPreviewWhenStop", 30001);
        registerKeyType("faceBeautyType", 30003);
        registerKeyType("videoSwitchForAAdapter", 30001);
        registerKeyType("videoSwitchClose", 30001);

        registerKeyType("videoUseOurPreviewSize", 30002);
        registerKeyType("resetFlashModeAfterTakePic", 30001);

        //用于拍摄视频的预览角度的配置
        registerKeyType("frontVideoRotateDegree_40_0", 30003);
        registerKeyType("frontVideoRotateDegree_40_180", 30003);
        registerKeyType("frontVideoRotateDegree_40_90", 30003);
        registerKeyType("frontVideoRotateDegree_40_270", 30003);

        //滤镜
        registerKeyType("cameraUseOurFilterList", 30001);
        registerKeyType("resetFlashMode", 30001);

        registerKeyType("closeSomeFilter", 30001);

        registerKeyType("closeCameraFlashTorch", 30001);

        registerKeyType("videoFrontUseOurPreviewSize", 30002);
        registerKeyType("supportZoomAtVideoRecording", 30002);
        registerKeyType("videoUseOurPreviewSizeAll", 30002);

        registerKeyType("closeCameraFlashTorchAndOn", 30001);

        registerKeyType("sceneModeNight", 30001);
        registerKeyType("smallPicture", 30001);
        registerKeyType("enableExposure", 30001);
        registerKeyType("enableGPUThread", 30001);
        registerKeyType("notUseSurfaceTexture_42", 30001);
        registerKeyType("maxExposureCompensation", 30003);

        registerKeyType("enableOriginalFilter", 30001);

        registerKeyType("disPlayBeforeStartPreview", 30001);

        registerKeyType("closeCPUFilter", 30001);
        registerKeyType("camcorderProfileFrontValue15", 30002);

        registerKeyType("closeFaceBeautyLightPouchAndRemoveMoles", 30001);

        //释放相机延时
        registerKeyType("releaseCameraDelay", 30001);

        registerKeyType("cannotReuseFrameBuffer", 30001);

        registerKeyType("keepScreenPicSize", 30001);

        registerKeyType("alwaysWaitingPictrueSaved", 30001);

        registerKeyType("resizeForPreviewAspectRatioFront",30002);

        registerKeyType("setVideoSizeFront",30002);

        registerKeyType("useSystemCamera", 30001);
        registerKeyType("delayFrameCount", 30003);

        registerKeyType("closedFilters", 30002);
        registerKeyType("useSmidDecodeJpeg", 30001);

        registerKeyType("useLensFilterFirstInPhotoEditor", 30001);
        registerKeyType("enableExposureFront", 30001);
        registerKeyType("zoomSupportFront", 30001);

        registerKeyType("addPicSize", 30002);
    }

    private static void registerKeyType(String key, int keyType) {
        keyTypes.put(key, keyType);
    }

    /**
     * Maps a preference key to the PhoneProperty method name that invokePropertySetter looks up by
     * reflection.
     */
    private static String getPhonePropertyMethod(String key) {
        return PhoneProperty.instance().getPhonePropertyMethod(key);
    }

    /**
     * 系统版本不低于14，屏幕像素数大于153600，存储空间不小于512MB，cpu不低于800MHz时打开前置滤镜，否则关闭
     */
    public static void closeFrontFilter(int width, int heigh, Context context) {
        // Adaptive devices keep whatever closeFrontFilter value came from wb_devicetype.xml; the
        // probes below apply only to the others.
        if (!PhoneProperty.instance().isAdaptive()) {
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                // A 480×320 screen gives exactly 153600 and fails the strict comparison, while
                // 800×480 gives 384000 and passes; getMaxCpuFreq returns kHz, so 800000 is 800
                // MHz.
                if ((width * heigh) > 153600 && getDataPartitionSizeMb() >= 512 && getMaxCpuFreq() >= 800000) {
                    PhoneProperty.instance().setCloseFrontFilter(false);
                    changeSharedPreferencesField(context, CLOSEFRONTFILTER, "false");
                } else {
                    // The low-end branch also forces notUseSurfaceTexture, both in PhoneProperty
                    // and in preferences, so the next restore agrees with this run.
                    PhoneProperty.instance().setCloseFrontFilter(true);
                    PhoneProperty.instance().setNotUseSurfaceTexture(true);
                    changeSharedPreferencesField(context, NOTUSESURFACETEXTURE, TRUE);
                    changeSharedPreferencesField(context, CLOSEFRONTFILTER, TRUE);
                }
            } else {
                // Below API 14 the filter is closed regardless of screen size or hardware.
                PhoneProperty.instance().setCloseFrontFilter(true);
                changeSharedPreferencesField(context, CLOSEFRONTFILTER, TRUE);
            }
        }
    }

    /**
     * 如果存储空间小于1000MB或只有一个cpu，总是等待照片保存完成
     */
    public static void alwaysWaitingPictrueSaved(Context context) {
        // Returns early only for devices with at least 1000 MB of data storage and a CPU count
        // other than one; the flag is only ever set to true here, never cleared.
        if (getDataPartitionSizeMb() >= 1000 && getCpuCount() != 1) {
            return;
        }
        PhoneProperty.instance().setAlwaysWaitingPictrueSaved(true);
        changeSharedPreferencesField(context, ALWAYSWAITINGPICTRUESAVED, TRUE);
    }

    /**
     * 屏幕像素数不大于153600，存储空间小于512MB，cpu低于800MHz或只有一个cpu时，关闭原始滤镜
     */
    public static void closeOriginalFilter(int width, int heigh, Context context) {
        // Keeps the original filter only when all four checks pass; e.g. a quad-core 1.4 GHz
        // device with a 320×480 screen still loses it, because 153600 is not above the threshold.
        if (!((width * heigh) > 153600 && getDataPartitionSizeMb() >= 512 && getMaxCpuFreq() >= 800000 &&
                getCpuCount() > 1)) {
            PhoneProperty.instance().setEnableOriginalFilter(false);
            changeSharedPreferencesField(context, "enableOriginalFilter", "false");
        }
    }

    /**
     * 限制cpu过低的机型使用滤镜
     */
    public static void closeCpuFilter(Context context) {
        // The filter stays usable with at least 512 MB of data storage and either several cores or
        // a single core of at least 1.5 GHz (1500000 kHz); a single 1.2 GHz core with 8 GB of
        // storage is still closed.
        if (!((getDataPartitionSizeMb() >= 512) && (getCpuCount() > 1 || getMaxCpuFreq() >= 1500000))) {
            PhoneProperty.instance().setCloseCPUFilter(true);
            changeSharedPreferencesField(context, "closeCPUFilter", TRUE);
        }
    }

    /**
     * Applies the attributes of the wb_devicetype.xml tag named after the device type chosen by
     * partModel, writing each applied value to PhoneProperty and to preferences through one
     * editor.
     */
    public static void perfectMatchParse(Context context) {
        PhoneProperty instance = PhoneProperty.instance();
        XmlPullParser parser = null;
        // With no device type from partModel there is nothing to match, so no file is read and
        // nothing is committed.
        if (instance.getDeviceType() != null) {
            SharedPreferences sharePref = context.getSharedPreferences(DEVICECONFIG_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharePref.edit();
            InputStream is = null;
            try {
                String result;
                if (useEncryptedAssets) {
                    result = new String(FileEncryptUtils.decryptFile(context.getAssets().open
                            ("wb_encrypt_devicetype" + ".xml")));
                } else {
                    is = context.getAssets().open("wb_devicetype.xml");
                    result = readStreamAsString(is);
                }
                // The whole asset is read into a string first and parsed from a StringReader, so
                // the parser never holds the asset stream.
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(new StringReader(result));
                int eventype = parser.getEventType();
                while (eventype != XmlPullParser.END_DOCUMENT) {
                    switch (eventype) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String node = parser.getName();
                            // Every start tag with that name is applied, so if the same tag
                            // appears twice the later attributes overwrite the earlier ones.
                            if (instance.getDeviceType().equals(node)) {
                                applyXmlAttributes(parser, editor, instance);
                            }
                            break;
                        default:
                            break;
                    }
                    eventype = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Committed even after a parse or IO error, so attributes applied before the failure
            // are kept in preferences.
            editor.commit();
        }
    }

    /**
     * 解析SharedPreferences中已经解析好的参数
     *
     * @param context 上下文
     */
    public static void sharedPreferencesParse(Context context) {
        // Needed on this path too, since it may run in a process where deviceMatchParse never ran
        // and keyTypes would otherwise be empty.
        registerDefaultKeyTypes();

        SharedPreferences sharePref = context.getSharedPreferences(DEVICECONFIG_PREFERENCE, Context.MODE_PRIVATE);
        PhoneProperty instance = PhoneProperty.instance();
        // A device type that was never saved yields null here.
        instance.setDeviceType(sharePref.getString(DEVICETYPE, null));
        // partMatch is only touched when a value was saved, so otherwise the earlier in-memory
        // value survives.
        if (sharePref.getString("partMatch", null) != null) {
            LogUtil.i("", "partMatch");
            instance.setPartMatch(sharePref.getString("partMatch", null).equals("true"));
        }
        applyPreferences(sharePref, instance);
    }

    /**
     * HashMap iteration order is unspecified, which does not matter because each key sets its own
     * property.
     */
    static void applyPreferences(SharedPreferences sharePref, PhoneProperty instance) {
        for (String key : keyTypes.keySet()) {
            applyPreference(key, sharePref, instance);
        }
    }

    /**
     * Reads each key with the getter that matches how applyXmlAttribute stored it: strings for the
     * boolean and String types, putInt for int, putFloat for float; keyTypes.get is unboxed, so
     * the key must be registered.
     */
    static void applyPreference(String key, SharedPreferences sharePref, PhoneProperty instance) {
        int keyType = keyTypes.get(key);
        switch (keyType) {
            case 30001: //布尔类型
                // A value stored under a different type makes the getter throw ClassCastException,
                // which is caught and logged so the remaining keys still apply.
                try {
                    if (sharePref.getString(key, null) != null) {
                        LogUtil.i("", key);
                        invokePropertySetter(instance, key, (sharePref.getString(key, null)).equals(TRUE));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 30002://String
                try {
                    if (sharePref.getString(key, null) != null) {
                        LogUtil.i("", key);
                        invokePropertySetter(instance, key, sharePref.getString(key, null));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 30003://int
                try {
                    // A stored 0 cannot be told apart from a missing value, so the setter is
                    // skipped and PhoneProperty keeps its own default; the same holds for 0f in
                    // the float case.
                    if (sharePref.getInt(key, 0) != 0) {
                        LogUtil.i("", key);
                        invokePropertySetter(instance, key, sharePref.getInt(key, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 30004://float
                try {
                    if (sharePref.getFloat(key, 0) != 0) {
                        LogUtil.i("", key);
                        invokePropertySetter(instance, key, sharePref.getFloat(key, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进行模糊匹配
     */
    public static void partMatchParse(Context context, String MANUFACTURER, String MODEL) {
        // Only ever sets partMatch to true; a device that matches nothing keeps whatever value
        // PhoneProperty already held.
        XmlPullParser parser = null;
        PhoneProperty instance = PhoneProperty.instance();
        try {
            InputStream is = null;
            String result;
            if (useEncryptedAssets) {
                result = new String(FileEncryptUtils.decryptFile(context.getAssets().open
                        ("wb_encrypt_partmatch" + ".xml")));
            } else {
                is = context.getAssets().open("wb_partmatch.xml");
                result = readStreamAsString(is);
            }
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(result));
            int eventype = parser.getEventType();
            while (eventype != XmlPullParser.END_DOCUMENT) {
                switch (eventype) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String node = parser.getName();
                        // Tag names are matched as substrings of the manufacturer string and model
                        // entries as substrings of the model, e.g. a tag named vendor with
                        // model="AB1,CD2" matches manufacturer vendorco with model AB100.
                        if (MANUFACTURER.contains(node) && parser.getAttributeValue(null, "model") != null) {
                            LogUtil.i("", "model");
                            String model = parser.getAttributeValue(null, "model");
                            // Entries are compared verbatim after splitting on commas, so "AB1,
                            // CD2" would look for " CD2" with its leading space.
                            if (model.contains(",")) {
                                String[] models = model.split(",");
                                for (int i = 0; i < models.length; i++) {
                                    // Every entry is checked even after a hit; extra hits only set
                                    // the same flag again.
                                    if (MODEL.contains(models[i])) {
                                        instance.setPartMatch(true);
                                    }
                                }
                            } else if (MODEL.contains(model)) {
                                instance.setPartMatch(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventype = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Persisted as strings: partMatch for sharedPreferencesParse, and closeFrontFilter forced
        // to false in preferences even though PhoneProperty itself is not changed here.
        if (instance.isPartMatch()) {
            changeSharedPreferencesField(context, "partMatch", TRUE);
            changeSharedPreferencesField(context, "closeFrontFilter", "false");
        }
    }

    /**
     * 必须在perfectMatchParse方法之前执行，确保要在wb_devicetype.xml搜索的手机类型已经准备好了
     *
     * @param context 上下文
     * @param MODEL   设备Model信息
     */
    public static void partModel(Context context, String MODEL) {
        // Takes the name of the first tag in wb_model.xml whose model attribute, or one of its
        // comma-separated entries, is a substring of MODEL as the device type, then stops
        // scanning.
        XmlPullParser parser = null;
        boolean isHasModel = false;
        PhoneProperty instance = PhoneProperty.instance();
        InputStream is = null;
        try {
            String result;
            if (useEncryptedAssets) {
                result = new String(FileEncryptUtils.decryptFile(context.getAssets().open
                        ("wb_encrypt_model" + ".xml")));
            } else {
                is = context.getAssets().open("wb_model.xml");
                result = readStreamAsString(is);
            }
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(result));
            int eventype = parser.getEventType();
            while (eventype != XmlPullParser.END_DOCUMENT) {
                switch (eventype) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String node = parser.getName();
                        // Any tag carrying a model attribute is a candidate; the tag name itself
                        // becomes the device type that perfectMatchParse later searches for.
                        if (parser.getAttributeValue(null, "model") != null) {
                            String model = parser.getAttributeValue(null, "model");
                            if (model.contains(",")) {
                                String[] models = model.split(",");
                                for (int i = 0; i < models.length; i++) {
                                    if (MODEL.contains(models[i])) {
                                        instance.setDeviceType(node);
                                        LogUtil.i("***********setDeviceType", node);
                                        isHasModel = true;
                                        // This break leaves only the for loop; the isHasModel
                                        // check below ends the outer while.
                                        break;
                                    }
                                }

                            } else if (MODEL.contains(model)) {
                                instance.setDeviceType(node);
                                LogUtil.i("***********setDeviceType", node);
                                isHasModel = true;
                                // This break leaves the switch, not the while; the isHasModel
                                // check right after does that.
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Checked before parser.next(), so the scan stops on the matched tag and no later
                // tag can overwrite the device type.
                if (isHasModel) {
                    break;
                }
                eventype = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing here means a device type left from an earlier pass or from preferences does not
        // survive a model that no longer matches, including when parsing failed before any match.
        if (!isHasModel) {
            instance.setDeviceType(null);
        }
    }

    /**
     * Writes the string into a private app file, replacing any previous content; getBytes uses the
     * platform default charset, and any failure is only logged.
     */
    public static void writeFileData(Context context, String fileName, String message) {
        try {
            FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the file decoded as UTF-8, or an empty string when the file is missing or cannot be
     * read.
     */
    public static String readFileData(Context context, String fileName) {
        String res = "";
        try {

            FileInputStream fin = context.openFileInput(fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Copies the stream byte by byte, then decodes with the platform default charset; on a read
     * error the result stays empty and the caller's parser gets an empty document.
     */
    private static String readStreamAsString(InputStream in) {
        String result = "";
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int len = in.read();
            while (len != -1) {
                bout.write(len);
                len = in.read();
            }
            result = bout.toString();
        } catch (IOException e) {

        }

        return result;
    }

    /**
     * 获取当前apk版本号
     *
     * @param context 上下文
     * @return 版本名，获取失败时为空字符串
     */
    public static String getAppVersionName(Context context) {
        // Returns an empty string when the package lookup throws or the version name is null or
        // empty; deviceMatchParse then stores that empty string as APP_VERSION.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * 获取cpu最大的频率
     */
    public static long getMaxCpuFreq() {
        // Cached after the first call; failures store 1 rather than 0, so a failing read is not
        // retried and 1 kHz fails every frequency threshold in this class.
        if (cachedMaxCpuFreq > 0) {
            return cachedMaxCpuFreq;
        }

        String result = "";
        InputStream in = null;
        try {
            ProcessBuilder cmd;
            // Runs cat as a child process on the sysfs file for cpu0, whose value is in kHz, e.g.
            // 1500000 for 1.5 GHz.
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "";
        }
        // Each 24-byte buffer is converted whole, so unused zero bytes and the trailing newline
        // end up as characters that trim removes before parseLong.
        result = result.trim();
        if (result == null || result.length() == 0) {
            cachedMaxCpuFreq = 1;
        } else {
            try {
                cachedMaxCpuFreq = Long.parseLong(result);
            } catch (NumberFormatException e) {
                cachedMaxCpuFreq = 1;
                e.printStackTrace();
            }
        }

        LogUtil.d("DeviceMatchParse", "sMaxCpuFreq:" + cachedMaxCpuFreq);
        return cachedMaxCpuFreq;
    }

    /**
     * 获取cpu个数
     */
    public static int getCpuCount() {
        // 0 means not counted yet; a read that finds no processor lines leaves 0 and is repeated
        // on the next call, while an IO failure stores 1.
        if (cachedCpuCount > 0) {
            return cachedCpuCount;
        }

        InputStream in = null;
        try {
            ProcessBuilder cmd;
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            in = process.getInputStream();

            InputStreamReader input = new InputStreamReader(in);
            BufferedReader buffer = new BufferedReader(input);
            String line = "";
            while (true) {
                line = buffer.readLine();
                if (line == null)
                    break;
                // /proc/cpuinfo has one line starting with processor per logical CPU, so four such
                // lines give a count of 4.
                if (line.startsWith("processor")) {
                    cachedCpuCount++;
                }
            }
            buffer.close();
            input.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            cachedCpuCount = 1;
        }

        LogUtil.d("DeviceMatchParse", "sCpuCount:" + cachedCpuCount);
        return cachedCpuCount;
    }

    /**
     * Only non-adaptive devices with at most 512 MB of data storage switch to small pictures;
     * nothing here sets the flag back to false.
     */
    public static void initPictureSize(Context context) {
        if (getDataPartitionSizeMb() > 512 || PhoneProperty.instance().isAdaptive()) {
            return;
        }
        PhoneProperty.instance().setSmallPicture(true);
        changeSharedPreferencesField(context, "smallPicture", TRUE);
    }

    /**
     * 获取机器总的存储空间，单位为mb
     */
    public static long getDataPartitionSizeMb() {
        // cachedTotalMemory caches this data-partition size, not RAM; 0 means not measured yet.
        if (cachedTotalMemory > 0) {
            return cachedTotalMemory;
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        // Total partition size, not free space: e.g. 2,621,440 blocks of 4096 bytes is
        // 10,737,418,240 bytes, which divided by 1024 twice gives 10240 MB.
        long size = blockCount * blockSize / 1024 / 1024;
        cachedTotalMemory = size;

        LogUtil.d("DeviceMatchParse", "sTotalMemory:" + cachedTotalMemory);
        return cachedTotalMemory;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static long getTotalMemory() {
        long[] value = new long[4];
        value[0] = 30;
        value[1] = -30;
        String[] meminfoKeys = {"MemTotal:", "MemFree:", "Buffers:", "Cached:"};
        try {
            // readProcLines is reached through reflection and invoked with a null receiver because
            // it is static; the loop after it logs each of the four values in MB.
            Class clas = Class.forName("android.os.Process");
            Method method = clas.getMethod("readProcLines", String.class, String[].class, long[].class);
            Object[] args = new Object[3];
            args[0] = new String("/proc/meminfo");
            args[1] = meminfoKeys;
            args[2] = value;
            if (method != null) {
                method.invoke(null, args);
                for (int a = 0; a < value.length; a++) {
                    Log.d("GetFreeMem", meminfoKeys[a] + " : " + value[a] / 1024L);
                }
            }
            // /proc/meminfo reports kB, so /1024 gives MB. value[0] receives MemTotal because
            // meminfoKeys and value share indices. Any reflection failure returns 0.
            return (value[0] / 1024L);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 保存相机启动方式的标记
     *
     * @param context 上下文
     */
    public static void change2SystemCamera(Context context, int value) {
        SharedPreferences sharePref = context.getSharedPreferences(DEVICECONFIG_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putInt(CAMERA_START_FLAG, value);
        editor.commit();
    }

    /**
     * 初始化CAMERADEMONS_USED，默认为false
     *
     * @param context 上下文
     */
    public static void initCameraDemonsUsedFlag(Context context) {
        // Called on every non-adaptive deviceMatchParse pass, so a true written by
        // resetCameraDemonsUsedFlag is cleared again at that point.
        SharedPreferences sharePref = context.getSharedPreferences(DEVICECONFIG_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putBoolean(CAMERADEMONS_USED, false);
        editor.commit();
    }

    /**
     * 重置该字段为true，代表已经使用过内置相机
     *
     * @param context 上下文
     */
    public static void resetCameraDemonsUsedFlag(Context context) {
        SharedPreferences sharePref = context.getSharedPreferences(DEVICECONFIG_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putBoolean(CAMERADEMONS_USED, true);
        editor.commit();
    }

    //更新SharedPreferences中的手机参数
    public static void changeSharedPreferencesField(Context context, String key, String value) {
        // Opens its own editor and commits per call, so each value is on disk before the call
        // returns; values are always strings, which matches how applyPreference reads boolean and
        // String keys.
        SharedPreferences sharePref = context.getSharedPreferences(DEVICECONFIG_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Tries every registered key as an attribute of the current start tag; keys absent from the
     * tag are skipped inside applyXmlAttribute.
     */
    private static void applyXmlAttributes(XmlPullParser parser, SharedPreferences.Editor editor,
                                           PhoneProperty instance) {
        for (String key : keyTypes.keySet()) {
            applyXmlAttribute(key, parser, editor, instance);
        }
    }

    private static void applyXmlAttribute(String key, XmlPullParser parser, SharedPreferences.Editor editor,
                                          PhoneProperty instance) {
        // Attributes that are not registered in keyTypes are never asked for, so they are ignored.
        if (parser.getAttributeValue(null, key) != null) {
            LogUtil.i("", key);
            String attr = parser.getAttributeValue(null, key);
            int keyType = keyTypes.get(key);
            switch (keyType) {
                case 30001:
                    try {
                        // Any text other than exactly "true" sets false, but the raw text is
                        // stored, so the same comparison gives the same result on restore.
                        invokePropertySetter(instance, key, (attr).equals(TRUE));
                        editor.putString(key, attr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 30002:
                    try {
                        invokePropertySetter(instance, key, attr);
                        editor.putString(key, attr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 30003:
                    try {
                        // Integer.valueOf runs first, so a malformed number throws before anything
                        // is stored; the catch logs it and skips only this key.
                        invokePropertySetter(instance, key, Integer.valueOf(attr));
                        editor.putInt(key, Integer.parseInt(attr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 30004:
                    invokePropertySetter(instance, key, Float.valueOf(attr));
                    editor.putFloat(key, Float.parseFloat(attr));
                    break;
            }
        }
    }

    /**
     * Picks the setter overload by type code, with a boolean, String, int or float parameter;
     * Method.invoke unboxes the Boolean, Integer or Float that callers pass.
     */
    private static void invokePropertySetter(PhoneProperty instance, String key, Object value) {
        Class<? extends PhoneProperty> clazz = instance.getClass();
        try {
            // Unboxing the map value means a key missing from keyTypes throws
            // NullPointerException, which none of the catches below handle.
            int keyType = keyTypes.get(key);
            String methodName = getPhonePropertyMethod(key);
            switch (keyType) {
                case 30001:
                    // getDeclaredMethod finds only methods declared on the runtime class of
                    // instance, not inherited ones.
                    Method method = clazz.getDeclaredMethod(methodName, boolean.class);
                    method.invoke(instance, value);
                    break;
                case 30002:
                    Method method1 = clazz.getDeclaredMethod(methodName, String.class);
                    method1.invoke(instance, value);
                    break;
                case 30003:
                    Method method2 = clazz.getDeclaredMethod(methodName, int.class);
                    method2.invoke(instance, value);
                    break;
                case 30004:
                    Method method3 = clazz.getDeclaredMethod(methodName, float.class);
                    method3.invoke(instance, value);
                    break;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
