/*
 * Holds overlay layers in the order they were added and keeps each one sized to the whole view. On
 * each draw it advances every layer's animation and draws the layer. It requests another frame
 * while any animation is still running.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览上方的叠加层 (对焦框、缩放、曝光、人脸), 各层按加入顺序绘制并推进动画
 */
public class RenderOverlay extends FrameLayout {
    private final List<OverlayRenderer> mRenderers = new ArrayList<>();

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout otherwise skips onDraw, and the layers would never be painted.
        setWillNotDraw(false);
    }

    public void addRenderer(OverlayRenderer renderer) {
        if (!mRenderers.contains(renderer)) {
            mRenderers.add(renderer);
            renderer.setOverlay(this);
            // Before this view is first laid out, getWidth and getHeight are 0, so the layer
            // starts at 0 by 0 until onLayout resizes it.
            renderer.layout(0, 0, getWidth(), getHeight());
        }
    }

    public void remove(OverlayRenderer renderer) {
        mRenderers.remove(renderer);
        renderer.setOverlay(null);
    }

    public void update() {
        // postInvalidate, unlike invalidate, may be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (OverlayRenderer renderer : mRenderers) {
            renderer.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean animating = false;
        long now = SystemClock.uptimeMillis();
        // Iterating over a copy lets a layer add or remove layers during drawing without a
        // ConcurrentModificationException.
        for (OverlayRenderer renderer : new ArrayList<>(mRenderers)) {
            Animation animation = renderer.getAnimation();
            if (animation != null) {
                animating |= animation.calculate(now);
            }
            renderer.draw(canvas);
        }
        // Any calculate call returning true schedules the next frame; frames stop once every
        // animation returns false.
        if (animating) {
            invalidate();
        }
    }
}
