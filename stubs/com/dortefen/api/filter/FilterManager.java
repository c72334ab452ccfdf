// 替代品: 滤镜 SDK 的静态滤镜登记表 FilterManager (由 WBFilterManager 填充)
package com.dortefen.api.filter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Vector;

public class FilterManager {
    public static Context main_Context;
    public static BaseFilterDes default_tool;
    public static BaseFilterDes lensFilter;
    public static Vector<BaseFilterDes> filter_tools;

    public static void SetContext(Context context) {
        main_Context = context;
    }

    /** 记下滤镜的使用次数 */
    public static void addUseCount(BaseFilterDes tool) {
        if (main_Context == null || tool == null) {
            return;
        }
        SharedPreferences sp = main_Context.getSharedPreferences("filter_use_count", Context.MODE_PRIVATE);
        sp.edit().putInt(tool.getName(), sp.getInt(tool.getName(), 0) + 1).apply();
    }

    /** 后台服务里没有界面, 只建登记表 */
    public static void initializeToolsForServices(Context context) {
        SetContext(context);
        if (filter_tools == null) {
            filter_tools = new Vector<>();
        }
    }
}
