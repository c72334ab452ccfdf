/*
 * Makes classes in a patch APK take precedence over the app's own. The patch is copied into the
 * files directory and opened with a DexClassLoader whose parent is the app loader. Its dexElements
 * are then placed in front of the app loader's dexElements by reflection on the private pathList
 * fields. Any failure is caught and logged, and the app keeps running its own classes. Classes
 * already loaded before the call keep their old definitions.
 */
package com.zalratec.finding.droidfix;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * 热修复: 把补丁包里的 dex 排在应用自己的 dex 前面, 同名类以补丁为准
 */
public class DroidFix {

    // 补丁包在 getFilesDir() 下的缓存文件名
    public static final String DROID_CODE_CACHE = "droid_patch.apk";

    public static void installPatch(Context context, File patch) {
        try {
            File cache = new File(context.getFilesDir(), DROID_CODE_CACHE);
            // The copy is skipped when the patch already is the cache file. Opening an output
            // stream on the same file would truncate it before it could be read.
            if (!cache.getAbsolutePath().equals(patch.getAbsolutePath())) {
                ZipUtil.copyFile(patch, cache);
            }
            File optDir = context.getDir("droid_dex", Context.MODE_PRIVATE);
            ClassLoader appLoader = context.getClassLoader();
            // The app loader is the parent, so anything missing from the patch still resolves
            // through the app.
            DexClassLoader patchLoader = new DexClassLoader(cache.getAbsolutePath(), optDir.getAbsolutePath(), null, appLoader);
            Object appPathList = getField(appLoader, BaseDexClassLoader.class, "pathList");
            Object patchPathList = getField(patchLoader, BaseDexClassLoader.class, "pathList");
            Object appElements = getField(appPathList, appPathList.getClass(), "dexElements");
            Object patchElements = getField(patchPathList, patchPathList.getClass(), "dexElements");
            int patchCount = Array.getLength(patchElements);
            int appCount = Array.getLength(appElements);
            // The merged array uses the app's element type and has the patch first. One patch
            // element and two app elements give [p0, a0, a1], so lookups reach the patch copy of a
            // class before the app's.
            Object merged = Array.newInstance(appElements.getClass().getComponentType(), patchCount + appCount);
            System.arraycopy(patchElements, 0, merged, 0, patchCount);
            System.arraycopy(appElements, 0, merged, patchCount, appCount);
            // The field is looked up on the runtime class of pathList and written back, replacing
            // the app loader's element array.
            Field field = appPathList.getClass().getDeclaredField("dexElements");
            field.setAccessible(true);
            field.set(appPathList, merged);
            Log.e("HotFix", "补丁加载成功");
        } catch (Exception e) {
            Log.e("HotFix", "补丁加载失败", e);
        }
    }

    private static Object getField(Object obj, Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }
}
