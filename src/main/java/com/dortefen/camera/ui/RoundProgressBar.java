/*
 * Progress is derived from elapsed time inside onDraw. startCartoom records the start time, and
 * each frame requests the next one. The frame that reaches full clears the start before calling
 * back. stopCartoom and initLongProgressBar reset the view to an empty ring.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.api.camera.IWBCameraProgressBar;

/**
 * 长按拍照的圆环进度: startCartoom 后在给定时间内画满一圈, 画满时回调
 */
public class RoundProgressBar extends View implements IWBCameraProgressBar {
    public interface Callback {
        void onProgressEnd();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Callback mCallback;
    /**
     * -1 means idle; onDraw then redraws the last progress without asking for more frames.
     */
    private long mStart = -1;
    private int mDuration;
    private float mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.WHITE);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void startCartoom(int duration) {
        mDuration = duration;
        mStart = SystemClock.uptimeMillis();
        mProgress = 0;
        invalidate();
    }

    public void stopCartoom() {
        mStart = -1;
        mProgress = 0;
        invalidate();
    }

    @Override
    public void initLongProgressBar() {
        stopCartoom();
        setVisibility(View.GONE);
    }

    @Override
    public void setLongProgressBarVisible(int visibility) {
        setVisibility(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStart >= 0) {
            // Example: with a duration of 2000 ms and 500 ms elapsed, progress is 0.25, a 90
            // degree sweep. The max with 1 avoids dividing by zero, so a duration of 0 fills the
            // ring on the first frame.
            mProgress = Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) Math.max(1, mDuration));
            if (mProgress >= 1f) {
                // Cleared before the callback, so the callback fires only once per run.
                mStart = -1;
                if (mCallback != null) {
                    mCallback.onProgressEnd();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
        // Insetting by the stroke width keeps the ring inside the view bounds. The start angle of
        // -90 begins the arc at the top.
        float inset = mPaint.getStrokeWidth();
        canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), -90, 360 * mProgress, false, mPaint);
    }
}
