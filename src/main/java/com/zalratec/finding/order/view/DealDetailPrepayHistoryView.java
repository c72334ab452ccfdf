/*
 * Lists the prepayment records of an order inside a DealPrepayHistoryEntryGroup, one row per
 * record. bind clears the group and then adds one entry per PrePayNoteVO, with the pay date as
 * title and the pay info as subtitle. The group inserts dividers between rows. The entry group
 * field is filled by injection in onFinishInflate, after the constructor has inflated the layout.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.net.bean.PrePayNoteVO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 订单支付情况
 * 
 *
 */
public class DealDetailPrepayHistoryView extends LinearLayout implements ItemBindable {

	private Context context;

	private ArrayList<PrePayNoteVO> prepayNotes;
	
	@ViewInject(R.id.entry_group_items)
	protected DealPrepayHistoryEntryGroup entryGroup;

	public DealDetailPrepayHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.deal_detail_prepay_history_view, this);

		this.context = context;

		setOrientation(VERTICAL);
	}

	public DealDetailPrepayHistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ViewUtils.inject(this, this);
		if (isInEditMode()) {
			return;
		}
	}

	@Override
	public void bind(Object data, int position) {
		// Null data hides the view. Data that is not an ArrayList clears the rows but leaves
		// visibility as it was.
		if(data == null) {
			setVisibility(GONE);
		} else {
			// Old rows are removed first, so binding the same list again does not duplicate them.
			entryGroup.removeAllViews();

			if(data instanceof ArrayList) {
				try {
					// The cast is unchecked, so an element of another type fails at the cast
					// inside the loop, and the catch hides the view. Rows added before the failing
					// element stay in the group. An empty list leaves the group empty without
					// hiding the view.
					prepayNotes = (ArrayList<PrePayNoteVO>) data;

					PrePayNoteVO item = null;
					for(Object noteObj : prepayNotes) {
						item = (PrePayNoteVO) noteObj;
						entryGroup.addEntry()
								.setTitle(item.getPayDate())
								.setSubTitle(item.getPayInfo());
					}
				} catch (Exception e) {
					e.printStackTrace();
					setVisibility(GONE);
				}
			}
		}
	}
}
