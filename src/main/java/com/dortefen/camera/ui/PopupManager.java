/*
 * Keeps one lazily created instance for the whole process, which remembers the last popup view
 * reported to it.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.view.View;

/**
 * 同一时间只显示一个弹出设置。本相机界面没有注册的弹出设置, 记下最近一次弹出的视图即可
 */
public class PopupManager {
    private static PopupManager sInstance;
    private View mShowing;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PopupManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupManager();
        }
        return sInstance;
    }

    /** view 为正在弹出的视图, null 表示收起全部 */
    public void notifyShowPopup(View view) {
        mShowing = view;
    }
}
