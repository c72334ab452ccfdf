/*
 * Holds a Context and the request code used when taking a photo with the camera.
 */
package com.zalratec.finding.photomodule;

import android.content.Context;

/**
 * 类描述：相机拍照Helper
 */
public class CameraHelper {
    private Context context;

    public CameraHelper(Context context){
        this.context = context;
    }

    /**
     * 拍照对应的请求码
     */
    public static final int TAKE_CAMERA_REQUEST_CODE=10;
}
