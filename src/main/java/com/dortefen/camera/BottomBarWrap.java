/*
 * Scrolls its content smoothly with a Scroller: startScroll sets the motion, and computeScroll,
 * called while drawing, moves to each step until it ends.
 */
package com.dortefen.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可平滑移动内容的容器 (长按时把进度圆环移到手指处)
 */
public class BottomBarWrap extends FrameLayout {
    private final Scroller mScroller;

    public BottomBarWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mScroller.startScroll(startX, startY, dx, dy, duration);
        // With zero duration the Scroller is stopped and the view jumps straight to the end
        // position.
        if (duration == 0) {
            mScroller.abortAnimation();
            scrollTo(startX + dx, startY + dy);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Asks for another frame while the Scroller is still running.
            postInvalidate();
        }
    }
}
