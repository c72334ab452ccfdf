/*
 * A ViewPager that can switch off finger swiping while its pages stay reachable from code. One
 * flag, set through setScanScroll, gates both touch callbacks, so a single call turns swiping on
 * or off as a whole.
 */
package com.zalratec.finding.home.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页的ViewPager，可关闭手势滑动（只通过底部Tab切换）
 */
public class MainTabViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until something turns this off.
     */
    private boolean scanScroll = true;

    public MainTabViewPager(Context context) {
        super(context);
    }

    public MainTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be called at any time. It affects only touches that arrive after the call.
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false the pager never intercepts, so its child views still receive
        // every touch.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here means the pager consumes no drag, so a swipe cannot change the
        // page. Switching pages from code is unaffected.
        return scanScroll && super.onTouchEvent(ev);
    }
}
