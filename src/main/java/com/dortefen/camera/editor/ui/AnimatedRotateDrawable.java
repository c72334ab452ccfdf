/*
 * Draws a spinner made of an inner and an outer image rotating at separate speeds in opposite
 * directions. The drawable drives itself by scheduling itself as a Runnable through its host
 * callback; each run invalidates, causing a draw, and schedules the next frame at once. draw
 * advances both angles by the elapsed uptime times each speed. start, stop and setVisible add or
 * remove the pending frame, and the Callback methods pass the inner image's requests on to this
 * drawable's host. Size, padding, opacity and state come from the inner image.
 */
package com.dortefen.camera.editor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.dortefen.camera.R;

/**
 * A Drawable that renders two other drawables, an inner and an outer one,
 * rotating at different rates and in opposite directions.
 */
public class AnimatedRotateDrawable extends Drawable implements Animatable,
        Drawable.Callback, Runnable {

    private Drawable innerDrawable;
    private Drawable outerDrawable;

    // Rotation speeds in degrees per millisecond; negative rotates backwards
    private static float OUTER_SPEED = 0.30857143f;
    /**
     * Example: the outer image turns once in about 1167 ms (360 / 0.30857143) and the inner once
     * in 1750 ms (360 / 0.20571429).
     */
    private static float INNER_SPEED = -0.20571429f;

    private float innerAngle = 0;
    private float outerAngle = 0;
    /**
     * -1 means no frame has been drawn yet, so the first draw adds no rotation.
     */
    private long lastFrameTime = -1;
    private boolean running;

    public AnimatedRotateDrawable(Context context) {
        outerDrawable = context.getResources().getDrawable(
                R.drawable.spinner_76_outer_holo);
        innerDrawable = context.getResources().getDrawable(
                R.drawable.spinner_76_inner_holo);
        // let's register ourselves as the callback
        innerDrawable.setCallback(this);
    }

    public void setFramesCount(int framesCount) {
    }

    public void setFramesDuration(int framesDuration) {
    }

    @Override
    public void draw(Canvas canvas) {

        // The save is needed because both rotations change the canvas; restoreToCount at the end
        // undoes them for later drawing.
        int saveCount = canvas.save();

        long time = SystemClock.uptimeMillis();
        if (lastFrameTime == -1) {
            lastFrameTime = time;
        }

        // Example: 16 ms since the last frame adds about 4.94 degrees to the outer angle and about
        // -3.29 to the inner.
        outerAngle += (time - lastFrameTime) * OUTER_SPEED;
        innerAngle += (time - lastFrameTime) * INNER_SPEED;
        lastFrameTime = time;

        // A single subtraction brings the angle back into range as long as one frame's step is
        // below 360 degrees; the inner angle is wrapped the same way from below.
        if (outerAngle > 360) {
            outerAngle -= 360;
        }

        if (innerAngle < 0) {
            innerAngle += 360;
        }

        // Both images turn about the center of the inner bounds; the next rotate is relative to
        // the inner rotation, so the outer one ends at outerAngle overall.
        Rect bounds = innerDrawable.getBounds();
        canvas.rotate(innerAngle, bounds.centerX(), bounds.centerY());
        innerDrawable.draw(canvas);

        // Now rotate the outer drawable
        canvas.rotate(outerAngle - innerAngle, bounds.centerX(),
                bounds.centerY());
        outerDrawable.setBounds(bounds);
        outerDrawable.draw(canvas);

        canvas.restoreToCount(saveCount);
    }

    @Override
    // Animatable
    public void start() {
        // The check keeps repeated start calls from scheduling extra frames.
        if (!running) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    // Animatable
    public void stop() {
        running = false;

        // Removing the pending frame ends the run/schedule loop, since run itself does not check
        // running.
        unscheduleSelf(this);
    }

    @Override
    // Animatable
    public boolean isRunning() {
        return running;
    }

    private void scheduleNextFrame() {
        // Unschedule first so that at most one frame is pending
        unscheduleSelf(this);
        // Scheduling at the current uptime makes the frame run as soon as the host gets to it, so
        // the spinner redraws as often as the host allows.
        scheduleSelf(this, SystemClock.uptimeMillis());
    }

    @Override
    public void run() {
        invalidateSelf();
        scheduleNextFrame();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Also dispatch the call to the wrapped inner drawable
        innerDrawable.setVisible(visible, restart);

        // super.setVisible() returns false if the visibility did not change
        boolean changed = super.setVisible(visible, restart);
        // Becoming visible resumes frames only if visibility changed or a restart is asked; hiding
        // cancels the pending frame. The running flag is left as it is either way.
        if (visible) {
            if (changed || restart) {
                scheduleNextFrame();
            }
        } else {
            unscheduleSelf(this);
        }

        return changed;
    }

    /**
     * Returns the inner image only.
     */
    public Drawable getDrawable() {
        return innerDrawable;
    }

    @Override
    public void setAlpha(int alpha) {
        innerDrawable.setAlpha(alpha);
        outerDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        innerDrawable.setColorFilter(cf);
        outerDrawable.setColorFilter(cf);
    }

    /**
     * Opacity is taken from the inner image alone.
     */
    @Override
    public int getOpacity() {
        return innerDrawable.getOpacity();
    }

    //
    // CALLBACK
    // Forward the inner drawable's callbacks on behalf of this drawable.
    //

    @Override
    public void invalidateDrawable(Drawable who) {
        // Passes this drawable, not the inner one, so the host redraws the whole spinner.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        return innerDrawable.getPadding(padding);
    }

    @Override
    public boolean isStateful() {
        return innerDrawable.isStateful();
    }

    /**
     * Both images get the same bounds so they share one center.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        innerDrawable.setBounds(bounds.left, bounds.top, bounds.right,
                bounds.bottom);
        outerDrawable.setBounds(bounds.left, bounds.top, bounds.right,
                bounds.bottom);
    }

    /**
     * Intrinsic size is that of the inner image.
     */
    @Override
    public int getIntrinsicWidth() {
        return innerDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return innerDrawable.getIntrinsicHeight();
    }
}
