/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on an OnGestureListener, and
 * create picks one of three nested detectors by platform level. SingleTouchDetector holds the drag
 * logic. It tracks the last reported position, reports drags only once movement passes the touch
 * slop, and on release reports a fling from VelocityTracker data. MultiPointerDetector only
 * decides which pointer counts as primary, then hands each event to that logic.
 * ScaleGestureDetectorWrapper feeds every event to a platform ScaleGestureDetector first, so scale
 * and drag callbacks can both fire for one event. The listener field is set by create after
 * construction, so detectors must come from create.
 */
package com.zalratec.finding.message.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class ScaleFlingDetector {

    /**
     * Callback target. dx and dy are deltas since the last reported drag point. Fling velocities
     * are in pixels per second with their sign inverted. onScale2 gets the per-event scale factor
     * and the pinch focus point.
     */
    public interface OnGestureListener {
        public void onDrag(float dx, float dy);

        public void onFling(float startX, float startY, float velocityX, float velocityY);

        public void onScale2(float scaleFactor, float focusX, float focusY);
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isScaling();

    OnGestureListener listener;

    /**
     * ECLAIR adds the indexed pointer getters and FROYO adds ScaleGestureDetector, so the most
     * capable class for the running level is picked. Every branch assigns, so detector is never
     * null when the listener is set.
     */
    public static ScaleFlingDetector create(Context context, OnGestureListener listener) {
        ScaleFlingDetector detector = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            detector = new SingleTouchDetector(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            detector = new MultiPointerDetector(context);
        } else {
            detector = new ScaleGestureDetectorWrapper(context);
        }

        detector.listener = listener;
        return detector;
    }

    private static class SingleTouchDetector extends ScaleFlingDetector {

        /**
         * Both thresholds come from the device's ViewConfiguration scaled for density, so they are
         * in pixels like the event coordinates.
         */
        final float minFlingVelocity;
        final float touchSlop;
        private VelocityTracker velocityTracker;

        /**
         * The last reported drag point, or the DOWN point before dragging starts. Because it is
         * not moved until dragging begins, small moves keep adding up from the DOWN point until
         * their total distance crosses the slop.
         */
        float lastX;
        float lastY;

        private boolean isDragging;

        public SingleTouchDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Overridable hooks that let the multi-pointer subclass substitute the active pointer's
         * coordinates while reusing this drag logic unchanged.
         */
        float getPrimaryX(MotionEvent ev) {
            return ev.getX();
        }

        float getPrimaryY(MotionEvent ev) {
            return ev.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A fresh tracker is obtained per gesture and released on UP or CANCEL. The
                    // null checks below cover events that arrive while no tracker is held, such as
                    // a MOVE after a CANCEL.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastX = getPrimaryX(ev);
                    lastY = getPrimaryY(ev);
                    isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = getPrimaryX(ev);
                    final float y = getPrimaryY(ev);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    // Once set, isDragging stays true until the next DOWN. Example with a slop of
                    // 8: a move of dx 3, dy 4 from the DOWN point has length 5 and reports
                    // nothing. A later move reaching dx 6, dy 8 has length 10, so it starts the
                    // drag and reports that whole delta.
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        // Moving the anchor only while dragging means each onDrag reports the
                        // movement since the previous onDrag. Samples reach the tracker only while
                        // dragging, so sub-slop jitter never feeds the fling velocity.
                        lastX = x;
                        lastY = y;

                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }

                // Cancel drops the tracker without a fling. isDragging is left as it is until the
                // next DOWN resets it.
                case MotionEvent.ACTION_CANCEL: {
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastX = getPrimaryX(ev);
                            lastY = getPrimaryY(ev);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(ev);
                            // computeCurrentVelocity(1000) gives pixels per second. A fling fires
                            // if either axis alone reaches the minimum: with a minimum of 50, vX
                            // -1200 and vY 30 pass on X. The negated velocities are what reach
                            // onFling.
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                            // If the velocity reaches minVelocity, perform a fling
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            // Every event is reported as consumed, so the view keeps receiving the rest of the
            // gesture.
            return true;
        }

        @Override
        public boolean isScaling() {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiPointerDetector extends SingleTouchDetector {

        /**
         * An id of -1 means no pointer is tracked. The index is recomputed from the id on every
         * event because indices shift as other pointers go down or up.
         */
        private int activePointerId = -1;
        private int activePointerIndex = 0;

        public MultiPointerDetector(Context context) {
            super(context);
        }

        /**
         * Any exception from the indexed getter, for instance with an index that is not valid in
         * this event, falls back to the first pointer's coordinates.
         */
        @Override
        float getPrimaryX(MotionEvent ev) {
            try {
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        float getPrimaryY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The masked and shifted action bits give the index of the pointer leaving. If
                    // it was the tracked one, tracking moves to index 1 when index 0 left,
                    // otherwise to index 0. lastX and lastY jump to that pointer so the next MOVE
                    // does not report the gap between the fingers as a drag.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // With no tracked pointer, the index for id 0 is used. If the id is absent from this
            // event, the lookup's result makes the indexed getters fail, and the getters' catch
            // falls back to the first pointer.
            activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

            return super.onTouchEvent(ev);
        }

    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleGestureDetectorWrapper extends MultiPointerDetector {

        private final ScaleGestureDetector scaleDetector;
        /**
         * onScaleBegin returns true, so every recognised pinch is accepted. onScale returns true,
         * so the platform detector treats each event as handled and every onScale2 factor is
         * relative to the previous callback rather than to the pinch start.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        public ScaleGestureDetectorWrapper(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees every event before the pointer logic, and its return value
            // is ignored. A pinch therefore also produces drag callbacks, and callers can use
            // isScaling to tell the two apart.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }
}
