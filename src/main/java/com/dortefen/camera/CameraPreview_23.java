/*
 * GL preview that hands each camera frame to a FilterProcess23 on the GL thread and then requests
 * a redraw. Frames arrive as raw bytes or as a WImage. While one frame is still waiting to be
 * drawn, later frames only request another render and their data is dropped. The frameQueued flag,
 * set here and cleared in onDrawFrame, links the camera thread and the GL thread.
 */
package com.dortefen.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.dortefen.api.filter.WImage;

import javax.microedition.khronos.opengles.GL10;

public class CameraPreview_23 extends GLCameraPreview {

    int texture = 0;
    FilterProcess23 filterProcess23 = new FilterProcess23();

    public CameraPreview_23(Context context) {
        super(context);
        // The base class works through filterProcess, so it must point at the same object as
        // filterProcess23.
        filterProcess = filterProcess23;
    }

    public CameraPreview_23(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterProcess = filterProcess23;
    }

    // Set while a frame has been queued but not yet drawn
    private volatile boolean frameQueued;

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Cleared before drawing, so a frame that arrives during this draw is queued instead of
        // skipped.
        frameQueued = false;
        super.onDrawFrame(gl10);
    }

    @Override
    public void onPreviewFrame(final WImage image, Camera mCamera) {
        // A previous frame has not been drawn yet, so this frame's data is not uploaded.
        if(frameQueued){
            requestRender();
        }else {
            acceptData = false;
            if(!previewActive){
                // previewStart runs only for the first frame accepted while previewActive is
                // false.
                filterProcess.previewStart();
            }
            previewActive = true;
            // queueEvent runs the upload on the GL thread, where the GL context is current.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    filterProcess23.updatePreviewImage(image);
                }
            });
            requestRender();
            frameQueued = true;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final int width, final int height) {
        if(frameQueued){
            requestRender();
        }else {
            acceptData = false;
            if(!previewActive){
                filterProcess.previewStart();
            }
            previewActive = true;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    filterProcess23.updatePreviewData(data, width, height);
                }
            });
            requestRender();
            frameQueued = true;
        }
    }

    public boolean isNormalFilter() {
        return filterProcess23.isNormalFilter();
    }

    public void setRotationAndFlip(int rotation, int flipHorizontal,
                                   int flipVertical) {
        filterProcess23.setRotationAndFlip(rotation, flipHorizontal, flipVertical);
    }

	@Override
	public void setAspectRatio(double ratio) {
		filterProcess.setScreenAspectRatio(ratio);
	}
}
