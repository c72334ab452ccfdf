/*
 * Draws the crop frame over the photo's on-screen area and edits it by touch. mCrop is kept in
 * photo fractions 0..1 and mPhotoBounds in view pixels, and drawing and touch convert between
 * them. A press near a corner drags that corner, elsewhere it moves the whole frame; moves report
 * done=false and release or cancel reports done=true, each with a copy. A nonzero ratio is kept by
 * shrinking the frame around its centre after each change.
 */
package com.dortefen.api.editor.actions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框: 在图片显示区域上画框, 拖动最近的角改变大小 (按比例时保持宽高比), 拖动框内移动。
 * 对外的矩形都以图片为单位 0..1
 */
public class CropView extends View {
    public interface OnCropChangeListener {
        void onCropChanged(RectF cropRect, boolean done);
    }

    /**
     * Smallest crop width and height, as a photo fraction.
     */
    private static final float MIN = 0.1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mPhotoBounds = new RectF();
    private RectF mCrop = new RectF(0, 0, 1, 1);
    private float mRatio;
    private OnCropChangeListener mListener;
    /**
     * 0–3 a corner, 4 moving the whole frame, -1 before any press.
     */
    private int mCorner = -1;
    /**
     * Previous touch position in photo fractions, updated after every event.
     */
    private float mLastX, mLastY;

    public CropView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
    }

    public void setOnCropChangeListener(OnCropChangeListener listener) {
        mListener = listener;
    }

    /** 图片在本视图中的像素区域 */
    public void setPhotoBounds(RectF bounds) {
        mPhotoBounds.set(bounds);
        invalidate();
    }

    public void setCropBounds(RectF bounds) {
        // Copied, so dragging never changes the caller's rectangle; this change is not reported to
        // the listener.
        mCrop = bounds == null ? new RectF(0, 0, 1, 1) : new RectF(bounds);
        applyRatio();
        invalidate();
    }

    /** 宽高比 (宽/高, 以像素计), 0 为自由 */
    public void setRectRatio(float ratio) {
        mRatio = ratio;
        applyRatio();
        invalidate();
        if (mListener != null) {
            mListener.onCropChanged(new RectF(mCrop), true);
        }
    }

    // 按比例在当前框内取最大的居中框
    private void applyRatio() {
        // Without a ratio, or before the photo area is known, there is nothing to convert.
        if (mRatio <= 0 || mPhotoBounds.isEmpty()) {
            return;
        }
        // The ratio is in pixels, so fractions are scaled first: in a 1000×500 area a full crop is
        // 1000×500; with ratio 1 the wider side shrinks to 500, giving 0.25..0.75 across and 0..1
        // down.
        float w = mCrop.width() * mPhotoBounds.width(), h = mCrop.height() * mPhotoBounds.height();
        if (w / h > mRatio) {
            w = h * mRatio;
        } else {
            h = w / mRatio;
        }
        float cx = mCrop.centerX(), cy = mCrop.centerY();
        float nw = w / mPhotoBounds.width() / 2, nh = h / mPhotoBounds.height() / 2;
        mCrop.set(cx - nw, cy - nh, cx + nw, cy + nh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPhotoBounds.isEmpty()) {
            // Until setPhotoBounds is called, the whole view counts as the photo area, which also
            // lets touches work after the first draw.
            mPhotoBounds.set(0, 0, getWidth(), getHeight());
        }
        canvas.drawRect(mPhotoBounds.left + mCrop.left * mPhotoBounds.width(),
                mPhotoBounds.top + mCrop.top * mPhotoBounds.height(),
                mPhotoBounds.left + mCrop.right * mPhotoBounds.width(),
                mPhotoBounds.top + mCrop.bottom * mPhotoBounds.height(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPhotoBounds.isEmpty()) {
            return false;
        }
        // Touch position as a fraction of the photo area; it can fall outside 0..1.
        float x = (event.getX() - mPhotoBounds.left) / mPhotoBounds.width();
        float y = (event.getY() - mPhotoBounds.top) / mPhotoBounds.height();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 0 左上 1 右上 2 左下 3 右下, 4 整体移动
                float[][] corners = {{mCrop.left, mCrop.top}, {mCrop.right, mCrop.top},
                        {mCrop.left, mCrop.bottom}, {mCrop.right, mCrop.bottom}};
                mCorner = 4;
                for (int i = 0; i < 4; i++) {
                    // Within 0.1 of a corner on both axes; when several corners match on a small
                    // frame, the last one checked wins.
                    if (Math.abs(corners[i][0] - x) < 0.1f && Math.abs(corners[i][1] - y) < 0.1f) {
                        mCorner = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX, dy = y - mLastY;
                if (mCorner == 4) {
                    // Clamped so the frame stays inside 0..1: left can reach 0 and right can reach
                    // 1, but no further.
                    dx = Math.max(-mCrop.left, Math.min(1 - mCrop.right, dx));
                    dy = Math.max(-mCrop.top, Math.min(1 - mCrop.bottom, dy));
                    mCrop.offset(dx, dy);
                } else {
                    // Even corners own the left edge, odd the right; corners 0 and 1 own the top.
                    // Each edge stays within 0..1 and at least MIN from the opposite edge.
                    if (mCorner % 2 == 0) mCrop.left = Math.max(0, Math.min(mCrop.right - MIN, x));
                    else mCrop.right = Math.min(1, Math.max(mCrop.left + MIN, x));
                    if (mCorner < 2) mCrop.top = Math.max(0, Math.min(mCrop.bottom - MIN, y));
                    else mCrop.bottom = Math.min(1, Math.max(mCrop.top + MIN, y));
                    applyRatio();
                }
                invalidate();
                if (mListener != null) {
                    mListener.onCropChanged(new RectF(mCrop), false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onCropChanged(new RectF(mCrop), true);
                }
                break;
        }
        mLastX = x;
        mLastY = y;
        // Consuming every event keeps MOVE and UP coming to this view.
        return true;
    }
}
