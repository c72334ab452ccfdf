/*
 * A RelativeLayout that hosts a compare label built in code and shows it at the top right while
 * continuous show is on. It reports press and release anywhere in its area to an OnTouchCallBack.
 * Touch handling and addOriginalView/removeOriginalView both drive the label's selected state,
 * which picks its look from the drawable and color state list. setPhotoViewBounds separately keeps
 * displayBounds, the given bounds fitted inside the view with a 20-pixel inset.
 */
package com.dortefen.api.editor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.camera.R;

public class PhotoViewWrapper extends RelativeLayout {

    int mTopPadding;
    int mRightPadding;

    private RectF displayBounds = new RectF();
    private TextView mOriginalView;
    /**
     * When false, addOriginalView and removeOriginalView do nothing.
     */
    private boolean mContinuousShow = false;
    private OnTouchCallBack mCallBack;
    /**
     * Right edge from the last layout pass, in the parent's coordinates.
     */
    int right;

    public PhotoViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);

        mOriginalView = new TextView(context);
        mOriginalView.setText(R.string.compare);
        mOriginalView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.edit_compare_drawable), null, null, null);
        mOriginalView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.edit_compare_drawable_left_padding), 0, 0, 0);
        mOriginalView.setTextSize(12.0F);
        mOriginalView.setTextColor(context.getResources().getColorStateList(R.color.edit_compare_text_color));
        mOriginalView.setBackgroundResource(R.drawable.compare_normal);
        mOriginalView.setGravity(Gravity.CENTER);

        // The int cast truncates these dimensions to whole pixels.
        this.mTopPadding = (int) context.getResources().getDimension(R.dimen.tag_top_padding);
        this.mRightPadding = (int) context.getResources().getDimension(R.dimen.tag_right_padding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public void setCallBack(OnTouchCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Scales bounds uniformly to fit the view minus 20 px on each side, centered. Example: a
     * 1080x1920 view and 4000x3000 bounds give a 1040x1880 target and scale 0.26, so the result is
     * 20,570,1060,1350. If setRectToRect returns false, displayBounds keeps its old value.
     */
    public void setPhotoViewBounds(RectF bounds) {
        Matrix m = new Matrix();
        if (m.setRectToRect(bounds, new RectF(
                20, 20,
                getWidth() - 20, getHeight() - 20), Matrix.ScaleToFit.CENTER)) {
            m.mapRect(displayBounds, bounds);
        }
    }

    public void setContinuousShow(boolean show) {
        mContinuousShow = show;
        if (show) {
            addView();
        } else {
            removeView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returns true for every event, so this layout keeps receiving the rest of a gesture after
        // ACTION_DOWN and sees its UP or CANCEL.
        switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
                mOriginalView.setSelected(true);
                if (mCallBack != null) {
                    mCallBack.onDown();
                }
                break;
            }
			// Cancel is treated like release, so the label and the callback are not left in the
			// pressed state.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
                mOriginalView.setSelected(false);
                if (mCallBack != null) {
                    mCallBack.onUp();
                }
                break;
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        right = r;
    }

    private void addView() {
        // The label is removed first because a view that already has a parent cannot be added
        // again; this lets setContinuousShow(true) be called repeatedly.
        removeView(mOriginalView);
        LayoutParams compareViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        compareViewParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        compareViewParams.topMargin = mTopPadding;
        compareViewParams.rightMargin = mRightPadding;
        addView(mOriginalView, compareViewParams);
    }

    private void removeView() {
        removeView(mOriginalView);
    }

    /**
     * Only marks the label as selected; the view hierarchy is unchanged.
     */
    public void addOriginalView() {
        if (mContinuousShow) {
            mOriginalView.setSelected(true);
        }
    }

    public void removeOriginalView() {
        if (mContinuousShow) {
            mOriginalView.setSelected(false);
        }
    }

    public interface OnTouchCallBack {

        void onDown();

        void onUp();

    }

}
