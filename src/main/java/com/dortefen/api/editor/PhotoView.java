/*
 * Draws the current Photo, and optionally an animation photo on top, fitted and centred in the
 * view. Rotation, flip, an optional target rectangle and alpha are applied through a Matrix and
 * Paint at draw time, so the bitmaps themselves are never changed. Work handed to queue runs later
 * on the main looper in posting order, and flush or remove cancel tasks that have not started.
 * setPhoto reports the photo's size through the Callback and can reset the display transforms.
 */
package com.dortefen.api.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示编辑中的图片。queue 的工作按顺序在主线程执行; 旋转、翻转、缩放、透明度只影响显示
 */
public class PhotoView extends View {
    public interface Callback {
        void onPhotoViewChange(RectF bounds);
    }

    /**
     * When false, onDraw draws nothing.
     */
    public boolean mRenderEnabled = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Tasks posted but not yet run; the main-thread wrapper runs a task only if it can still
     * remove it from here.
     */
    private final List<Runnable> mQueue = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Callback mCallback;
    private Photo mPhoto;
    private Photo mAnimationPhoto;
    private float mRotate;
    /**
     * Flip angles in degrees; drawing scales by their cosine, so 0 is normal and 180 is mirrored.
     */
    private float mFlipH;
    private float mFlipV;
    private float mAlpha = 1f;
    private float mAnimationAlpha = 1f;
    /**
     * Fractions 0..1 of the view size; null means the whole view.
     */
    private RectF mScaleRect;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void queue(final Runnable r) {
        synchronized (mQueue) {
            mQueue.add(r);
        }
        // The wrapper takes the same lock as flush and remove, so a task cleared before the post
        // is handled is skipped instead of run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean pending;
                synchronized (mQueue) {
                    pending = mQueue.remove(r);
                }
                if (pending) {
                    r.run();
                }
            }
        });
    }

    public void queueEvent(Runnable r) {
        queue(r);
    }

    public void remove(Runnable r) {
        synchronized (mQueue) {
            mQueue.remove(r);
        }
    }

    /** 丢弃尚未执行的工作 */
    public void flush() {
        synchronized (mQueue) {
            mQueue.clear();
        }
    }

    public void requestRender() {
        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    /** from 到 to 的淡入淡出, 结束后执行 end */
    public void startAlphaAnim(final float from, final float to, final int duration, final Runnable end) {
        final long start = SystemClock.uptimeMillis();
        mAnimationAlpha = from;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Progress is elapsed time over duration, clamped to 1; max(1, …) avoids dividing
                // by zero. For 0→1 over 300 ms, 150 ms in gives t = 0.5 and alpha 0.5.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) Math.max(1, duration));
                mAnimationAlpha = from + (to - from) * t;
                invalidate();
                if (t < 1f) {
                    // About one frame at 60 fps; the runnable reposts itself until t reaches 1,
                    // then runs end once.
                    mHandler.postDelayed(this, 16);
                } else if (end != null) {
                    end.run();
                }
            }
        });
    }

    public void setPhoto(Photo photo, boolean clearTransform) {
        mPhoto = photo;
        // Alpha values are kept either way.
        if (clearTransform) {
            mRotate = 0;
            mFlipH = 0;
            mFlipV = 0;
            mScaleRect = null;
        }
        if (photo != null && mCallback != null) {
            // Bounds are in photo pixels, not screen coordinates.
            mCallback.onPhotoViewChange(new RectF(0, 0, photo.width(), photo.height()));
        }
        requestRender();
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public void setAnimationPhoto(Photo photo) {
        mAnimationPhoto = photo;
        requestRender();
    }

    public void rotatePhoto(float degrees) {
        mRotate = degrees;
        requestRender();
    }

    public void flipPhoto(float horizontalDegrees, float verticalDegrees) {
        mFlipH = horizontalDegrees;
        mFlipV = verticalDegrees;
        requestRender();
    }

    /** rect 为视图中 0..1 的目标区域 */
    public void scalePhoto(RectF rect) {
        mScaleRect = new RectF(rect);
        requestRender();
    }

    public void alphaPhoto(float alpha) {
        mAlpha = alpha;
        requestRender();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRenderEnabled) {
            return;
        }
        drawPhoto(canvas, mPhoto, mAnimationAlpha);
        if (mAnimationPhoto != null) {
            drawPhoto(canvas, mAnimationPhoto, mAlpha);
        }
    }

    private void drawPhoto(Canvas canvas, Photo photo, float alpha) {
        if (photo == null || photo.bitmap() == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        // With mScaleRect (0.25, 0, 0.75, 1) in a 1000×800 view, dst spans 250..750 across and
        // 0..800 down.
        RectF dst = mScaleRect == null ? new RectF(0, 0, w, h)
                : new RectF(mScaleRect.left * w, mScaleRect.top * h, mScaleRect.right * w, mScaleRect.bottom * h);
        Matrix m = new Matrix();
        // Fits the photo inside dst keeping its aspect ratio, centred.
        m.setRectToRect(new RectF(0, 0, photo.width(), photo.height()), dst, Matrix.ScaleToFit.CENTER);
        // Rotation and flip both pivot on the centre of dst.
        m.postRotate(mRotate, dst.centerX(), dst.centerY());
        // cos(0°) = 1 keeps an axis, cos(180°) = −1 mirrors it, and angles in between squeeze it,
        // so a changing angle draws a turning flip.
        m.postScale((float) Math.cos(Math.toRadians(mFlipH)), (float) Math.cos(Math.toRadians(mFlipV)),
                dst.centerX(), dst.centerY());
        // Alpha is clamped to 0..1 and scaled to 0..255: 0.5 gives 127.
        mPaint.setAlpha((int) (255 * Math.max(0, Math.min(1, alpha))));
        canvas.drawBitmap(photo.bitmap(), m, mPaint);
    }
}
