/*
 * Holds the camera app's settings as an in-memory map that is mirrored to a private
 * SharedPreferences file. It also derives the list of selectable photo sizes from the picture and
 * preview sizes the camera reports. When mContext is set, the singleton loads stored values on
 * creation, or does a full reset with defaults when the file is empty. Every setSettings call
 * rewrites the whole fixed key set. setPictureSize and setPreviewSize fill static size lists;
 * setDefalutPictureSize then prunes the picture list, maps each kept size to a preview index and,
 * after a reset, stores a default size index.
 */
package com.dortefen.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.SparseArray;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values are read through getSettings and changed through setSettings, which saves at once.
 */
public class Setting {
    /**
     * Created lazily by instance(); the constructor loads preferences, so the first call fixes
     * which stored state is loaded.
     */
    private static Setting sInstance;
    /**
     * Must be assigned before the first instance() call: initPreferences does nothing without it,
     * showSoundTips uses it, and resetDefaultSetting dereferences it when no preferences file is
     * open yet.
     */
    public static Context mContext;
    /**
     * Default value of SETTING_PHOTO_FILTER_SAVE_SIZE in both applySettings and
     * resetDefaultSetting.
     */
    public static final int HALF_SIZE = 1;
    /**
     * The two values stored under SETTING_PHOTO_MODE; resetDefaultSetting picks VALUE_PREVIEW only
     * when PhoneProperty enables the GPU thread and also closes the front filter.
     */
    public static final int VALUE_SAVE_NOW = 0;
    public static final int VALUE_PREVIEW = 1;
    /**
     * Each string is both a key of settingValues and a key in the preferences file, so renaming
     * one leaves the value stored under the old key unread and the default is used instead.
     */
    public static String SETTING_PHOTO_MODE = "photo_mode_3.0.0";
    public static String SETTING_SAVE_RAW_PHOTO = "save_original_photo";
    public static String SETTING_PHOTO_SAVE_PATH = "photo_save_path";
    public static String SETTING_RAW_PHOTO_SAVE_SIZE = "raw_photo_save_size_new";
    public static String SETTING_RAW_PHOTO_SAVE_SIZE_FRONT = "raw_photo_save_size_front";
    public static String SETTING_RAW_PHOTO_SAVE_SIZE_ITEM = "raw_photo_save_item";
    public static String SETTING_PREVIEW_SIZE_ITEM = "preview_size_item";
    public static String SETTING_SOUND = "sound_setting";
    public static String SETTING_FILTER_OPEN = "filter_open";
    public static String SETTING_SHOW_TIPS = "show_tips";
    public static String SETTING_SAVE_FILTER = "save_filter";
    public static String SETTING_USER_EXPERIENCE = "user_experience";
    public static String SETTING_AUTO_FOCUS = "auto_focus";
    public static String SETTING_SAVE_GPS = "save_gps";
    public static String SETTING_SCREEN_BRIGHTNESS = "screen_brightness";
    public static String SETTING_VIDEO_SWITCH = "video_switch";
    public static String SETTING_DELAY_TAKE_PICTURE = "camera_delay_take_picture";
    public static String SETTING_PHOTO_FILTER_SAVE_SIZE = "photo_filter_size";
    public static String SETTING_ZOOM_CONTROLLER = "zoom_controller";
    public static String SETTING_EXPOSURE_CONTROLLER = "exposure_controller";
    public static String SETTING_LOCATION_CONTROLLER = "location_switch";
    public static String SETTING_CAMERA_COMPOSITION = "camera_composition";
    public static String SETTING_FRONT_PREVIEW_ROTATION = "front_preview_rotation";
    public static String SETTING_BACK_PREVIEW_ROTATION = "back_preview_rotation";
    public static String SETTING_PHOTO_ROTATION = "photo_rotation";
    public static String SETTING_FRONT_PHOTO_ROTATION = "front_photo_rotation";
    public static String SETTING_SHOW_SOUND_TIPS = "show_sound_tips";
    public static String SETTING_BACK_ORITATION_TIPS = "back_oritation_tips";
    public static String SETTING_FRONT_ORITATION_TIPS = "front_oritation_tips";

