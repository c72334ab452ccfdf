/*
 * GL preview that draws through a FilterProcess40 and can capture the drawn image. Both
 * onPreviewFrame overloads are empty, and getInputSurfaceTexture exposes the filter's
 * SurfaceTexture. Each draw asks filterProcess40 to render at the preview size. snapShot sets a
 * flag and requests a render, and the next unpaused draw copies the image into a bitmap sized by
 * setSize and passes it to the listener. Update and release work is queued onto the GL thread.
 */
package com.dortefen.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.dortefen.api.filter.GLSLRender;
import com.dortefen.api.filter.WImage;
import com.dortefen.common.LogUtil;

import javax.microedition.khronos.opengles.GL10;

public class CameraPreview_40 extends GLCameraPreview {

    FilterProcess40 filterProcess40 = new FilterProcess40();

    PhotoModuleRender.PhotoModuleRenderListener renderListener;

    public CameraPreview_40(Context context) {
        super(context);
        filterProcess = filterProcess40;
    }

    public CameraPreview_40(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterProcess = filterProcess40;
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {

    }

    @Override
    public void onPreviewFrame(WImage image, Camera mCamera) {

    }

    volatile boolean snapRequested = false;

    /**
     * Call before snapShot; these values size the snapshot bitmap, and Bitmap.createBitmap rejects
     * a zero or negative size.
     */
    public void setSize(int width, int height) {
        this.snapWidth = width;
        this.snapHeight = height;
    }
    
    private int snapWidth;

    private int snapHeight;

    /**
     * Queued so the filter is destroyed on the GL thread; clearing snapRequested there drops any
     * pending snapshot.
     */
    public void release() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                snapRequested = false;
                filterProcess40.destory();
            }
        });
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        long s = System.currentTimeMillis();
        if(!mPausePreview){      	
        	filterProcess40.showPreview(previewWidth, previewHeight);
        	if (snapRequested && renderListener != null) {
        		// Cleared before capture so each snapShot call produces at most one bitmap, even
        		// when allocation fails.
        		snapRequested = false;
        		try {
                  Bitmap bitmap = Bitmap.createBitmap(
                          snapWidth, snapHeight, Bitmap.Config.ARGB_8888);
                  GLSLRender.nativeSnap(bitmap);
                  renderListener.onSnapBitmap(bitmap);
        		} catch (OutOfMemoryError oome) {
        			//Nothing Todo
        		}
        	}
        	LogUtil.d(this, "doShowPreviewFrame:" + (System.currentTimeMillis() - s));
        }
    }

    public void showPreviewFrameSync(){
        previewActive = true;
        update();
        requestRender();
    }
    
    public SurfaceTexture getInputSurfaceTexture() {
      	return filterProcess40.getInputSurfaceTexture();
      }

    @Override
    public void setPhotoModuleRenderListener(PhotoModuleRender.PhotoModuleRenderListener l) {
        renderListener = l;
    }

    public void previewStart(){
    	// frameCount comes from the base class and restarts from zero for the new preview.
    	frameCount = 0;
    	filterProcess40.previewStart();
    }

    @Override
    public void snapShot() {
        snapRequested = true;
        requestRender();
    }

	@Override
	public void setAspectRatio(double ratio) {
		filterProcess40.setScreenAspectRatio(ratio);
	}
	
	@Override
    public void setExposure(final int val) {
        filterProcess40.setExposure(val);
	}

    private boolean mPausePreview;
    @Override
    public synchronized void disablePreview() {
        mPausePreview = true;
    }

    @Override
    public synchronized void enablePreview() {
        mPausePreview = false;
        // Queues filterProcess40.update on the GL thread before drawing resumes.
        update();
    }

    public void update() {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                filterProcess40.update();
            }
        });
    }
}
