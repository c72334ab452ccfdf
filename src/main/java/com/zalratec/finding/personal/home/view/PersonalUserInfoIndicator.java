/*
 * Draws a horizontal row of page dots whose look and gap come from the PersonalUserInfoTicker
 * styled attributes. setCount rebuilds the row with one inflated child per page, each with its own
 * copy of the dot drawable. setSelectedPosition then flags exactly one child as selected.
 * onMeasure forces every child to the drawable's intrinsic size. setCount must run before
 * setSelectedPosition, because indicatorViews is null until then.
 */
package com.zalratec.finding.personal.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.finding.R;

/**
 *
 * 功能说明: 简介：用户滑动的角标控件
 */
public class PersonalUserInfoIndicator extends LinearLayout {

    private View[] indicatorViews;
    private Drawable indicatorDrawable;
    private int spacing = 0;
    private int count;
    private int selectedIndex;
    private LayoutInflater inflater;

    public PersonalUserInfoIndicator(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default used when the style supplies no drawable at index 0.
        indicatorDrawable = new ColorDrawable();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonalUserInfoTicker);
        Drawable drawable = a.getDrawable(0);
        if (drawable != null) {
            indicatorDrawable = drawable;
        }
        // Spacing is applied as both the left and right margin, so neighbouring dots sit 2 ×
        // spacing apart. For example, 4 px of spacing gives an 8 px gap.
        spacing = (int) a.getDimension(1, 0);
        inflater = LayoutInflater.from(context);
        a.recycle();
        setOrientation(HORIZONTAL);
    }

    /**
     * Clears every existing child first, so repeated calls replace the row rather than append to
     * it. A count of 0 leaves the row empty.
     */
    public synchronized void setCount(int vCount) {
        count = vCount;
        removeAllViews();
        //Indicator View width and height
        int w = indicatorDrawable.getIntrinsicWidth();
        int h = indicatorDrawable.getIntrinsicHeight();
        indicatorViews = new View[count];
        for (int i = 0; i < count; i++) {
            indicatorViews[i] = inflater.inflate(R.layout.personal_ticker_sliding_indicator_item, null);
            // newDrawable gives each dot its own drawable instance, so the selected state of one
            // dot does not show on the others.
            indicatorViews[i].setBackgroundDrawable(indicatorDrawable.getConstantState().newDrawable());
            LinearLayout.LayoutParams layout_params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layout_params.width = w;
            layout_params.height = h;
            layout_params.setMargins(spacing, 0, spacing, 0);
            layout_params.gravity = Gravity.CENTER_VERTICAL;
            addView(indicatorViews[i], layout_params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The local count reflects the children actually present, not the field set by setCount.
        int count = getChildCount();
        int w = indicatorDrawable.getIntrinsicWidth();
        int h = indicatorDrawable.getIntrinsicHeight();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are measured EXACTLY at the drawable's size, whatever their layout params
            // say.
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    public synchronized void setSelectedPosition(int pos) {
        selectedIndex = pos;
        // A pos outside 0..count-1 leaves every dot unselected.
        for (int i = count - 1; i >= 0; i--) {
            boolean select = (selectedIndex == i);
            indicatorViews[i].setSelected(select);
        }
    }

}
