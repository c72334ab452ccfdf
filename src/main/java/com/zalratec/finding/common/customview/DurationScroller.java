/*
 * Stretches or shortens every scroll started through startScroll by multiplying its requested
 * duration by durationFactor. The factor defaults to 1, which leaves the duration unchanged.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可调整滑动时长的Scroller：每次滑动的时长乘以durationFactor
 */
public class DurationScroller extends Scroller {

    private double durationFactor = 1;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationFactor(double durationFactor) {
        this.durationFactor = durationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int. For example, 250 ms × 2 gives 500 ms, and 250 × 0.3
        // gives 75 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
