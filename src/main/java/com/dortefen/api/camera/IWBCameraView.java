/*
 * Host screen that the presenter calls into. It supplies the activity, the main view and the bar
 * heights, and it receives UI updates, the captured picture, and requests to finish or to open the
 * editor.
 */
package com.dortefen.api.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * 界面元素接口
 */
public interface IWBCameraView {

    Activity getCameraActivity();

    View getMainView();
    void onLongPressed(MotionEvent m);
    void onLongPressedUp();

    int getBottomBarHeight();
    int getTopBarContainerHeight();

    void showBarUI();
    /**
     * Reached through the presenter's finishAfterStoragePic, after the picture has been stored.
     */
    void showPicAfterStorage(Uri uri, String filePath);
    void showPictureView(Bitmap bitmap, byte[] jpegData, Location loc);
    void showUIAnim();
    void hideUIAnim();
    void showSwitcher();
    void initFlashMode();
    void updateStorageSpaceAndHint();

    void setResultAndFinish(int ret);
    void setResultExAndFinish(int ret, Intent data);
    void setRequestForEditor(int ret, Intent data);

}
