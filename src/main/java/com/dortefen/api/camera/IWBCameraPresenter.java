/*
 * Callbacks that the camera module makes back into its presenter. They cover the long-press
 * progress bar, filter reset and selection, bar and switch-camera animations, layout heights,
 * flash, the storage hint, showing a captured picture, and finishing with a result or handing off
 * to the editor.
 */
package com.dortefen.api.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.MotionEvent;

import com.dortefen.api.filter.BaseFilterDes;

/**
 * WBCameraPresenter implements this by forwarding each call to the camera view, the filter view or
 * the progress bar interface; initModule passes that presenter to the module as the callback
 * target.
 */
public interface IWBCameraPresenter {

    /**
     * 初始化进度条 拍照控件
     * */
    void initLongProgressBar();

    /**
     * 显示进度条
     * */
    void setLongProgressBarVisible(int visibility);

    /**
     * 长按回调
     * */
    void onLongPressed(MotionEvent m);

    /**
     * 松开回调
     * */
    void onLongPressedUp();

    /**
     * 重置滤镜
     * */
    void resetFilter();

    /**
     * 初始化滤镜
     * */
    void initFilter();

    /**
     * 显示底部bar界面
     * */
    void showBarUI();

    /**
     * 切换摄像头时显示界面动画
     * */
    void showUIAnimOnSwitchCamera();

    /**
     * 切换摄像头时隐藏界面动画
     * */
    void hideUIAnimOnSwitchCamera();

    /**
     * 允许切换摄像头
     * */
    void showSwitcher();

    /**
     * 获得bar容器高度
     * */
    int getBottomBarHeight();

    /**
     * 获得顶部bar容器高度
     * */
    int getTopBarContainerHeight();

    /**
     * 初始化闪光灯
     * */
    void initFlash();

    /**
     * 设置返回拍照结果
     * */
    void setResultAndFinish(int ret);

    /**
     * 设置返回拍照结果
     * */
    void setResultExAndFinish(int ret, Intent data);

    /**
     * 请求进入编辑器
     * */
    void setRequestForEditor(int ret, Intent data);

    /**
     * 更新存储空间及提示
     * */
    void updateStorageSpaceAndHint();

    /**
     * 拍摄成功，立刻显示图像
     * */
    void showPictureView(Bitmap bitmap, byte[] jpegData, Location loc);

    /**
     * 拍摄成功立刻显示图片
     * */
    void finishAfterStoragePic(Uri uri, String filePath);

    /**
     * 选中滤镜
     * */
    void onFilterChanged(BaseFilterDes bfd);
}
