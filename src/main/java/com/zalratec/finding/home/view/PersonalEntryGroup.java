/*
 * Arranges PersonalCommonEntry cells in rows of three square cells, with sizes taken from the
 * screen width, and stacks the rows vertically. addEntry builds an entry and hands it to
 * placeEntry, which fills the last row before opening a new one, and then returns the entry for
 * chaining. Unlike in PersonalBriefEntryGroup, every cell here also gets a thin left margin.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalratec.finding.R;

public class PersonalEntryGroup extends LinearLayout {
    private Context context;
    private final int columns = 3;
    private int itemWidth;
    private int itemHeight;

    public PersonalEntryGroup(Context context) {
        super(context);
        this.context = context;
        computeItemSize();
    }

    public PersonalEntryGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        computeItemSize();
    }

    public PersonalEntryGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        computeItemSize();
    }

    private void computeItemSize() {
        setOrientation(VERTICAL);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        itemWidth = Math.round(screenWidth * 1.0f / columns);
        // Cells are square: a screen 1080 px wide gives 360 x 360.
        itemHeight = itemWidth;
    }

    public PersonalCommonEntry addEntry() {
        PersonalCommonEntry entry = new PersonalCommonEntry(getContext());

        placeEntry(entry);

        return entry;
    }

    private void placeEntry(PersonalCommonEntry entry) {
        if (entry == null) {
            // nothing to do.
            return;
        }

        int rowCount = getChildCount();

        if (rowCount > 0) {
            // add entry to existing rows
            LinearLayout lastRowView = (LinearLayout)getChildAt(rowCount - 1);
            // The last row takes up to three cells. The fourth entry finds the row full and falls
            // through to start a new row.
            if (lastRowView.getChildCount() < columns) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                // The common_divider_line_height left gap is applied to every cell, including the
                // first one in a row.
                lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_divider_line_height);

                lastRowView.addView(entry, lp);
                return;
            }
        }

        // place at a new row
        LinearLayout rowView = new LinearLayout(getContext());
        rowView.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The new row's index decides its top gap. Rows 2, 4, 6… get
        // personal_center_row_divider_height and rows 0, 1, 3, 5… get common_divider_line_height,
        // so with three cells per row the other gap comes after every six cells.
        if (rowCount > 0 && rowCount % 2 == 0) {
            // 画两行 line
            llp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.personal_center_row_divider_height);
        } else {
            llp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_divider_line_height);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_divider_line_height);
        rowView.addView(entry, lp);
        addView(rowView, llp);
    }
}
