package com.zalratec.finding.common.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager which can scroll automatically
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Created in init() with no Looper argument, so it binds to the thread that builds the view,
     * and every scroll tick runs there.
     */
    private Handler handler;
    //Auto scroll time in milliseconds,default is 1500ms
    private long interval = 1500;
    //Scroll to the left or right 0 for left,1 for right;only valid while auto scrolling
    private int direction = 1;
    //whether automatic cycle when auto scroll reaching the last or first item,default is true
    private boolean cycle = true;
    //whether stop auto scroll when touching, default is true
    private boolean stopScrollWhenTouch = true;
    /**
     * scrolling to the border of ViewPager when sliding,0 for none;1 for jumping to the other end (cycle mode);2 for letting parent views intercept touch events.
     */
    private int slideBorderMode = 0;
    /**
     * whether animating when slide at the border
     */
    private boolean borderAnimation = true;

    //Scrolling status,whether auto scrolling is running
    private boolean autoScrolling = false;
    /**
     * Set when a touch pauses auto scroll, so that ACTION_UP only resumes scrolling when auto
     * scrolling was running at ACTION_DOWN.
     */
    private boolean pausedByTouch = false;

    /* the following fields are for handling touch events at the border of ViewPager when sliding */
    private float lastX = 0;
    private float downX = 0;
    private DurationScroller scroller = null;

    /**
     * scrolling logic
     */
    private class ScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 is the only scroll tick. Each tick schedules the next one, so the loop
                // runs until stopAutoScroll() removes pending 0 messages.
                case 0:

                    scrollToNext();
                    scheduleNextScroll(interval);
                    break;
                default:
                    break;
            }
        }
    }

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new ScrollHandler();
        injectScroller();
    }

    /**
     * Start auto scrolling
     */
    public void startAutoScroll() {
        autoScrolling = true;
        scheduleNextScroll(interval);
    }

    /**
     * Stop auto scrolling
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        // remove scheduled but not execute task
        handler.removeMessages(0);
    }

    /**
     * set the factor by which the duration of sliding animation will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        // Needs injectScroller() to have succeeded; if reflection failed, scroller is still null
        // here.
        scroller.setDurationFactor(scrollFactor);
    }

    /**
     * set up the scrolling logic handler method and delay time;
     */
    private void scheduleNextScroll(long delayTimeInMills) {
        // Removing first keeps at most one tick pending, so repeated startAutoScroll() calls do
        // not stack ticks and speed up paging.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    /**
     * set and inject the custom scroller
     */
    private void injectScroller() {
        try {
            Class<?> viewpager = ViewPager.class;
            // Looks up ViewPager's declared fields "mScroller" and "sInterpolator" by those exact
            // names. Any exception is only printed, which leaves ViewPager's own scroller in place
            // and this class's scroller null.
            Field scrollerField = viewpager.getDeclaredField("mScroller");

            scrollerField.setAccessible(true);
            Field interpolatorField = viewpager.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // "sInterpolator" is read with get(null), so it must be a static field; its value is passed to
            // DurationScroller as the Interpolator.
            scroller = new DurationScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scroll to the next page
     */
    public void scrollToNext() {

        PagerAdapter adapter = getAdapter();
        int itemIndex = getCurrentItem();
        if (adapter == null)
            return;

        int count = adapter.getCount();
        if (count <= 1)
            return;
        // Direction 0 moves back; any other value moves forward, which matches getDirection().
        if (direction == 0)
            itemIndex--;
        else
            itemIndex++;

        // With count 5: going forward from 4 gives 5 == count and wraps to 0, and going back from
        // 0 gives -1 and wraps to 4. Both wraps happen only when cycle is true; otherwise the page
        // stays put.
        if (itemIndex < 0) {
            if (cycle)
                setCurrentItem(count - 1, borderAnimation);
        } else if (itemIndex == count) {
            if (cycle)
                setCurrentItem(0, borderAnimation);
        } else {
            // Moves between inner pages always animate; only wraps follow borderAnimation.
            setCurrentItem(itemIndex, true);
        }
    }

    /**
     * pause auto scrolling when user touching.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            if ((ev.getAction() == MotionEvent.ACTION_DOWN)
                    && autoScrolling) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    && pausedByTouch) {
                startAutoScroll();
            }
        }

        /* unable to scroll to the border of ViewPager and enable to slide to the ViewPager which were inside another ViewPager with the same orientation */
        if (slideBorderMode == 2
                || slideBorderMode == 1) {
            lastX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = lastX;
            }
            // downX equals lastX on ACTION_DOWN, so a touch that starts on the first or last page
            // already passes the border test below.
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();
            /*
             * current index is first one and slide to right or current index
			 * is last one and slide to left.if slide border mode is to
			 * parent,then requestDisallowInterceptTouchEvent false.else scroll
			 * to last or first item according the the current index.
			 */
            if ((currentItem == 0 && downX <= lastX)
                    || (currentItem == pageCount - 1 && downX >= lastX)) {
                if (slideBorderMode == 2) {
                    // At a border, mode 2 lets the parent intercept, so an outer pager with the
                    // same orientation can take over the swipe.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Mode 1 jumps to the mirror page once the finger has moved off the down
                    // point: with 5 pages, page 0 goes to 4 and page 4 goes to 0.
                    if (pageCount > 1 && ev.getAction() == MotionEvent.ACTION_MOVE
                            && downX != lastX)
                        setCurrentItem(pageCount - currentItem - 1,
                                borderAnimation);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(ev);
            }
        }
        // Away from the borders, the parent is kept from stealing the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    /**
     * get auto scroll time in milliseconds,default is 1500
     *
     * @return the interval
     */
    public long getInterval() {
        return interval;
    }

    /**
     * set auto scroll time in milliseconds,default is 1500
     *
     * @param interval the interval to set
     */
    public void setInterval(long interval) {
        // Takes effect at the next scheduling; a tick that is already pending keeps its old delay.
        this.interval = interval;
    }

    /**
     * get auto scroll direction
     *
     * @return 0 for left direction,1 for right
     * direction,default is 1
     */
    public int getDirection() {
        return (direction == 0) ? 0 : 1;
    }

    /**
     * set auto scroll direction
     *
     * @param direction 0 for left direction,1 for right
     *                  direction,default is 1
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * set whether automatic cycle when auto scroll reaching the last or first
     * item,default is true
     *
     * @param isCycle the isCycle to set
     */
    public void setCycle(boolean isCycle) {
        this.cycle = isCycle;
    }

    /**
     * set whether stop auto scroll when touching, default is true
     *
     * @param stopScrollWhenTouch
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * get slide border mode
     *
     * @return 0 for none,
     * 1 for cycle,
     * 2 for slide to parent
     */
    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    /**
     * set slide border mode
     *
     * @param slideBorderMode 0 for none,
     *                        1 for cycle,
     *                        2 for slide to parent
     */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /**
     * set whether animating when slide at the border
     *
     * @param isBorderAnimation
     */
    public void setBorderAnimation(boolean isBorderAnimation) {
        this.borderAnimation = isBorderAnimation;
    }

}
