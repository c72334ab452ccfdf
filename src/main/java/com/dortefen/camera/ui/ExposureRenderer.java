/*
 * A vertical drag control for exposure, drawn over the preview. A touch that starts in the right
 * fifth of the view is captured. Each move turns the drag distance into a change of the value,
 * clamps it to -100..100 and reports it to the listener. Every show restarts a 2-second timer on
 * the shared handler that hides the bar.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 曝光调节: 在右侧竖向滑动, 数值 -100..100, 调节时显示刻度条
 */
public class ExposureRenderer extends OverlayRenderer {
    public interface OnExposureChangedListener {
        void onExposureChanged(int value);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnExposureChangedListener mListener;
    private int mValue;
    private float mLastY = -1;
    private boolean mShow;
    /**
     * Posted by show; when it runs it clears the visible flag and calls update so the bar
     * disappears.
     */
    private final Runnable mHide = new Runnable() {
        public void run() {
            mShow = false;
            update();
        }
    };

    public ExposureRenderer(Context context) {
        mPaint.setColor(Color.YELLOW);
        mPaint.setStrokeWidth(6);
    }

    public void setOnExposureChangedListener(OnExposureChangedListener listener) {
        mListener = listener;
    }

    public void setExposure(int value) {
        // Sets the value without calling the listener.
        mValue = value;
        update();
    }

    public void show() {
        mShow = true;
        // Removing the pending hide first means only the latest show counts, so the bar stays
        // visible until 2 seconds after the last touch.
        handler.removeCallbacks(mHide);
        handler.postDelayed(mHide, 2000);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Multi-touch gestures are left to other handlers.
        if (e.getPointerCount() > 1) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (e.getX() < getWidth() * 0.8f) {
                    return false;
                }
                mLastY = e.getY();
                show();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0 || getHeight() == 0) return false;
                // Dragging over the full view height changes the value by 200; for example, height
                // 1000 and a 50 px upward move give +10. mLastY moves only when delta is nonzero,
                // so small moves add up instead of being lost.
                int delta = (int) ((mLastY - e.getY()) * 200 / getHeight());
                int value = Math.max(-100, Math.min(100, mValue + delta));
                if (delta != 0) mLastY = e.getY();
                if (value != mValue) {
                    mValue = value;
                    if (mListener != null) mListener.onExposureChanged(value);
                }
                show();
                return true;
            default:
                // Up or cancel ends the drag; the event is claimed only if this control took the
                // down event.
                boolean handled = mLastY >= 0;
                mLastY = -1;
                return handled;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!mShow) return;
        // h is half the view height, so the track runs from a quarter to three quarters of the
        // height, near the right edge.
        float x = getWidth() - 40, h = getHeight() / 2f;
        canvas.drawLine(x, h / 2, x, h * 1.5f, mPaint);
        // A value of 100 puts the knob at the top of the track, 0 at the middle and -100 at the
        // bottom.
        float y = h - mValue / 100f * h / 2;
        canvas.drawCircle(x, y, 14, mPaint);
    }
}
