/*
 * Draws the camera focus indicator: four corner bitmaps around a focus point, picked from an idle,
 * focusing, success or locked state and turned to the device orientation. Callers move through the
 * FocusIndicator methods: showStart runs a 240 ms scale animation and enters FOCUSING, then
 * showSuccess or showFail ends it and posts a Disappear that returns to IDLE after 2000 ms. onDraw
 * reads the state, the animated focusRect and the rotation fields on each frame, and update()
 * requests the next frame. Drawing is skipped whenever blockFocus is set or any id in mUiBlockers
 * is blocking. LOCK_FOCUS survives cancel and Disappear, and only showStart leaves it.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;

import com.dortefen.camera.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FocusRenderer extends OverlayRenderer implements FocusIndicator {
    /**
     * Public ids, presumably passed as the id argument of setOutsideBlockFocus to name the UI
     * element that is blocking the indicator.
     */
    public static final int CAMERA_SWITCH = 0;
    public static final int CAMERA_CAPTURE = 1;
    public static final int CAMERA_SETTING = 2;
    public static final int CAMERA_PROGRESS_BAR = 3;
    public static final int CAMERA_CAPTURE_LONGPRESS = 4;
    public static final int CAMERA_CAPTURE_DELAY = 5;
    public static final int CAMERA_CAPTURE_PREVIEW = 6;

    /**
     * Values of focusState; onDraw picks which bitmaps, if any, to draw from these.
     */
    private static final int IDLE = 0;
    private static final int FOCUSING = 1;
    private static final int FINISHTOFOCUS = 2;
    private static final int LOCK_FOCUS = 3;
    private static final int SHOW_SUCCESS = 4;

    /**
     * Set by showSuccess and cleared by showFail, cancel and Disappear; in FINISHTOFOCUS it
     * decides between drawing the success corners and drawing nothing.
     */
    private boolean showSuccessFrame = false;
    /**
     * Starts true, so nothing is drawn until setBlockFocus(false) is called.
     */
    private boolean blockFocus = true;

    /**
     * Corners drawn while FOCUSING.
     */
    private Bitmap focusTopLeft;
    private Bitmap focusTopRight;
    private Bitmap focusBottomLeft;
    private Bitmap focusBottomRight;

    /**
     * Corners drawn for a successful focus in FINISHTOFOCUS and in SHOW_SUCCESS.
     */
    private Bitmap focusSucceedTopLeft;
    private Bitmap focusSucceedTopRight;
    private Bitmap focusSucceedBottomLeft;
    private Bitmap focusSucceedBottomRight;

    /**
     * Corners drawn in IDLE when mAutoFocusSupported is true.
     */
    private Bitmap focusAutoTopLeft;
    private Bitmap focusAutoTopRight;
    private Bitmap focusAutoBottomLeft;
    private Bitmap focusAutoBottomRight;

    /**
     * The four size pairs are the keyframes of the scale animation: start, grow to large, shrink
     * to small, settle on end.
     */
    private int startWidth;
    private int startHeight;

    private int largeWidth;
    private int largeHeight;

    private int smallWidth;
    private int smallHeight;

    private int endWidth;
    private int endHeight;

    /**
     * Posts disappearAction 2000 ms after the scale animation ends, unless cancelFocusAnimation
     * set ignoreAnimationEnd while stopping it.
     */
    private Animation.AnimationListener animationEndAction =new EndAction();
    private Runnable disappearAction = new Disappear();

    private int focusX;
    private int focusY;
    private int viewLeft;
    private int viewTop;
    private int centerX;
    private int centerY;

    private ScaleAnimation scaleAnimation;

    /**
     * volatile because it is written from callback methods and the posted Disappear runnable as
     * well as being read in onDraw.
     */
    private volatile int focusState;

    /**
     * Raised only while cancelFocusAnimation calls forceStop, so a forced stop does not schedule a
     * hide.
     */
    private volatile boolean ignoreAnimationEnd;


    /**
     * Time window of the orientation animation set by setDegree; onDraw interpolates currentDegree
     * inside it.
     */
    private long animStartTime = 0;
    private long animEndTime = 0;

    /**
     * Rectangle the corners are drawn around, replaced by the animation on every step and by
     * onDraw in some states.
     */
    private Rect focusRect = new Rect();

    /**
     * Bitmaps and sizes are decoded once here and kept for the renderer's lifetime.
     */
    public FocusRenderer(Context context) {
        loadResources(context);
    }

    private void loadResources(Context context) {
        Resources resources = context.getResources();

        startWidth = (int) resources.getDimension(R.dimen.focus_view_start_width);
        startHeight = (int) resources.getDimension(R.dimen.focus_view_start_height);

        largeWidth = (int) resources.getDimension(R.dimen.focus_view_large_width);
        largeHeight = (int) resources.getDimension(R.dimen.focus_view_large_height);

        smallWidth = (int) resources.getDimension(R.dimen.focus_view_small_width);
        smallHeight = (int) resources.getDimension(R.dimen.focus_view_small_height);

        endWidth = (int) resources.getDimension(R.dimen.focus_view_end_width);
        endHeight = (int) resources.getDimension(R.dimen.focus_view_end_height);

        focusTopLeft = BitmapFactory.decodeResource(resources, R.drawable.focus_tl);
        focusTopRight = BitmapFactory.decodeResource(resources, R.drawable.focus_tr);
        focusBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.focus_bl);
        focusBottomRight = BitmapFactory.decodeResource(resources, R.drawable.focus_br);

        focusSucceedTopLeft = BitmapFactory.decodeResource(resources, R.drawable.focus_succeed_tl);
        focusSucceedTopRight = BitmapFactory.decodeResource(resources, R.drawable.focus_succeed_tr);
        focusSucceedBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.focus_succeed_bl);
        focusSucceedBottomRight = BitmapFactory.decodeResource(resources, R.drawable.focus_succeed_br);

        focusAutoTopLeft = BitmapFactory.decodeResource(resources, R.drawable.focus_auto_tl);
        focusAutoTopRight = BitmapFactory.decodeResource(resources, R.drawable.focus_auto_tr);
        focusAutoBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.focus_auto_bl);
        focusAutoBottomRight = BitmapFactory.decodeResource(resources, R.drawable.focus_auto_br);

        scaleAnimation = new ScaleAnimation();
    }

    /**
     * Records the view origin and resets the focus point to the centre, so any earlier setFocus
     * position is lost on relayout.
     */
    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        // The centre is relative to the view (half its width and height), while focusX and focusY
        // are compared against it and viewLeft and viewTop are used to move the rotation pivot.
        centerX = (right - left) / 2;
        centerY = (bottom - top) / 2;
        viewLeft = left;
        viewTop = top;

        focusX = centerX;
        focusY = centerY;
    }

    /**
     * Blocking flags keyed by caller id; the indicator is hidden while any value is true, and a
     * false entry stays in the map without blocking.
     */
    public Map<Integer, Boolean> mUiBlockers = new HashMap<Integer, Boolean>();

    /**
     * Acts only on a real change: blocking cancels any focus animation and hides the indicator,
     * and unblocking requests a redraw.
     */
    public synchronized void setBlockFocus(boolean blockFocus) {
        if (blockFocus != this.blockFocus) {
            if (blockFocus) {
                this.blockFocus = blockFocus;
                clear();
            } else {
                this.blockFocus = blockFocus;
                update();
            }
        }
    }

    /**
     * Unlike setBlockFocus this runs on every call, so blocking again cancels the animation again
     * even if the id was already blocked.
     */
    public synchronized void setOutsideBlockFocus(int id, boolean block) {
        this.mUiBlockers.put(id, block);
        if (block) {
            clear();
        } else {
            update();
        }
    }

    /**
     * Only moves the point and does not redraw; the new position shows on the next frame.
     */
    public void setFocus(int cx, int cy) {
        focusX = cx;
        focusY = cy;
    }

    /**
     * Stops a pending hide and the running scale animation before moving, so a stale animation
     * frame cannot overwrite focusRect at the old position.
     */
    public void alignFocus(int cx,int cy)
    {
        handler.removeCallbacks(disappearAction);
        scaleAnimation.forceStop();
        focusX = cx;
        focusY = cy;
        showSuccessFrame =false;
    }


    @Override
    public int getHeight() {
        return startWidth;
    }

    @Override
    public int getWidth() {
        return startHeight;
    }

    /**
     * Normalises to 0..359 and starts a turn along the shorter arc at 270 degrees per second.
     * Example: current 350, target 10 gives diff -340, then +360 = 20, clockwise, lasting
     * 1000*20/270 = 74 ms; current 10, target 350 gives 340, over 180, so -20, counter-clockwise.
     */
    public void setDegree(int degree) {
        degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
        if (degree != targetDegree) {
            targetDegree = degree;
            startDegree = currentDegree;
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
            int diff = targetDegree - currentDegree;
            if (diff < 0)
                diff += 360;
            if (diff > 180)
                diff -= 360;
            clockwise = diff >= 0;
            animEndTime = animStartTime + 1000 * Math.abs(diff) / 270;
            update();
        }
    }

    /**
     * Each animation step rebuilds focusRect from the eased time through computeFocusRect.
     */
    private class ScaleAnimation extends Animation {
        public ScaleAnimation() {
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime) {
            focusRect = computeFocusRect(interpolatedTime);
        }
    }

    /**
     * Restarts from zero; with handlerEndAction false no listener is set, so the end of the
     * animation schedules no hide, which showStart relies on to keep the focusing corners until a
     * result arrives.
     */
    private void startAnimation(int duration, boolean handlerEndAction) {
        scaleAnimation.forceStop();
        scaleAnimation.setDuration(duration);
        scaleAnimation.setAnimationListener(handlerEndAction ? animationEndAction : null);
        scaleAnimation.start();

        update();
    }

    @Override
    public Animation getAnimation() {
        return scaleAnimation != null && scaleAnimation.isActive() ? scaleAnimation
                : null;
    }

    private int currentDegree = 0;
    private int startDegree = 0; // for animation
    private int targetDegree = 0; // for animation
    private boolean clockwise = false; // for animation

    /**
     * Maps animation progress to a rectangle around the focus point. Phase 1 holds the end size,
     * phase 2 grows start to large, phase 3 shrinks large to small, and phase 4 grows small to
     * end. The phase fractions are 10/240, 40/240 and 180/240. Example: progress 0.1 is in phase
     * 2, (0.1-0.0417)/0.125 = 0.47 of the way from start to large size. Progress at or outside
     * 0..1 gives the end size.
     */
    private Rect computeFocusRect(float progress) {
        Rect rec;
        int halfWidth = endWidth / 2;
        int halfHeight = endHeight / 2;
        if (progress<=0 || progress>=1) {
            halfWidth =endWidth/2;
            halfHeight =endHeight/2;
            rec = new Rect(focusX - halfWidth, focusY - halfHeight, focusX
                    + halfWidth, focusY + halfHeight);
            return rec;

        } else {
            if (progress >= 0 && progress <= phase1Fraction) {
                halfWidth =endWidth/2;
                halfHeight =endHeight/2;
                rec = new Rect(focusX - halfWidth, focusY - halfHeight, focusX
                        + halfWidth, focusY + halfHeight);
                return rec;
            } else if (progress > phase1Fraction && progress < phase2Fraction) {
                // Linear interpolation inside the phase, then halved, since the rectangle extends
                // that far on each side of focusX and focusY.
                halfWidth = (int) (startWidth + (largeWidth - startWidth) * (progress - phase1Fraction) / (phase2Fraction - phase1Fraction)) /2;
                halfHeight = (int) (startHeight + (largeHeight - startHeight) * (progress - phase1Fraction) / (phase2Fraction - phase1Fraction)) /2;
            } else if (progress > phase2Fraction && progress < phase3Fraction) {
                halfWidth = (int) (largeWidth - (largeWidth - smallWidth) * (progress - phase2Fraction) / (phase3Fraction - phase2Fraction)) /2;
                halfHeight = (int) (largeHeight - (largeHeight - smallHeight) * (progress - phase2Fraction) / (phase3Fraction - phase2Fraction)) /2;
            } else if (progress > phase3Fraction && progress < 1) {
                halfWidth = (int) (smallWidth + (endWidth - smallWidth) * (progress - phase3Fraction) / (1 - phase3Fraction)) /2;
                halfHeight = (int) (smallHeight + (endHeight - smallHeight) * (progress - phase3Fraction) / (1 - phase3Fraction)) /2;
            }
            rec = new Rect(focusX - halfWidth, focusY - halfHeight, focusX
                    + halfWidth, focusY + halfHeight);
            return rec;
        }
    }

    /**
     * Each bitmap is drawn at its own pixel size with its outer corner on the matching rectangle
     * corner, so the brackets keep their size while the rectangle scales.
     */
    private void drawCorners(Canvas canvas,Rect rec, Bitmap focusTopLeft,
            Bitmap focusTopRight, Bitmap focusBottomLeft,
            Bitmap focusBottomRight) {
        canvas.drawBitmap(focusTopLeft, null, new Rect(rec.left, rec.top, rec.left + focusTopLeft.getWidth(),rec.top +focusTopLeft.getHeight()), null);
        canvas.drawBitmap(focusTopRight, null,new Rect(rec.right-focusTopRight.getWidth(), rec.top, rec.right , rec.top +focusTopRight.getHeight()), null);
        canvas.drawBitmap(focusBottomLeft, null,new Rect(rec.left, rec.bottom-focusBottomLeft.getHeight() , rec.left +focusBottomLeft.getWidth() , rec.bottom), null);
        canvas.drawBitmap(focusBottomRight, null,new Rect(rec.right-focusBottomRight.getWidth() , rec.bottom-focusBottomRight.getHeight()  , rec.right , rec.bottom),null);

    }

    /**
     * When false, nothing is drawn in IDLE.
     */
    public boolean mAutoFocusSupported = true ;
    public void setFocusedView(boolean b){
        mAutoFocusSupported = b;
    }

    /**
     * Recentres only when showing; either way it only requests a redraw.
     */
    public void setShowFocusArea(boolean showingFocusArea) {
        if (showingFocusArea) {
            focusX = centerX;
            focusY = centerY;
        }
        update();
    }

    /**
     * Enters SHOW_SUCCESS only from IDLE, so it never interrupts a focus cycle in progress.
     */
    public void setShowSucessArea(){
        if(focusState == IDLE){
            focusState = SHOW_SUCCESS;
        }
        update();
    }
    /**
     * Locks and recentres only from IDLE. In LOCK_FOCUS onDraw draws nothing, and cancel and
     * Disappear keep the lock until showStart replaces it.
     */
    public void disableShowFocusArea() {
        if(focusState==IDLE) {
            focusX = centerX;
            focusY = centerY;
            focusState = LOCK_FOCUS;
        }

    }

    @Override
    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Clears the whole canvas with CLEAR so corners from the last frame do not remain, even
        // when drawing is blocked.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint); // first clear the canvas
        if (blockFocus || hasUiBlocker())
            return;

        // Steps the orientation animation and calls update until animEndTime, then snaps to the
        // target.
        if (currentDegree != targetDegree) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < animEndTime) {
                int deltaTime = (int) (time - animStartTime);
                currentDegree = startDegree
                        + (clockwise ? deltaTime : -deltaTime) * 270 / 1000;
                currentDegree = currentDegree >= 0 ? currentDegree % 360 : currentDegree % 360 + 360;
                update();
            } else {
                currentDegree = targetDegree;
            }
        }
        // Rotates about the centre of focusRect, shifted by the view origin, so the corners spin
        // in place.
        int centerX = 0 , centerY = 0;
        if(focusRect!=null) {
            centerX = (int) focusRect.exactCenterX();
            centerY = (int) focusRect.exactCenterY();
        }
        canvas.translate(centerX-viewLeft,centerY-viewTop);
        canvas.rotate(-currentDegree);
        canvas.translate(viewLeft-centerX,viewTop-centerY);

        // In FINISHTOFOCUS the rectangle is fixed at the end size, because the animation was
        // stopped part way.
        if (focusState == FINISHTOFOCUS) {
            focusRect =computeFocusRect(1);
            if (showSuccessFrame) {
                drawCorners(canvas, focusRect, focusSucceedTopLeft, focusSucceedTopRight, focusSucceedBottomLeft, focusSucceedBottomRight);
            }
        }else if(focusState == FOCUSING) {
            drawCorners(canvas, focusRect, focusTopLeft, focusTopRight, focusBottomLeft, focusBottomRight);
        } else if(focusState == LOCK_FOCUS){
        } else if(focusState == SHOW_SUCCESS){
            Rect rec =computeFocusRect(1);
            drawCorners(canvas, rec, focusSucceedTopLeft, focusSucceedTopRight, focusSucceedBottomLeft, focusSucceedBottomRight);
        }else if(mAutoFocusSupported){
            focusRect = new Rect(focusX - (endWidth / 2), focusY - (endHeight / 2), focusX
                    + (endWidth / 2), focusY + (endHeight / 2));
            drawCorners(canvas, focusRect, focusAutoTopLeft, focusAutoTopRight, focusAutoBottomLeft, focusAutoBottomRight);
        }
        // Undoes the rotation in reverse so the canvas is left as it was received.
        canvas.translate(centerX-viewLeft,centerY-viewTop);
        canvas.rotate(currentDegree);
        canvas.translate(viewLeft-centerX,viewTop-centerY);
    }

    /**
     * Stops the animation with end-listener handling suppressed and drops any pending hide, then
     * resets to IDLE unless focus is locked.
     */
    private void cancelFocusAnimation() {
        ignoreAnimationEnd = true;
        handler.removeCallbacks(disappearAction);
        if (scaleAnimation !=null) {
            scaleAnimation.forceStop();
        }
        ignoreAnimationEnd =false;
        showSuccessFrame = false;
        if (focusState != LOCK_FOCUS) {
            focusState =IDLE;
        }
    }

    @Override
    public void showStart() {
        cancelFocusAnimation();
        // The state is set after startAnimation, whose cancel step would otherwise reset it; the
        // first animated frame uses FOCUSING.
        startAnimation(totalDuration, false);
        focusState =FOCUSING;
    }

    @Override
    public void showSuccess(boolean playSound) {
        // Ignored unless a focus cycle is running, so late or repeated results do nothing. The
        // result frame stays for 2000 ms before Disappear.
        if (focusState ==FOCUSING) {
            focusState = FINISHTOFOCUS;
            if (scaleAnimation !=null) {
                scaleAnimation.forceStop();
            }
            update();
            handler.postDelayed(disappearAction, 2000);
            showSuccessFrame= true;
        }
    }

    @Override
    public void showFail(boolean playSound) {
        // Same as showSuccess except that showSuccessFrame is false, so FINISHTOFOCUS draws no
        // corners until Disappear.
        if (focusState ==FOCUSING) {
            focusState = FINISHTOFOCUS;
            if (scaleAnimation !=null) {
                scaleAnimation.forceStop();
            }
            update();
            handler.postDelayed(disappearAction, 2000);
            showSuccessFrame =false;
        }
    }

    @Override
    public void clear() {
        cancelFocusAnimation();
        handler.post(disappearAction);
    }


    private class EndAction implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Reached only when the animation was started with handlerEndAction true.
            if (!ignoreAnimationEnd) {
                handler.postDelayed(disappearAction, 2000);
            }
        }
    }

    private class Disappear implements Runnable {
        @Override
        public void run() {
            // Keeps a lock across hides; every other state falls back to IDLE.
            if (focusState != LOCK_FOCUS) {
                focusState = IDLE;
            }
            showSuccessFrame = false;
            update();
        }
    }

    /**
     * Phase lengths in milliseconds; their 240 ms total is the showStart animation length.
     */
    private static final int phase1Duration = 10;
    private static final int phase2Duration = 30;
    private static final int phase3Duration = 140;
    private static final int phase4Duration = 60;
    private static final int totalDuration = phase1Duration + phase2Duration
            + phase3Duration + phase4Duration;

    private static final float phase1Fraction = (float) (phase1Duration)
            / totalDuration;
    private static final float phase2Fraction = (float) (phase1Duration + phase2Duration)
            / totalDuration;
    private static final float phase3Fraction = (float) (phase1Duration
            + phase2Duration + phase3Duration)
            / totalDuration;

    public boolean isShowFocusingUI() {
        return focusState == FOCUSING;
    }

    /**
     * True as soon as any id maps to true; an empty map never blocks.
     */
    private boolean hasUiBlocker() {
        Iterator<Integer> iterator = mUiBlockers.keySet().iterator();
        boolean isblock = false;
        while (iterator.hasNext()) {

            Boolean blocked = mUiBlockers.get(iterator.next());
            if (blocked != null && blocked.booleanValue()) {
                isblock = true;
                break;
            }
        }
        return isblock;
    }

    /**
     * True only when the internal flag and an outside blocker are both set, whereas onDraw hides
     * the indicator when either one is.
     */
    public boolean getBlockFocus() {
        if (blockFocus && hasUiBlocker()) {
            return true;
        }
        return false;
    }
}