    /**
     * Null until initPreferences or resetDefaultSetting opens it; saveSettings needs it set.
     */
    private SharedPreferences preferences;
    /**
     * In-memory values keyed by the SETTING_ names; saveSettings casts and unboxes each of its
     * fixed keys, so every one of them must be present before a save or it throws a
     * NullPointerException.
     */
    private Map<String, Object> settingValues = new HashMap<>();
    public static byte[] mJpegData;
    /**
     * Static lists shared by all callers; setDefalutPictureSize sorts and prunes mPictureSize in
     * place, so indices saved under SETTING_RAW_PHOTO_SAVE_SIZE refer to that pruned order.
     */
    public static List<PicSize> mPictureSize = new ArrayList<>();
    public static List<PicSize> mPreviewSize = new ArrayList<>();
    public static List<Camera.Size> mFrontPictureSize = new ArrayList<>();
    /**
     * PicSize does not override equals or hashCode, so a lookup only succeeds with the same
     * instance that sits in mPictureSize.
     */
    public static Map<PicSize, Integer> mSizeIndexMap = new HashMap<>();
    /**
     * Supported preview height-to-width ratios; setDefalutPictureSize fills it with 0.6, 0.75 and
     * 0.5625 (3:5, 3:4 and 9:16), and only its keys are read.
     */
    private Map<Float, Integer> previewRatioIndex = new HashMap<>();
    /**
     * Set when the stored raw size key is missing or after a reset, so the next
     * setDefalutPictureSize writes a default size index; that method clears it at the end.
     */
    private boolean resetPending = false;
    /**
     * Index into the pruned mPictureSize of the chosen default, -1 until setDefalutPictureSize
     * finds a candidate.
     */
    private int defaultPictureIndex = -1;
    public List<Camera.Size> mOriginalPreviewSize;
    /**
     * A plain width and height pair; see mSizeIndexMap for how it hashes.
     */
    public static class PicSize {
        public int width;
        public int height;
        public PicSize(int w, int h) {
            width = w;
            height = h;
        }
        
        public String toString() {
            return new String("width - " + width + ", height - " + height + "\n");
        }
    }
    private Setting() {
        initPreferences();
    }
    
    /**
     * Returns the single shared instance, building it on the first call.
     */
    public static Setting instance() {
        if (sInstance == null) {
            sInstance = new Setting();
        }
        return sInstance;
    }
    
    /**
     * Copies the sizes only while the static list is empty, so the first list given wins and later
     * calls are ignored until getPicSetting clears it.
     */
    public static void setPictureSize(List<Camera.Size> picSize) {
        if (mPictureSize.size() <= 0) {
            for (Camera.Size size : picSize) {
                PicSize p = new PicSize(size.width, size.height);
                mPictureSize.add(p);
            }
        }
    }
    
    public static void setPreviewSize(List<Camera.Size> picSize) {
        if (mPreviewSize.size() <= 0) {
            for (Camera.Size size : picSize) {
                PicSize p = new PicSize(size.width, size.height);
                mPreviewSize.add(p);
            }
        }
    }
    
    /**
     * Keeps the first non-null list reference and ignores later ones.
     */
    public void setOriginalPreviewSize(List<Camera.Size> previewSize) {
        if (mOriginalPreviewSize == null && previewSize != null) {
            mOriginalPreviewSize = previewSize;
        }
    }
    
    /**
     * Loads the stored map into settingValues when the file has entries; an empty file gets a full
     * reset, which also writes every default back to disk.
     */
    private void initPreferences() {
        if (mContext != null) {
            if (preferences == null) {
                preferences = mContext.getSharedPreferences("SettingEx", Context.MODE_PRIVATE);
            }

            Map<String, ?> map = preferences.getAll();
            if (map.size() > 0) {
                applySettings(map);
            } else {
                resetDefaultSetting();
            }
            // Applied after loading so this device flag overrides whatever was stored; setSettings
            // also persists it.
            if (PhoneProperty.instance().isCloseFrontFilter()) {
                setSettings(SETTING_FILTER_OPEN, false);
            }
        }
    }
    
    /**
     * The flag changes only in memory: saveSettings does not write SETTING_SHOW_SOUND_TIPS, and
     * the clear() in applySettings or resetDefaultSetting drops it.
     */
    public void showSoundTips() {
        Toast.makeText(mContext, R.string.sound_tips, Toast.LENGTH_SHORT).show();
        settingValues.put(SETTING_SHOW_SOUND_TIPS, false);
    }

