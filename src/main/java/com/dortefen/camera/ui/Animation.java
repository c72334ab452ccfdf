/*
 * Base class for time-based animations. start records the uptime start and applies progress 0.
 * Each calculate call maps elapsed time to 0..1 through the optional interpolator and passes it to
 * applyTransformation. Reaching 1 ends the animation through forceStop, which fires
 * onAnimationEnd. Subclasses only implement applyTransformation.
 */
package com.dortefen.camera.ui;

import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * 叠加层用的简单动画: 由 RenderOverlay 每帧调用 calculate 推进
 */
public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart(Animation animation);

        void onAnimationEnd(Animation animation);

        void onAnimationRepeat(Animation animation);
    }

    /**
     * -1 means not running; isActive and forceStop both rely on this value.
     */
    private long mStartTime = -1;
    private long mDuration;
    private Interpolator mInterpolator;
    private AnimationListener mListener;

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    public void start() {
        mStartTime = SystemClock.uptimeMillis();
        if (mListener != null) {
            mListener.onAnimationStart(this);
        }
        // Applying 0 right away puts the subclass in its start state before the first frame.
        applyTransformation(0);
    }

    public boolean isActive() {
        return mStartTime != -1;
    }

    /** 立即结束 (结束回调照常执行) */
    public void forceStop() {
        if (isActive()) {
            mStartTime = -1;
            if (mListener != null) {
                mListener.onAnimationEnd(this);
            }
        }
    }

    /** 推进到 now, 返回是否还在进行 */
    public boolean calculate(long now) {
        if (!isActive()) {
            return false;
        }
        // A duration of 300 with 150 ms elapsed gives t 0.5, and a zero or negative duration jumps
        // straight to 1. Elapsed time past the duration is capped at 1, so the final state is
        // exact.
        float t = mDuration <= 0 ? 1f : Math.min(1f, (now - mStartTime) / (float) mDuration);
        applyTransformation(mInterpolator == null ? t : mInterpolator.getInterpolation(t));
        // The final value is applied before the animation stops, so the end listener sees the
        // finished state.
        if (t >= 1f) {
            forceStop();
            return false;
        }
        return true;
    }

    protected abstract void applyTransformation(float interpolatedTime);
}
