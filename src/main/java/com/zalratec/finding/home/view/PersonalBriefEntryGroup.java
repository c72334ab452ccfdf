/*
 * Lays out PersonalBriefEntry cells in a vertical stack of horizontal rows, three per row, with
 * sizes taken from the screen width at construction. addEntry creates an entry and places it in
 * the last row if that row has room, or else starts a new row. It then returns the entry for
 * chained setup. Existing rows are only appended to and never rearranged.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalratec.finding.R;

public class PersonalBriefEntryGroup extends LinearLayout {
    private Context context;
    private final int columns = 3;
    private int itemWidth;
    private int itemHeight;

    public PersonalBriefEntryGroup(Context context) {
        super(context);
        this.context = context;
        computeItemSize();
    }

    public PersonalBriefEntryGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        computeItemSize();
    }

    public PersonalBriefEntryGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        computeItemSize();
    }

    private void computeItemSize() {
        setOrientation(VERTICAL);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each cell is a third of the screen width with a height ratio of 0.625. For example, a
        // screen 1080 px wide gives cells of 360 x 225.
        itemWidth = Math.round(screenWidth * 1.0f / columns);
        itemHeight = Math.round(itemWidth * 0.625f);
    }

    public PersonalBriefEntry addEntry() {
        PersonalBriefEntry entry = new PersonalBriefEntry(getContext());

        placeEntry(entry);

        return entry;
    }

    private void placeEntry(PersonalBriefEntry entry) {
        if (entry == null) {
            // nothing to do.
            return;
        }

        int rowCount = getChildCount();

        // The cast below assumes every direct child is a row LinearLayout, as placeEntry itself
        // creates them.
        if (rowCount > 0) {
            // add entry to existing rows
            LinearLayout lastRowView = (LinearLayout)getChildAt(rowCount - 1);
            if (lastRowView.getChildCount() < columns) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);

                lastRowView.addView(entry, lp);
                return;
            }
        }

        // place at a new row
        LinearLayout rowView = new LinearLayout(getContext());
        rowView.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // rowCount is the index the new row will get. Rows 2, 4, 6… get the
        // personal_center_row_divider_height top gap, while rows 0, 1, 3, 5… get
        // common_divider_line_height, so the other gap falls after every two rows.
        if (rowCount > 0 && rowCount % 2 == 0) {
            // 画两行 line
            llp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.personal_center_row_divider_height);
        } else {
            llp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_divider_line_height);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        rowView.addView(entry, lp);
        addView(rowView, llp);
    }
}
