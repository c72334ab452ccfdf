/*
 * Turns the ratio of the current finger distance to the distance at pinch start into a zoom index
 * between 0 and mZoomMax. It reports changes to the listener and shows a label. The label hides
 * itself 1.5 s after the last change.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 双指缩放: 两指距离的比例换算成缩放档位, 变化时显示当前倍数
 */
public class ZoomRenderer extends OverlayRenderer {
    public interface OnZoomChangedListener {
        void onZoomStart();

        void onZoomEnd();

        void onZoomValueChanged(int index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnZoomChangedListener mListener;
    private int mZoomMax;
    private int mZoom;
    private int mStartZoom;
    /**
     * Greater than 0 while a pinch is in progress; 0 means no pinch.
     */
    private float mStartSpan;
    private boolean mShow;
    private final Runnable mHide = new Runnable() {
        public void run() {
            mShow = false;
            update();
        }
    };

    public ZoomRenderer(Context context) {
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(40);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnZoomChangeListener(OnZoomChangedListener listener) {
        mListener = listener;
    }

    public void setZoomMax(int zoomMax) {
        mZoomMax = zoomMax;
    }

    public void setZoom(int index) {
        mZoom = index;
        update();
    }

    public void showZoom() {
        mShow = true;
        // Removing the pending hide first restarts the 1.5 s timer instead of stacking several
        // timers.
        handler.removeCallbacks(mHide);
        handler.postDelayed(mHide, 1500);
        update();
    }

    private static float span(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            // A final ACTION_UP with a pinch still open also ends the pinch, so the listener
            // always gets onZoomEnd.
            if (mStartSpan > 0 && e.getActionMasked() == MotionEvent.ACTION_UP) {
                mStartSpan = 0;
                if (mListener != null) mListener.onZoomEnd();
                return true;
            }
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the distance and index that later moves are measured against; span uses
                // only pointers 0 and 1.
                mStartSpan = span(e);
                mStartZoom = mZoom;
                if (mListener != null) mListener.onZoomStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStartSpan > 0) {
                    // Example: mZoomMax 30, start index 10, and fingers moving from 200 px to 300
                    // px apart give 10 + 0.5 × 30 = 25. The result is then clamped to 0..mZoomMax.
                    int zoom = Math.round(mStartZoom + (span(e) / mStartSpan - 1) * mZoomMax);
                    zoom = Math.max(0, Math.min(mZoomMax, zoom));
                    if (zoom != mZoom) {
                        mZoom = zoom;
                        if (mListener != null) mListener.onZoomValueChanged(zoom);
                        showZoom();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mStartSpan = 0;
                if (mListener != null) mListener.onZoomEnd();
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mShow && mZoomMax > 0) {
            // Maps index 0..mZoomMax onto 1.0x..4.0x; for example, 15 of 30 shows 2.5x. The
            // mZoomMax > 0 check keeps this from dividing by zero.
            canvas.drawText(String.format("%.1fx", 1 + 3f * mZoom / mZoomMax), getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }
}
