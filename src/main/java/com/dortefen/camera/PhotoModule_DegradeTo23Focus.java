/*
 * Adds touch focus for cameras that offer it only through vendor-specific parameters. Before the
 * focus manager is set up, the parameter key and its value format are chosen by probing which
 * known keys the camera reports. applyFocusAreas then writes the tapped rectangle under that key,
 * together with the touch-aec switch.
 */
package com.dortefen.camera;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;

import com.dortefen.common.LogUtil;

public class PhotoModule_DegradeTo23Focus extends PhotoModule4_0 {

    String touchFocusParam;
    boolean touchFocusNeedsRect = false;
    boolean touchAecOn = true;

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    void applyFocusAreas() {
        Rect r = focusOverlayManager.getTouchFocusRect();
        if (r != null) {
            if (touchFocusNeedsRect) {
                LogUtil.d(this, "TouchFocusNeedsRect true");
                // Rectangle format with a leading 1: a tap rectangle at left 100, top 200, size
                // 50x50 gives "1,100,200,50,50", while the centre form below gives "125,225".
                cameraParameters.set(touchFocusParam, "1," + r.left + "," + r.top + "," + r.width() +"," +r.height());
            } else {
                LogUtil.d(this, "TouchFocusNeedsRect false");
                cameraParameters.set(touchFocusParam, r.centerX() + "," + r.centerY());
            }
        }
        // Written on every call, even when there is no tap rectangle.
        cameraParameters.set("touch-aec", touchAecOn ? "on" : "off");
    }

    public void initialTouchFocusParamter() {
        // Keys are probed in this order and the first hit wins; the final fallback leaves
        // touchFocusNeedsRect as it was, which is false unless an earlier call set it.
        if (cameraParameters.get("taking-picture-zoom") != null ||
                cameraParameters.get("touch-focus") != null) {
            touchFocusParam = "touch-focus";
            touchFocusNeedsRect = false;
        } else if (cameraParameters.get("nv-areas-to-focus") != null) {
            touchFocusParam = "nv-areas-to-focus";
            touchFocusNeedsRect = true;
        } else if (cameraParameters.get("mot-areas-to-focus") != null ||
                cameraParameters.get("mot-max-burst-size") != null) {
            touchFocusParam = "mot-areas-to-focus";
            touchFocusNeedsRect = true;
        } else if(cameraParameters.get("camera-name") != null && cameraParameters.get("s3d-supported") != null){
            touchFocusParam = "touch-position";
            touchFocusNeedsRect = false;
        }else
        {
            touchFocusParam = "touch";
        }
    }


    @Override
    protected void initFocusManager() {
        // Runs before the superclass setup so the key and format are chosen before the focus
        // manager exists.
        initialTouchFocusParamter();
        super.initFocusManager();
    }
 }