    /**
     * Rebuilds settingValues from the stored map; a missing key takes the same default that
     * resetDefaultSetting uses, while a value stored with another type makes its cast throw
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private void applySettings(Map<String, ?> map) {
        settingValues.clear();
        settingValues.put(SETTING_PHOTO_SAVE_PATH, (Integer)(map.get(SETTING_PHOTO_SAVE_PATH) == null ? 0 : map.get(SETTING_PHOTO_SAVE_PATH)));
        settingValues.put(SETTING_PHOTO_MODE, (Integer)map.get(SETTING_PHOTO_MODE) == null ? VALUE_SAVE_NOW : map.get(SETTING_PHOTO_MODE));
        settingValues.put(SETTING_SAVE_RAW_PHOTO, (Boolean)(map.get(SETTING_SAVE_RAW_PHOTO) == null ? false : map
                .get(SETTING_SAVE_RAW_PHOTO)));
        settingValues.put(SETTING_RAW_PHOTO_SAVE_SIZE, (Integer)map.get(SETTING_RAW_PHOTO_SAVE_SIZE) == null ? 0
                : (Integer)map.get(SETTING_RAW_PHOTO_SAVE_SIZE));
        settingValues.put(SETTING_SOUND, (Boolean)(map.get(SETTING_SOUND) == null ? true : map.get(SETTING_SOUND)));
        settingValues.put(SETTING_FILTER_OPEN, (Boolean)(map.get(SETTING_FILTER_OPEN) == null ? true : map.get(SETTING_FILTER_OPEN)));
        settingValues.put(SETTING_CAMERA_COMPOSITION, (Boolean)(map.get(SETTING_CAMERA_COMPOSITION) == null ? false : map.get(SETTING_CAMERA_COMPOSITION)));
        settingValues.put(SETTING_AUTO_FOCUS, (Boolean)(map.get(SETTING_AUTO_FOCUS) == null ? false : map.get(SETTING_AUTO_FOCUS)));
        settingValues.put(SETTING_FRONT_PREVIEW_ROTATION, (Integer)(map.get(SETTING_FRONT_PREVIEW_ROTATION) == null ? 0 : map.get(SETTING_FRONT_PREVIEW_ROTATION)));
        settingValues.put(SETTING_BACK_PREVIEW_ROTATION, (Integer)(map.get(SETTING_BACK_PREVIEW_ROTATION) == null ? 0 : map.get(SETTING_BACK_PREVIEW_ROTATION)));
        settingValues.put(SETTING_PHOTO_ROTATION, (Integer)(map.get(SETTING_PHOTO_ROTATION) == null ? 0 : map.get(SETTING_PHOTO_ROTATION)));
        settingValues.put(SETTING_FRONT_PHOTO_ROTATION, (Integer)(map.get(SETTING_FRONT_PHOTO_ROTATION) == null ? 0 : map.get(SETTING_FRONT_PHOTO_ROTATION)));
        settingValues.put(SETTING_SCREEN_BRIGHTNESS, (Boolean)(map.get(SETTING_SCREEN_BRIGHTNESS) == null ? true : map.get(SETTING_SCREEN_BRIGHTNESS)));
        settingValues.put(SETTING_VIDEO_SWITCH, (Boolean)(map.get(SETTING_VIDEO_SWITCH) == null ? false : map.get(SETTING_VIDEO_SWITCH)));
        settingValues.put(SETTING_DELAY_TAKE_PICTURE, (Boolean)(map.get(SETTING_DELAY_TAKE_PICTURE) == null ? false : map.get(SETTING_DELAY_TAKE_PICTURE)));
        settingValues.put(SETTING_PHOTO_FILTER_SAVE_SIZE, (Integer)map.get(SETTING_PHOTO_FILTER_SAVE_SIZE) == null ? HALF_SIZE : map.get(SETTING_PHOTO_FILTER_SAVE_SIZE));
        //焦距控制器false
        settingValues.put(SETTING_ZOOM_CONTROLLER, (Boolean)(map.get(SETTING_ZOOM_CONTROLLER) == null ? false : map.get(SETTING_ZOOM_CONTROLLER)));
        settingValues.put(SETTING_EXPOSURE_CONTROLLER, (Boolean)(map.get(SETTING_EXPOSURE_CONTROLLER) == null ? true : map.get(SETTING_EXPOSURE_CONTROLLER)));
        settingValues.put(SETTING_LOCATION_CONTROLLER, (Boolean)(map.get(SETTING_LOCATION_CONTROLLER) == null ? true : map.get(SETTING_LOCATION_CONTROLLER)));

        // A file written without the raw size key marks the default size as still to be chosen by
        // setDefalutPictureSize.
        if ((Integer)map.get(SETTING_RAW_PHOTO_SAVE_SIZE) == null) {
            resetPending = true;
        }
    }

    
    /**
     * Parses size lists stored as "width,height" pairs joined by ";", so "4000,3000;1920,1080"
     * gives two PicSize entries. A present key replaces the whole static list and an absent key
     * leaves it untouched; an item without a comma, or with a part that is not a number, throws.
     */
    @SuppressWarnings("unchecked")
    public void getPicSetting(Map<String, ?> map) {
        if (map.get(SETTING_RAW_PHOTO_SAVE_SIZE_ITEM) != null) {
            mPictureSize.clear();
            String[] sizeItemArray = ((String)map.get(SETTING_RAW_PHOTO_SAVE_SIZE_ITEM)).split(";");
            for (String item : sizeItemArray) {
                String[] tmpStrArray = item.split(",");
                int width = Integer.parseInt(tmpStrArray[0]);
                int height = Integer.parseInt(tmpStrArray[1]);
                PicSize tmpSize = new PicSize(width, height);
                mPictureSize.add(tmpSize);
            }
        }
        
        if (map.get(SETTING_PREVIEW_SIZE_ITEM) != null) {
            mPreviewSize.clear();
            String[] sizeItemArray = ((String)map.get(SETTING_PREVIEW_SIZE_ITEM)).split(";");
            for (String item : sizeItemArray) {
                String[] tmpStrArray = item.split(",");
                int width = Integer.parseInt(tmpStrArray[0]);
                int height = Integer.parseInt(tmpStrArray[1]);
                PicSize tmpSize = new PicSize(width, height);
                mPreviewSize.add(tmpSize);
            }
        }
    }
    
