/*
 * Shows a square thumbnail box: a background frame, then the current bitmap, animated as it
 * changes or as the device turns. setCurrBitmap records the previous and new bitmaps and the
 * transition start time. setDegree sets a rotation target. dispatchDraw advances both animations
 * from the clock and calls invalidate until they finish. During the 300 ms transition the new
 * image slides down over the old one; after it, the image is drawn turned against currentDegree
 * and briefly enlarged while turning.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.dortefen.camera.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageBoxView extends View {

    Bitmap defaultBitmap;
    // 预览背景图
    Bitmap backgroundBitmap;
    /**
     * Content size inside the padding, set in onMeasure; the width always equals the height.
     */
    int innerWidth,innerHeight;

    private int currentDegree = 0;
    private int startDegree = 0; // for animation
    private int targetDegree = 0; // for animation
    private boolean clockwise = false; // for animation

    private long animStartTime = 0;
    private long animEndTime = 0;

    private Paint paint;
    public ImageBoxView(Context context) {
        super(context);
        initBitmaps();
    }

    public ImageBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    private void initBitmaps() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // defaultBitmap is shown when setCurrBitmap gets null, and its size sets how far the image
        // grows while turning.
        defaultBitmap = decodeResource(getResources(),R.drawable.thumb_size);
        backgroundBitmap = decodeResource(getResources(),R.drawable.thumb_bg);
    }

    /**
     * Reads the raw resource stream, decodes it and closes the stream, ignoring a close failure;
     * the result is null if decoding fails.
     */
    private static Bitmap decodeResource(Resources resources, int id) {
        Bitmap bitmap = null;
        InputStream in = null;
        in = resources.openRawResource(id);
        bitmap = BitmapFactory.decodeStream(in);
        try {
            in.close();
        } catch (IOException e) {
            // do nothing
        }
        return bitmap;
    }

    /**
     * Same shorter-arc rule as the focus indicator, 270 degrees per second: turning from 0 to 270
     * gives diff 270, over 180, so -90, counter-clockwise for 333 ms.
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
            invalidate();
        }
    }

    private long transitionStartTime;

    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private float getProgress() {
        // 300 ms transition clamped to 0..1 before easing. A transitionStartTime of 0 gives a very
        // large elapsed time, so progress is 1 and no transition is drawn.
        float progress = (SystemClock.uptimeMillis() - transitionStartTime) / 300.0f;
        if (progress < 0) {
            return 0;
        } else if (progress > 1) {
            return 1;
        }
        return mInterpolator.getInterpolation(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Makes the view square from the given height: the inner width is copied from the inner
        // height, and both are forced exact with padding added back.
        int wFixed = getPaddingLeft() + getPaddingRight();
        int hFixed = getPaddingBottom() + getPaddingTop();
        innerHeight = MeasureSpec.getSize(heightMeasureSpec) - hFixed;
        innerWidth = innerHeight;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(wFixed + innerWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(hFixed + innerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    private Bitmap prevBitmap,currBitmap;
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        float progress = getProgress();
        int xInner = getPaddingLeft();
        int yInner = getPaddingTop();
        float degreeHigh = 0;
        // degreeHigh is the linear fraction of the turn done, 0 to 1; it stays 0 when no turn is
        // running, which turns off the enlargement below.
        if (currentDegree != targetDegree) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < animEndTime) {
                int deltaTime = (int) (time - animStartTime);
                degreeHigh = (float) (deltaTime)
                        / (float) (animEndTime - animStartTime);
                currentDegree = startDegree
                        + (clockwise ? deltaTime : -deltaTime) * 270 / 1000;
                currentDegree = currentDegree >= 0 ? currentDegree % 360
                        : currentDegree % 360 + 360;
                invalidate();
            } else {
                currentDegree = targetDegree;
            }
        }

        // 背景图片
        srcRect.left = 0;
        srcRect.right = backgroundBitmap.getWidth() ;
        srcRect.bottom = backgroundBitmap.getHeight();
        srcRect.top = 0;
        dstRect.left = xInner - 3;
        dstRect.right = innerWidth + xInner + 3;
        dstRect.top = yInner - 3;
        dstRect.bottom = innerHeight + yInner + 3;
        canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, paint);
        // While the transition runs, the previous image fills the box, and the bottom part of the
        // new image is drawn over its top part. Example: innerHeight 100, progress 0.3 takes
        // source rows from height-30 down to the bottom and draws them into the top 30 px.
        if(progress <1) {
            if(prevBitmap!= null) {
                srcRect.left = 0;
                srcRect.right = prevBitmap.getWidth();
                srcRect.bottom = prevBitmap.getHeight();
                srcRect.top = 0;
                dstRect.left = xInner;
                dstRect.right = innerWidth + xInner;
                dstRect.top = yInner;
                dstRect.bottom = innerHeight + yInner ;
                canvas.rotate(currentDegree);
                canvas.drawBitmap(prevBitmap, srcRect, dstRect, paint);
                canvas.rotate(-currentDegree);

            }
            if(currBitmap!= null) {
                float  mHight = innerHeight*progress;

                srcRect.left = 0;
                srcRect.right = currBitmap.getWidth();
                srcRect.bottom = currBitmap.getHeight();
                srcRect.top = srcRect.bottom -(int)mHight;
                dstRect.left = xInner;
                dstRect.right = innerWidth + xInner;
                dstRect.top = yInner;
                dstRect.bottom = (int)mHight + yInner ;
                canvas.rotate(currentDegree);
                canvas.drawBitmap(currBitmap, srcRect, dstRect, paint);
                canvas.rotate(-currentDegree);
            }
            // Keeps redrawing until progress reaches 1.
            invalidate();
        }else {
            if(currBitmap != null) {

                int mHight = defaultBitmap.getHeight();
                int mWidth = defaultBitmap.getWidth();
                srcRect.left = 0;
                srcRect.right = currBitmap.getWidth();
                srcRect.bottom = currBitmap.getHeight();
                srcRect.top = 0;
                // Grows the drawn rectangle on each side by up to a quarter of the default
                // bitmap's size, rising linearly to that at the middle of the turn and back to 0.
                // Example: degreeHigh 0.25 gives 0.25*w*0.25/0.5 = w/8 per side.
                dstRect.left = xInner - (int) ((degreeHigh > 0.5 ? (0.25 * mWidth * (1 - degreeHigh) / 0.5)
                        : (0.25 * mWidth * (degreeHigh) / 0.5)));
                dstRect.right = (int) ((degreeHigh > 0.5 ? (0.25 * mWidth * (1 - degreeHigh) / 0.5)
                        : (0.25 * mWidth * (degreeHigh) / 0.5))) + innerWidth + xInner;
                dstRect.top = yInner - (int) ((degreeHigh > 0.5 ? (0.25 * mHight * (1 - degreeHigh) / 0.5)
                        : (0.25 * mHight * (degreeHigh) / 0.5)));
                dstRect.bottom = (int) ((degreeHigh > 0.5 ? (0.25 * mHight * (1 - degreeHigh) / 0.5)
                        : (0.25 * mHight * (degreeHigh) / 0.5))) + innerHeight + yInner;
                // Clipped to the inner area so the enlarged, rotated image does not cover the
                // frame.
                Rect cliptmpRect = new Rect();
                cliptmpRect.left = xInner;
                cliptmpRect.right = innerWidth + xInner;
                cliptmpRect.bottom = innerHeight+yInner;
                cliptmpRect.top = yInner;
                canvas.clipRect(cliptmpRect);
                // Rotates about the centre of the destination rectangle, against the device
                // rotation so the image stays upright, then undoes it in reverse order.
                canvas.translate(dstRect.exactCenterX(), dstRect.exactCenterY());
                canvas.rotate(-currentDegree);
                canvas.translate(-dstRect.exactCenterX(), -dstRect.exactCenterY());
                canvas.drawBitmap(currBitmap, srcRect, dstRect, paint);
                canvas.translate(dstRect.exactCenterX(), dstRect.exactCenterY());
                canvas.rotate(currentDegree);
                canvas.translate(-dstRect.exactCenterX(), -dstRect.exactCenterY());
            }
        }
    }

    /**
     * Null shows the default bitmap at once and returns without touching prevBitmap or the
     * transition time. Otherwise the old current bitmap becomes the slide-out image, and
     * mTransHigh chooses between the animated transition and an immediate switch.
     */
    public void setCurrBitmap(Bitmap b ,boolean mTransHigh) {
        if(b == null) {
            currBitmap = defaultBitmap;
            postInvalidate();
            if(b ==null ) {
                return ;
            }
        }
        prevBitmap = currBitmap;
        currBitmap = b;
        if (mTransHigh) {
            transitionStartTime = SystemClock.uptimeMillis();
        } else {
            transitionStartTime = 0;
        }
        postInvalidate();
    }

    /**
     * Returns a new ARGB_8888 copy with 20 px rounded corners. A white rounded rectangle is drawn
     * first, and SRC_IN then keeps the bitmap's pixels only where that shape was drawn.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap,Resources res) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xffffffff;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 20;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
