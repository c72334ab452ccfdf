/*
 * Vertical container that creates DealOrderInfoEntry rows on demand and returns them by child
 * index.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.finding.R;

public class DealOrderInfoEntryGroup extends LinearLayout {

    public DealOrderInfoEntryGroup(Context context) {
        super(context);
        initView();
    }

    public DealOrderInfoEntryGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DealOrderInfoEntryGroup(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Adds a 1-pixel gray line at full width, inset on both sides by the entry padding; it is a
     * plain View, so entry() returns null at its index.
     */
    private void addDivider(){
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources()
                .getColor(R.color.line_gray_color));
        final int margin = (int) getResources().getDimension(
                R.dimen.personal_center_entry_padding_left_right);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        addView(divider, lp);
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    /**
     * Creates a row, appends it and returns it for chaining; its index is the child count before
     * the call.
     */
    public DealOrderInfoEntry addEntry() {
        DealOrderInfoEntry entry = new DealOrderInfoEntry(getContext());

        addView(entry);

        return entry;
    }

    public DealOrderInfoEntry entry(int index) {
        // Out-of-range indexes return null instead of throwing; with 3 children, index 3 or -1
        // gives null.
        if (index < 0 || index > getChildCount() - 1) {
            return null;
        }

        View v = getChildAt(index);
        if (!(v instanceof DealOrderInfoEntry)) {
            return null;
        }
        return (DealOrderInfoEntry) v;
    }

}
