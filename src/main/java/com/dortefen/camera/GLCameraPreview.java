/*
 * Renders the camera preview through a filter processor on the GL render thread, drawing a frame
 * only when one is requested. Calls from other threads reach that thread through queueEvent
 * (filter changes, clearing, filtering a captured bitmap), while volatile flags carry state
 * between threads. Each onDrawFrame either draws the filtered preview, reading it into a bitmap
 * for the listener when a snapshot is due, or clears to black. A translucent white overlay drawn
 * in dispatchDraw acts as a snapshot flash. filterProcess is not assigned here and must be set
 * before the surface changes or any frame draws.
 */
package com.dortefen.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.location.Location;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLSLRender;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLCameraPreview extends GLSurfaceView
        implements GLSurfaceView.Renderer, CameraPreview, PhotoModuleRender {

    public boolean mPausePreview;
    PhotoModuleRender.PhotoModuleRenderListener photoModuleRenderListener;
    FilterProcess filterProcess;
    int previewWidth = 320;
    int previewHeight = 480;
    float[] transformMatrix = new float[16];
    /**
     * Set true at the end of every drawn frame; volatile because isAcceptData may be read from
     * another thread.
     */
    volatile boolean acceptData = true;
    boolean previewActive = false;
    protected boolean previewReady = false;
    volatile boolean snapRequested = false;
    /**
     * Starts at 1000, which is not below 4, so no flash overlay shows before the first snapshot.
     */
    int snapCounter = 1000;
    Paint backgroundPaint;
    BaseFilterDes filterDes = null;
    /**
     * Lets several setFilter calls made before the GL thread runs share one queued event.
     */
    volatile boolean filterChangePending = false;
    Object filterLock = new Object();
    private PhotoModule.SurfacePreviewCallBack surfacePreviewCallBack;
    protected int frameCount;
    private long fpsStartTime;

    public GLCameraPreview(Context context) {
        super(context);
        initGlSurface();
    }

    public GLCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGlSurface();
    }

    public boolean isAcceptData() {
        return acceptData;
    }

    @Override
    public void onPause() {
        super.onPause();
        snapRequested = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        snapRequested = false;
    }

    public void resumePreview() {

    }

    private void initGlSurface() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        snapRequested = false;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0x66FFFFFF);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setCallBack(PhotoModule.SurfacePreviewCallBack surfacePreviewCallBack) {
        this.surfacePreviewCallBack = surfacePreviewCallBack;
    }

    /**
     * Frame 0 records the start time and every tenth frame reports an average, e.g. 20 frames over
     * 800 ms gives 20 / 0.8 = 25 fps. The count wraps after 1000, so the average restarts.
     */
    public void CalculateFPS() {
        if (frameCount == 0) {
            fpsStartTime = System.currentTimeMillis();
        } else if (frameCount % 10 == 0) {
            long frameTime = System.currentTimeMillis() - fpsStartTime;
            int fps = (int) ((double) frameCount / ((double) frameTime / 1000.0));
            if (photoModuleRenderListener != null)
                photoModuleRenderListener.onFps(fps);
        }
        frameCount++;
        if (frameCount > 1000) {
            frameCount = 0;
        }
    }

    @Override
    public void setFilter(final BaseFilterDes filterDes) {
        // Restarts the fps average so it reflects the new filter.
        frameCount = 0;
        synchronized (filterLock) {
            this.filterDes = filterDes;
            if (!filterChangePending) {
                filterChangePending = true;
                // If setFilter runs three times before this event executes, only one event is
                // queued, and it applies the last filter because it reads filterDes under the
                // lock.
                this.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        BaseFilterDes filter = null;
                        synchronized (filterLock) {
                            filter = GLCameraPreview.this.filterDes;
                            filterChangePending = false;
                        }

                        filterProcess.changeFilter(filter);
                    }
                });
            }
        }
    }

    @Override
    public void setPreviewListener(CameraPreview.PreviewListener listener) {

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The overlay is drawn while snapCounter is 1 to 3, both while waiting for a capture and
        // right after one. postInvalidate keeps redrawing until the counter climbs past 3.
        if (this.snapCounter<4) {
            canvas.drawRect(0, 0, this.previewWidth, this.previewHeight,
                    backgroundPaint);
            postInvalidate();
        }

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (previewActive) {

            filterProcess.showPreview(previewWidth, previewHeight);
            // snapShot sets the counter to 1, and it increments once per frame. The check first
            // passes at 5, so the capture happens on the fifth frame drawn after the request. The
            // counter then drops to 0, and the increment makes it 1, which starts the flash.
            if (snapRequested && photoModuleRenderListener != null && (this.snapCounter % 5) == 0) {
                snapRequested = false;
                snapCounter = 0;
                try {
                    Bitmap bitmap = Bitmap.createBitmap(previewWidth, previewHeight,
                            Bitmap.Config.ARGB_8888);
                    GLSLRender.nativeSnap(bitmap);
                    photoModuleRenderListener.onSnapBitmap(bitmap);
                } catch (OutOfMemoryError oom) {

                }
                postInvalidate();
            }
            this.snapCounter++;
        } else {
            // The inactive path paints opaque black, and glFinish blocks until the clear
            // completes.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glFinish();
        }
        acceptData = true;
    }

    public void clearScreen() {
        // The next frame takes the black-clear path because previewActive is false.
        previewActive = false;
        requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Runs on the GL thread. It stores the new size used for drawing and snapshots, then
        // rebuilds the filter resources for it.
        previewWidth = width;
        previewHeight = height;
        filterProcess.clear();
        filterProcess.intial();
        if (surfacePreviewCallBack != null)
            surfacePreviewCallBack.onSurfaceChanged();
        Log.e("bill", "onSurfaceChanged: w=" + width + " h=" + height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // With CPU YUV decoding, renderers whose name contains the listed pairs of words turn on
        // restricted preview data.
        if (PhoneProperty.instance().isUseCPUDecodeYUV()) {
            String renderer = gl.glGetString(GL10.GL_RENDERER).toLowerCase();
            if ((renderer.contains("adreno") && renderer.contains("200"))
                    || (renderer.contains("sgx") && renderer.contains("530"))) {
                PhoneProperty.instance().setRestrictPreviewData(true);
            }
        }
        Log.e("bill", "onSurfaceCreated");
    }

    @Override
    public void onPreviewPause() {
        // Turned off first so frames stop drawing the filtered preview before the filter state is
        // cleared on the GL thread.
        previewActive = false;
        if (filterProcess != null)
            this.queueEvent(new Runnable() {
                @Override
                public void run() {
                    filterProcess.clear();
                }
            });
        onPause();
    }

    @Override
    public void onPreviewResume() {
        onResume();
        // Resuming leaves previewActive false, so frames stay black until it becomes true.
        previewActive = false;
    }

    @Override
    public void onStartPreview() {
        frameCount = 0;
    }

    @Override
    public void onEndPreview() {
        frameCount = 0;
    }

    @Override
    public void setPhotoModuleRenderListener(
            PhotoModuleRender.PhotoModuleRenderListener listener) {
        this.photoModuleRenderListener = listener;
    }

    @Override
    public void filterBitmap(final Bitmap bitmap, final byte[] data, final int previewWidth,
                             final int previewHeight, final int jpegOrientation, final int cameraId,
                             final Location location, final ImageSaver.SaveRequest request) {
        // Returns without any effect when there is no listener or bitmap. The filtering runs on
        // the GL thread because it needs the GL context, and the listener is called on that
        // thread.
        if (photoModuleRenderListener == null || bitmap == null)
            return;
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                Bitmap bit = filterProcess.makeFilter(bitmap, previewWidth, previewHeight,
                        jpegOrientation, cameraId);
                photoModuleRenderListener.onFilterBitmap(bit, data, location,
                        request);
            }
        });
    }

    @Override
    public void snapShot() {
        snapRequested = true;
        // Counter 1 delays the capture by five frames, as traced in onDrawFrame.
        snapCounter = 1;
    }

    @Override
    public void setFaceRect(Rect rect) {

    }

    @Override
    public void setExposure(final int step) {
        // Called directly on the caller's thread, not queued onto the GL thread.
        filterProcess.setExposure(step);
    }

    @Override
    public void disablePreview() {
        // Only sets a flag that isDisablePreview reports; nothing in this class reads it while
        // drawing.
        mPausePreview = true;
    }

    @Override
    public void enablePreview() {
        mPausePreview = false;
    }

    public boolean isDisablePreview() {
        return mPausePreview;
    }
}
