/*
 * Base layer for RenderOverlay. The overlay attaches itself through setOverlay and sets the bounds
 * through layout. It advances getAnimation and calls draw, which skips onDraw while the layer is
 * hidden. update asks the attached overlay for a redraw.
 */
package com.dortefen.camera.ui;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

/**
 * 画在 RenderOverlay 上的一层
 */
public abstract class OverlayRenderer {
    /**
     * Bound to the main looper, so runnables that subclasses post here run on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected RenderOverlay overlay;
    protected int left, top, right, bottom;
    protected boolean visible = true;

    void setOverlay(RenderOverlay overlay) {
        this.overlay = overlay;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    public boolean isVisible() {
        return visible;
    }

    /** 请求重画 */
    public void update() {
        // A redraw request is dropped before the layer is added, and after RenderOverlay.remove
        // clears the overlay.
        if (overlay != null) {
            overlay.update();
        }
    }

    public void layout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    /**
     * Null means no animation, so RenderOverlay only draws this layer and does not request more
     * frames for it.
     */
    public Animation getAnimation() {
        return null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void draw(Canvas canvas) {
        if (visible) {
            onDraw(canvas);
        }
    }

    public abstract void onDraw(Canvas canvas);
}
