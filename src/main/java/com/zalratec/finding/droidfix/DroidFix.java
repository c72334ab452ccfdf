package com.zalratec.finding.droidfix;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

/**
 * 热修复：把补丁包里的dex插到应用ClassLoader的最前面，补丁里的类优先加载
 */
public class DroidFix {

    /**补丁包在 getFilesDir() 下的缓存文件名*/
    public static final String DROID_CODE_CACHE = "droid_patch.apk";

    public static void installPatch(Context context, File patchFile) {
        try {
            File cache = new File(context.getFilesDir(), DROID_CODE_CACHE);
            ZipUtil.copyFile(patchFile, cache);
            File optDir = context.getDir("droid_dex", Context.MODE_PRIVATE);
            ClassLoader appLoader = context.getClassLoader();
            DexClassLoader patchLoader = new DexClassLoader(cache.getAbsolutePath(), optDir.getAbsolutePath(), null, appLoader);

            Object appPathList = getField(appLoader, "pathList");
            Object patchPathList = getField(patchLoader, "pathList");
            Object appElements = getField(appPathList, "dexElements");
            Object patchElements = getField(patchPathList, "dexElements");

            int patchLen = Array.getLength(patchElements);
            int appLen = Array.getLength(appElements);
            Object merged = Array.newInstance(appElements.getClass().getComponentType(), patchLen + appLen);
            System.arraycopy(patchElements, 0, merged, 0, patchLen);
            System.arraycopy(appElements, 0, merged, patchLen, appLen);
            setField(appPathList, "dexElements", merged);
            Log.e("HotFix", "补丁加载成功");
        } catch (Exception e) {
            Log.e("HotFix", "补丁加载失败", e);
        }
    }

    private static Field findField(Object obj, String name) throws NoSuchFieldException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object getField(Object obj, String name) throws Exception {
        return findField(obj, name).get(obj);
    }

    private static void setField(Object obj, String name, Object value) throws Exception {
        findField(obj, name).set(obj, value);
    }
}
