/*
 * Makes sure a cached icon exists for every filter, in a filter_icon folder under the app cache,
 * and generates missing icons on a background thread.
 */
package com.dortefen.wbsdkwrapper.filterIcon;

import android.content.Context;

import com.dortefen.api.filter.BaseFilterDes;

import java.io.File;
import java.util.Vector;

/**
 * 滤镜缩略图缓存: 缺图标时在后台线程生成
 */
public class FilterSaveUtil {
    private final Context mContext;
    private final Vector<BaseFilterDes> mFilterList;

    public FilterSaveUtil(Context context, Vector<BaseFilterDes> filterList) {
        mContext = context;
        mFilterList = filterList;
    }

    public static File getFilterIconCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "filter_icon");
        dir.mkdirs();
        return dir;
    }

    public void resetFilterIcon() {
        File dir = getFilterIconCacheDirectory(mContext);
        for (BaseFilterDes des : mFilterList) {
            // The first missing icon starts one ThreadFilterIcon for the whole list and stops the
            // scan. Each call therefore starts at most one thread, and none when all icons exist.
            if (!new File(dir, des.iconName).exists()) {
                new ThreadFilterIcon(mContext, mFilterList).start();
                return;
            }
        }
    }
}