    /**
     * Clears settingValues to defaults and saves, keeping the four rotation values already in
     * memory because they are read before clear() and put back.
     */
    public void resetDefaultSetting() {
        // 重置时保留已有的旋转角度设置
        int previewRotation = settingValues.get(SETTING_FRONT_PREVIEW_ROTATION) != null ? (Integer)settingValues.get(SETTING_FRONT_PREVIEW_ROTATION) : 0;
        int backPreviewRotation = settingValues.get(SETTING_BACK_PREVIEW_ROTATION) != null ? (Integer)settingValues.get(SETTING_BACK_PREVIEW_ROTATION) : 0;
        int photoRotation = settingValues.get(SETTING_PHOTO_ROTATION) != null ? (Integer)settingValues.get(SETTING_PHOTO_ROTATION) : 0;
        int frontPhotoRotation = settingValues.get(SETTING_FRONT_PHOTO_ROTATION) != null ? (Integer)settingValues.get(SETTING_FRONT_PHOTO_ROTATION) : 0;
        settingValues.clear();
        if (PhoneProperty.instance().isEnableGPUThread() && PhoneProperty.instance().isCloseFrontFilter()) {
            settingValues.put(SETTING_PHOTO_MODE, Setting.VALUE_PREVIEW);
        } else {
            settingValues.put(SETTING_PHOTO_MODE, Setting.VALUE_SAVE_NOW);
        }
        settingValues.put(SETTING_PHOTO_SAVE_PATH, 0);
        settingValues.put(SETTING_SAVE_RAW_PHOTO, false);
        settingValues.put(SETTING_RAW_PHOTO_SAVE_SIZE, 0);
        settingValues.put(SETTING_SOUND, true);
        settingValues.put(SETTING_FILTER_OPEN, true);
        settingValues.put(SETTING_CAMERA_COMPOSITION, false);
        settingValues.put(SETTING_AUTO_FOCUS, false);
       
        settingValues.put(SETTING_FRONT_PREVIEW_ROTATION, previewRotation);
        settingValues.put(SETTING_BACK_PREVIEW_ROTATION, backPreviewRotation);
        settingValues.put(SETTING_PHOTO_ROTATION, photoRotation);
        settingValues.put(SETTING_FRONT_PHOTO_ROTATION, frontPhotoRotation);
        settingValues.put(SETTING_SCREEN_BRIGHTNESS, true);
        settingValues.put(SETTING_VIDEO_SWITCH, false);
        settingValues.put(SETTING_DELAY_TAKE_PICTURE, false);
        settingValues.put(SETTING_PHOTO_FILTER_SAVE_SIZE, HALF_SIZE);
        settingValues.put(SETTING_ZOOM_CONTROLLER, false);
        settingValues.put(SETTING_EXPOSURE_CONTROLLER, true);
        settingValues.put(SETTING_LOCATION_CONTROLLER, true);        
        
        // Opens the file named "Setting" only when no file was opened earlier; otherwise the file
        // opened by initPreferences keeps receiving the saves.
        if (preferences == null) {
            preferences = mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        }

        // Makes the next setDefalutPictureSize store its chosen default size index.
        resetPending = true;
        
        saveSettings();
    }

