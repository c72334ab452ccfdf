/*
 * One row of the prepayment history, showing a pay date as title and pay info as subtitle. Every
 * constructor inflates the layout and injects both text views, so the row is ready when
 * DealPrepayHistoryEntryGroup.addEntry creates it. Both setters return the row so calls can be
 * chained.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 预付款支付情况
 * 
 *
 */
public class DealPrepayHistoryEntry extends LinearLayout {

	@ViewInject(R.id.tv_entry_title)
	protected TextView titleView;

	@ViewInject(R.id.tv_entry_sub_title)
	protected TextView subTitleView;

	public DealPrepayHistoryEntry(Context context) {
		super(context);
		initView(context);
	}

	public DealPrepayHistoryEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DealPrepayHistoryEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	protected void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.deal_detail_prepay_history_entry, this);
		ViewUtils.inject(this, this);
	}

	public DealPrepayHistoryEntry setSubTitle(String text) {
		subTitleView.setText(text);
		return this;
	}

	/**
	 * Unlike DealOrderInfoEntry, this sets a blank title as is and keeps the title view visible.
	 */
	public DealPrepayHistoryEntry setTitle(String text) {
		titleView.setText(text);
		return this;
	}
}
