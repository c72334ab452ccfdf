/*
 * A vertical LinearLayout that builds DealOrderInfoEntry rows on demand. addEntry creates a row
 * with the group's context, appends it below the existing ones, and returns it for chained
 * setTitle and setSubTitle calls. Unlike the prepayment group, it adds no dividers.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 交易信息Entry组
 * 
 *
 */
public class DealOrderInfoEntryGroup extends LinearLayout {

    public DealOrderInfoEntryGroup(Context context) {
        super(context);
        setupOrientation();
    }

    public DealOrderInfoEntryGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOrientation();
    }

    public DealOrderInfoEntryGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupOrientation();
    }

    private void setupOrientation() {
        setOrientation(VERTICAL);
    }

    public DealOrderInfoEntry addEntry() {
        DealOrderInfoEntry entry = new DealOrderInfoEntry(getContext());
        addView(entry);
        return entry;
    }

}
