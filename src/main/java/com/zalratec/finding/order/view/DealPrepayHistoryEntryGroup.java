/*
 * Stacks DealPrepayHistoryEntry rows vertically and places a one-pixel divider between
 * neighbouring rows. addEntry checks the child count before adding a row, so the first row gets no
 * divider and each later row follows one.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.finding.R;

/**
 * 交易信息Entry组
 * 
 *
 */
public class DealPrepayHistoryEntryGroup extends LinearLayout {

	public DealPrepayHistoryEntryGroup(Context context) {
		super(context);
		setupOrientation();
	}

	public DealPrepayHistoryEntryGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupOrientation();
	}

	public DealPrepayHistoryEntryGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupOrientation();
	}

	/**
	 * 增加一个分隔线
	 */
	private void addDivider() {
		final View divider = new View(getContext());
		divider.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		// The divider is 1 px high and spans the full width minus the same padding on each side.
		// Its colour comes from the transparent colour resource.
		final int padding = (int) getResources().getDimension(R.dimen.common_divider_padding);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		params.leftMargin = padding;
		params.rightMargin = padding;
		
		addView(divider, params);
	}

	private void setupOrientation() {
		setOrientation(VERTICAL);
	}

	public DealPrepayHistoryEntry addEntry() {
		// Dividers count as children too, so two rows give row, divider, row. removeAllViews in
		// the history view clears both kinds.
		if (getChildCount() > 0) {
			addDivider();
		}

		final DealPrepayHistoryEntry entry = new DealPrepayHistoryEntry(getContext());
		addView(entry);
		return entry;
	}

}
