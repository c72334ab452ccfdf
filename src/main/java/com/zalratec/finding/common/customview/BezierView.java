/*
 * Draws a red stretchy shape between a fixed anchor at (100,100) and the finger, and bursts it
 * once the pull is long enough. onTouchEvent sets dragging only when ACTION_DOWN lands inside the
 * text badge, moves the end and control points on every event and invalidates. onDraw then calls
 * updatePath, which derives the radius from the pull distance and outlines two curved sides
 * joining the two circles; when the radius falls below 5 it sets burst, notifies the listener,
 * plays the tip animation and hides the badge. This class only ever sets burst to true, so once
 * burst, touches go to FrameLayout's handling. centerChildViews keeps both child views on the
 * anchor.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;

public class BezierView extends FrameLayout {

    private Path path;
    private Paint paint;
    /**
     * End point of the pull; overwritten by every touch event before it is drawn.
     */
    float endX = 500;
    float endY = 500;
    float controlX = 200;
    float controlY = 300;
    /**
     * Anchor point; centerChildViews hard-codes the same 100,100, so changing these alone would
     * move the drawn circle away from the badge.
     */
    float startX = 100;
    float startY = 100;
    /**
     * Recomputed by updatePath on every drawn drag frame; the initial 20 matches the radius at
     * zero distance.
     */
    float radius = 20;
    /**
     * Once true, onDraw stops calling updatePath, so the burst effect and listener call happen
     * only once.
     */
    boolean burst;
    boolean dragging;
    ImageView tipAnimView;
    TextView tipTextView;
    private BurstListener listener;

    /**
     * The listener is called from updatePath at the moment the shape bursts.
     */
    public void setListenner(BurstListener listenner) {
        this.listener = listenner;
    }

    public interface BurstListener {
        public void onBurst();
    }

    public BezierView(Context context) {
        super(context);
        initView();
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Log.e("BezierView", "init");
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tipAnimView = new ImageView(getContext());
        tipAnimView.setLayoutParams(layoutParams);
        tipAnimView.setImageResource(R.drawable.tip_anim);
        tipAnimView.setVisibility(View.INVISIBLE);

        tipTextView = new TextView(getContext());
        tipTextView.setLayoutParams(layoutParams);
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tipTextView.setTextColor(getResources().getColor(R.color.white));
        tipTextView.setBackgroundResource(R.drawable.red_dot_bezier);
        addView(tipTextView);
        addView(tipAnimView);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.e("BezierView", "tipImageView|tipImageView.getWidth():" + tipTextView.getWidth() + "|tipImageView.getHeight():" + tipTextView.getHeight());
        centerChildViews();
        super.onLayout(changed, left, top, right, bottom);
    }

    private void updatePath() {

        float distance = (float) Math.sqrt(Math.pow(endY - startY, 2) + Math.pow(endX - startX, 2));

        // the circles shrink as they are pulled apart
        radius = -(distance / 15) + 20;

        if (radius < 5) {
            burst = true;
            if (listener != null) {
                listener.onBurst();
            }
            tipAnimView.setVisibility(View.VISIBLE);
            // Setting the resource again and calling stop before start makes the animation replay
            // from its first frame.
            tipAnimView.setImageResource(R.drawable.tip_anim);
            ((AnimationDrawable) tipAnimView.getDrawable()).stop();
            ((AnimationDrawable) tipAnimView.getDrawable()).start();
            tipTextView.setVisibility(View.GONE);
        }

        // The offsets are perpendicular to the anchor-to-finger line with length radius; for a
        // horizontal pull the slope is 0, so xOffset is 0 and yOffset is radius, putting the edge
        // points straight above and below each centre.
        float xOffset = (float) (radius * Math.sin(Math.atan((endY - startY) / (endX - startX))));

        float yOffset = (float) (radius * Math.cos(Math.atan((endY - startY) / (endX - startX))));

        // Points 1 and 2 lie on one side of the line, 3 and 4 on the other; the path runs out
        // along one side, across the end circle, back along the other side and closes, both long
        // sides bending through the control point.
        float x1 = startX - xOffset;
        float y1 = startY + yOffset;
        float x2 = endX - xOffset;
        float y2 = endY + yOffset;
        float x3 = endX + xOffset;
        float y3 = endY - yOffset;
        float x4 = startX + xOffset;
        float y4 = startY - yOffset;

        // Clearing first is required because the outline is rebuilt from scratch on every frame.
        path.reset();

        path.moveTo(x1, y1);
        path.quadTo(controlX, controlY, x2, y2);
        path.lineTo(x3, y3);
        path.quadTo(controlX, controlY, x4, y4);
        path.lineTo(x1, y1);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // When not dragging or already burst, only the canvas clear runs, so no shape stays on
        // screen after release.
        if (burst || !dragging) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
        } else {
            updatePath();

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);

            canvas.drawPath(path, paint);
            canvas.drawCircle(startX, startY, radius, paint);
            canvas.drawCircle(endX, endY, radius, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            int[] location = new int[2];
            // The drawing rect starts in the badge's local coordinates, so its left and top are
            // replaced with the on-screen location and right and bottom shifted by it, giving
            // screen coordinates comparable with getRawX and getRawY.
            tipTextView.getDrawingRect(rect);
            tipTextView.getLocationOnScreen(location);
            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.right + location[0];
            rect.bottom = rect.bottom + location[1];
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                dragging = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releasing or cancelling hides the shape on the next draw and puts the badge back on
            // the anchor.
            dragging = false;
            centerChildViews();
        }
        invalidate();
        if (burst) {
            return super.onTouchEvent(event);
        } else {
            // The control point is the midpoint between anchor and finger: a finger at (300,100)
            // gives a control point of (200,100), so the sides bend only when the circles' edge
            // offsets differ from the line.
            controlX = (event.getX() + startX) / 2;
            controlY = (event.getY() + startY) / 2;
            endX = event.getX();
            endY = event.getY();
            return true;
        }
    }

    public void setText(String num) {
        Log.e("BezierView", "setText");
        tipTextView.setVisibility(VISIBLE);
        tipTextView.setText(num);
        centerChildViews();
    }

    /**
     * Positions each child so its centre sits at (100,100): a 40 px wide view gets x = 80. Before
     * the first layout the widths are 0, which is why onLayout calls this again.
     */
    private void centerChildViews() {
        tipAnimView.setX(100 - tipAnimView.getWidth() / 2);
        tipAnimView.setY(100 - tipAnimView.getHeight() / 2);
        tipTextView.setX(100 - tipTextView.getWidth() / 2);
        tipTextView.setY(100 - tipTextView.getHeight() / 2);
    }

}