    /**
     * Writes the fixed key set after editor.clear(), so any other key in the file, such as the
     * size item strings read by getPicSetting, is erased on each save; commit() writes
     * synchronously.
     */
    private void saveSettings() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.putInt(SETTING_PHOTO_MODE, (Integer)settingValues.get(SETTING_PHOTO_MODE));
        editor.putInt(SETTING_PHOTO_SAVE_PATH, (Integer)settingValues.get(SETTING_PHOTO_SAVE_PATH));
        editor.putBoolean(SETTING_SAVE_RAW_PHOTO, (Boolean)settingValues.get(SETTING_SAVE_RAW_PHOTO));
        editor.putInt(SETTING_RAW_PHOTO_SAVE_SIZE, (Integer)settingValues.get(SETTING_RAW_PHOTO_SAVE_SIZE));
        editor.putBoolean(SETTING_SOUND, (Boolean)settingValues.get(SETTING_SOUND));
        editor.putBoolean(SETTING_FILTER_OPEN, (Boolean)settingValues.get(SETTING_FILTER_OPEN));
        editor.putBoolean(SETTING_CAMERA_COMPOSITION, (Boolean)settingValues.get(SETTING_CAMERA_COMPOSITION));
        editor.putBoolean(SETTING_AUTO_FOCUS, (Boolean)settingValues.get(SETTING_AUTO_FOCUS));

        editor.putInt(SETTING_FRONT_PREVIEW_ROTATION, (Integer)settingValues.get(SETTING_FRONT_PREVIEW_ROTATION));
        editor.putInt(SETTING_BACK_PREVIEW_ROTATION, (Integer)settingValues.get(SETTING_BACK_PREVIEW_ROTATION));
        editor.putInt(SETTING_PHOTO_ROTATION, (Integer)settingValues.get(SETTING_PHOTO_ROTATION));
        editor.putInt(SETTING_FRONT_PHOTO_ROTATION, (Integer)settingValues.get(SETTING_FRONT_PHOTO_ROTATION));
        
        editor.putBoolean(SETTING_SCREEN_BRIGHTNESS, (Boolean)settingValues.get(SETTING_SCREEN_BRIGHTNESS));
        editor.putBoolean(SETTING_VIDEO_SWITCH, (Boolean)settingValues.get(SETTING_VIDEO_SWITCH));
        editor.putBoolean(SETTING_DELAY_TAKE_PICTURE, (Boolean)settingValues.get(SETTING_DELAY_TAKE_PICTURE));
        editor.putInt(SETTING_PHOTO_FILTER_SAVE_SIZE, (Integer)settingValues.get(SETTING_PHOTO_FILTER_SAVE_SIZE));
        editor.putBoolean(SETTING_ZOOM_CONTROLLER, (Boolean)settingValues.get(SETTING_ZOOM_CONTROLLER));
        editor.putBoolean(SETTING_EXPOSURE_CONTROLLER, (Boolean)settingValues.get(SETTING_EXPOSURE_CONTROLLER));
        editor.putBoolean(SETTING_LOCATION_CONTROLLER, (Boolean)settingValues.get(SETTING_LOCATION_CONTROLLER));
        

        editor.commit();
    }

    
    /**
     * True when the picture at index has a preview size of the same height-to-width ratio within
     * 0.0001; for example, 4000x3000 gives 0.75 and a 640x480 preview also gives 0.75, so it
     * matches. An index outside mPictureSize throws.
     */
    public boolean isSupportPictureSize(int index) {
        float picHeight2widh = (float)mPictureSize.get(index).height / (float)mPictureSize.get(index).width;
        float previewHeight2widh = 0f;
        for (PicSize size : mPreviewSize) {
            previewHeight2widh = (float)size.height / (float)size.width;
            if (Math.abs(picHeight2widh-previewHeight2widh) < 0.0001) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据设置项，获取设置值
     * 
     * @param settingName
     * @return
     */
     public Object getSettings(String settingName) {
         // When no settings are loaded, all settings except the rotations are reset to defaults.
         // A name that reset does not set returns null.
         Object obj = settingValues.get(settingName);
         if (obj != null || !settingValues.isEmpty()) {
             return obj;
         }
         else {
             resetDefaultSetting();
             return settingValues.get(settingName);
         }
    }

    /**
     * Replaces one value and rewrites the whole fixed key set, so a key outside that set stays
     * only in memory until the next clear().
     */
    public void setSettings(String settingName, Object value) {
        settingValues.remove(settingName);
        settingValues.put(settingName, value);
        saveSettings();
    }
    
    
    
    /**
     * 按面积从大到小排序
     */
    public class ComparatorSize implements Comparator<Object>{

        /**
         * Orders sizes by area, largest first, using long products so large sizes cannot overflow
         * int. Comparing 4000x3000 (12,000,000) with 1920x1080 (2,073,600) returns -1, so the
         * 4000x3000 size comes first.
         */
        public int compare(Object firstObj, Object secondObj) {
            PicSize firstSize = (PicSize) firstObj;
            PicSize secondSize = (PicSize) secondObj;
            if ((long) firstSize.width * firstSize.height < (long) secondSize.width * secondSize.height) {
                return 1;
            } 
            else if ((long) firstSize.width * firstSize.height == (long) secondSize.width * secondSize.height) {
                return 0;
            } 
            else {
                return -1;
            }
        }
    }
    
    /**
     * Prunes mPictureSize to sizes that have a matching preview ratio, records a preview index for
     * each in mSizeIndexMap, and picks a default close to the screen shape. mPreviewSize and
     * mPictureSize must be filled first.
     */
    public void setDefalutPictureSize(int screenWidth, int screenHeight, int realScreenWidth,
            int realScreenHeight) {
        
        // When a real height is given and differs, both real dimensions replace the reported ones,
        // so a reported 1080x1794 with a real 1080x1920 uses 1080x1920.
        if (realScreenHeight != 0 && realScreenHeight != screenHeight) {
            screenHeight = realScreenHeight;
            screenWidth = realScreenWidth;
        }
        
        //设置预览和照片的对应，根据高宽比例来进行对应
        previewRatioIndex.put((float) 0.6, 0);
        previewRatioIndex.put((float) 0.75, 0);
        previewRatioIndex.put((float) 0.5625, 0);
        
        // Sizes from the PhoneProperty list "w*h,w*h" are appended here, and the pruning loop
        // below later removes every entry equal to a listed size.
        String ignorePicSize = PhoneProperty.instance().getIgnorePicSize();
        if (null != ignorePicSize && ignorePicSize.length() > 0) {
            String[] szItems = ignorePicSize.split("\\,");        
            for(String item : szItems){
                String[] szhw = item.split("\\*");
                if(szhw != null && szhw.length == 2){
                    PicSize picSize = new PicSize(Integer.valueOf(szhw[0]),Integer.valueOf(szhw[1]));
                    mPictureSize.add(picSize);
                }
            }
        }

        
        
        // Screen width over height, compared below against picture height over width; a 1080x1920
        // portrait screen gives 0.5625, which matches a 9:16 picture such as 1920x1080.
        float deh2wh = (float) screenWidth / (float) screenHeight;

        PicSize tempSize = null;
        Map<Float, Integer> previewBigSize = new HashMap<Float, Integer>();
        // For each supported ratio, keeps the index of its first preview size in mPreviewSize;
        // ratios absent from previewRatioIndex are ignored, and matching uses exact float
        // equality.
        for (int i = 0; i < mPreviewSize.size(); i++) {
            tempSize = mPreviewSize.get(i);
            float previewRatio = (float) tempSize.height / (float) tempSize.width;
            if (previewBigSize.containsKey(previewRatio) == false) {
                if (previewRatioIndex.containsKey(previewRatio)) {
                    previewBigSize.put(previewRatio, i);
                } 
            }
        }
        
        ComparatorSize comparator = new ComparatorSize( );
        // Sorting puts the largest area at index 0, so the loops below, which run from the end, go
        // from the smallest size to the largest.
        Collections.sort(mPictureSize, comparator);

        int minPixelSize = 0;
        List<Integer> biggerList = new ArrayList<Integer>();
        // 预览与照片的最优比例
        SparseArray<Float> optimizePreviewPicSize = new SparseArray<Float>();
        // maxRatio is the tolerance for near ratio matches; at 0 no Math.abs value can be below
        // it, so optimizePreviewPicSize stays empty unless PhoneProperty turns on the 0.1 epsilon.
        float minRatio = 1;
        float maxRatio = 0.0f;
        if (PhoneProperty.instance().isUseEpsilon()) {
            maxRatio = 0.1f;
        }

        //确定照片的最大像素参数
        for (int i = mPictureSize.size() - 1; i >= 0; i--) {
            // Rounds each pixel count to the nearest million and keeps the largest as
            // minPixelSize: 4000x3000 gives (50 + 1200) / 100 = 12, and 3264x2448 gives (50 + 799)
            // / 100 = 8.
            int picSize = 50 + (mPictureSize.get(i).height * mPictureSize.get(i).width / 10000);
            picSize = picSize / 100;
            minPixelSize = minPixelSize < picSize ? picSize : minPixelSize;
        }

        //确定可选照片列表和预览与照片的最优比例对应关系
        for (int i = mPictureSize.size() - 1; i >= 0; i--) {
            float picHeight2widh = (float) mPictureSize.get(i).height / (float) mPictureSize.get(i).width;
            int currentPixel = 50 + (mPictureSize.get(i).height * mPictureSize.get(i).width / 10000);
            currentPixel = currentPixel / 100;
            
            // A size below the largest rounded count whose ratio equals the screen ratio, or
            // exceeds it by more than 0.05, gets no entry here; pruning below keeps it only if its
            // ratio is itself an exact supported preview ratio.
            if ((minPixelSize > currentPixel) &&
                 ((picHeight2widh - deh2wh == 0) || (picHeight2widh - deh2wh > 0.05))) {
                continue;
            }
            // Both branches record in optimizePreviewPicSize the closest supported ratio within
            // maxRatio; only the else branch adds exactly supported ratios to biggerList.
            if ((picHeight2widh - deh2wh < 0.05) && PhoneProperty.instance().isKeepScreenPicSize()) {
                Set<Float> set = previewBigSize.keySet();
                minRatio = 1;
                Iterator<Float> iterator = set.iterator();
                while (iterator.hasNext()) {
                    float previewHeight2widh = iterator.next();
                    if (Math.abs(picHeight2widh - previewHeight2widh) < maxRatio) {
                        // minRatio restarts at 1 for each size, so the closest ratio for this size
                        // wins and overwrites earlier puts for the same index.
                        if (Math.abs(picHeight2widh - previewHeight2widh) < minRatio) {
                            minRatio = Math.abs(picHeight2widh - previewHeight2widh);
                            optimizePreviewPicSize.put(i, previewHeight2widh);
                        }
                    }
                }
            } else {
                if (previewBigSize.containsKey(picHeight2widh)) {
                    biggerList.add(i);
                } else {
                    Set<Float> set = previewBigSize.keySet();
                    minRatio = 1;
                    Iterator<Float> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        float previewHeight2widh = iterator.next();
                        if (Math.abs(picHeight2widh - previewHeight2widh) < maxRatio) {
                            if (Math.abs(picHeight2widh - previewHeight2widh) < minRatio) {
                                minRatio = Math.abs(picHeight2widh - previewHeight2widh);
                                optimizePreviewPicSize.put(i, previewHeight2widh);
                            }
                        }
                    }
                }
            }
        }

        //确定可选照片
        String ignorePicSize1 = PhoneProperty.instance().getIgnorePicSize();
        // Parses the same PhoneProperty list again, this time only for comparison; an item without
        // exactly one "*" is skipped, and a part that is not a number throws
        // NumberFormatException.
        List<PicSize> ignorePicSizeList = new ArrayList<Setting.PicSize>();
        if (null != ignorePicSize1 && ignorePicSize1.length() > 0) {
            String[] szItems = ignorePicSize1.split("\\,");        
            for(String item : szItems){
                String[] szhw = item.split("\\*");
                if(szhw != null && szhw.length == 2){
                    PicSize picSize = new PicSize(Integer.valueOf(szhw[0]),Integer.valueOf(szhw[1]));
                    ignorePicSizeList.add(picSize);
                }
            }
        }

        // Runs from the end, so remove(i) only shifts entries already visited; i - 1 and the keys
        // below i in optimizePreviewPicSize still name the same sizes.
        pictureLoop:
        for (int i = mPictureSize.size() - 1; i >= 0; i--) {
            int currentPixel;
            float picHeight2widh = (float) mPictureSize.get(i).height / (float) mPictureSize.get(i).width;
            // Sizes under 900,000 pixels are dropped first: 1280x720 (921,600) stays and 1024x768
            // (786,432) goes.
            if (mPictureSize.get(i).height * mPictureSize.get(i).width < 900000) {
                 mPictureSize.remove(i);
            } else {
                //如果高宽比例+像素大小都与前面的重复,则不放入列表中
                int prePixel = 0;
                float prePicHeight2widh = 0;
                for (int indexOf = 0; indexOf < ignorePicSizeList.size(); indexOf++) {
                    PicSize ignorePicSize2 = ignorePicSizeList.get(indexOf);
                    if (mPictureSize.get(i).height == ignorePicSize2.height && mPictureSize.get(i).width == ignorePicSize2.width) {
                        mPictureSize.remove(i);
                        // biggerList holds Integer values, so indexOf finds the value i and remove
                        // then takes that position.
                        if (biggerList.contains(i)) {
                           
                            biggerList.remove(biggerList.indexOf(i));
                        }
                        continue pictureLoop;
                    }
                }
                
                // Drops this size when it and the next larger one both have a preview ratio match,
                // their ratios differ by under 0.1 and they round to the same million count. For
                // example, 4000x3000 and 4032x3024 both round to 12, so 4000x3000 is removed.
                if (i - 1 >= 0) {
                    currentPixel = 50
                            + (mPictureSize.get(i).height * mPictureSize.get(i).width / 10000);
                    currentPixel = currentPixel / 100;
                    prePicHeight2widh = (float) mPictureSize.get(i - 1).height / (float) mPictureSize.get(i - 1).width;
                    prePixel = 50 + (mPictureSize.get(i - 1).height * mPictureSize.get(i - 1).width / 10000);
                    prePixel = prePixel / 100;
                    if (previewBigSize.containsKey(picHeight2widh)
                            || optimizePreviewPicSize.indexOfKey(i) >= 0) {
                        if (previewBigSize.containsKey(prePicHeight2widh)
                                || optimizePreviewPicSize.indexOfKey(i - 1) >= 0) {
                            if (Math.abs(prePicHeight2widh - picHeight2widh) < 0.1) {
                                if (prePixel == currentPixel) {
                                    mPictureSize.remove(i);
                                    
                                    if (biggerList.contains(i)) {
                                       
                                        biggerList.remove(biggerList.indexOf(i));
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                }

                // 如果当前图片比例找不到对应的预览比例,则直接移除
                if (previewBigSize.containsKey(picHeight2widh) == false
                        && optimizePreviewPicSize.indexOfKey(i) < 0) {
                    // A size with neither an exact supported ratio nor a near match is removed
                    // here.
                    mPictureSize.remove(i);
                } else {
                    //记录照片尺寸对应的预览尺寸索引
                    if (optimizePreviewPicSize.indexOfKey(i) >= 0) {
                        // A kept size maps to the index of the first preview with its ratio, going
                        // through the near-match ratio when one was recorded.
                        mSizeIndexMap.put(mPictureSize.get(i),
                            previewBigSize.get(optimizePreviewPicSize.get(i)));
                    } else {
                        mSizeIndexMap.put(mPictureSize.get(i),
                            previewBigSize.get(picHeight2widh));
                    }
                }
            }
        }

        //确定默认的照片尺寸
        for (int i = mPictureSize.size() - 1; i >= 0; i--) {
            //取出比例
            float picHeight2widh = (float) mPictureSize.get(i).height / (float) mPictureSize.get(i).width;
            
            // 高宽比相差0.1内
            if (Math.abs(picHeight2widh - deh2wh) < 0.1) {
                // Only sizes within 0.1 of the screen ratio whose ratio is not below it qualify.
                // The list is largest first and the loop runs from the end, so the >= test lets
                // each larger qualifying size replace the last one, ending on the largest.
                if (picHeight2widh * screenHeight >= screenWidth) {
                    // 保留面积最大的尺寸
                    if ((defaultPictureIndex == -1)
                            || (mPictureSize.get(i).width * mPictureSize
                                    .get(i).height >= mPictureSize.get(
                                    defaultPictureIndex).width
                                    * mPictureSize.get(defaultPictureIndex).height)) {
                            defaultPictureIndex = i;
                            
                            // While resetPending is set, every replacement is saved, so the stored
                            // index ends on the final choice.
                            if (resetPending) {
                                setSettings(SETTING_RAW_PHOTO_SAVE_SIZE,
                                    defaultPictureIndex);
                            }
                       
                    }
                }
            }
        }
        
        //非自适应机型且尺寸多于2个时，默认使用索引为1的尺寸
        if (!PhoneProperty.instance().isAdaptive() && mPictureSize.size() > 2 
                && resetPending) {
            // On non-adaptive devices with more than two sizes, overrides the choice with index 1,
            // the second largest kept size.
            setSettings(SETTING_RAW_PHOTO_SAVE_SIZE, 1);
        }
        
        // Cleared so later calls keep the user's stored size index instead of writing a default.
        resetPending = false;
    }
}
