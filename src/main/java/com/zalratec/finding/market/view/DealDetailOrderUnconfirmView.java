/*
 * Builds the unconfirmed-order section of a deal detail from one DealMultiItemData: a title bar, a
 * basic-info subview and a buyer sketch subview. onInitData decides whether the title is visible
 * from the order's source and state, passes the order info to the basic-info view, and wraps the
 * buyer bean so the sketch view gets the buyer and the order info together. The XML constructor
 * inflates the layout, and onFinishInflate binds the fields before any data arrives.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.market.bean.DealMultiItemData;
import com.zalratec.finding.market.bean.DealOrderBaseInfoBean;
import com.zalratec.finding.net.bean.DealDetailBuyerInfoNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DealDetailOrderUnconfirmView extends LinearLayout implements
		CustomViewInterface {

	@ViewInject(R.id.ll_top_title)
	private View ll_top_title;

	@ViewInject(R.id.ll_basicInfo)
	private DealDetailOrderBasicInfoView ll_basicInfo;

	@ViewInject(R.id.ll_buyer)
	DealDetailUserSketchView ll_buyer;

	private Context mContext;

	private DealOrderBaseInfoBean mOrderInfo;

	public DealDetailOrderUnconfirmView(Context context) {
		super(context);
	}

	public DealDetailOrderUnconfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.deal_detail_order_unconfirm_view, this);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public DealDetailOrderUnconfirmView(Context context, AttributeSet attrs,
			int defStyle) {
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
	public void onInitData(Object datas, int position) {
		// A null or wrongly typed argument returns at once, so the subviews keep whatever they
		// showed before.
		if (datas == null || !(datas instanceof DealMultiItemData)) {
			return;
		}
		// 初始化 基本信息sketchview
		DealDetailBuyerInfoNetBean buyer = null;
		final DealMultiItemData multiData = ((DealMultiItemData) datas);
		Object basicData = multiData.getData();
		mOrderInfo = multiData.getOrderBaseInfo();
		if (mOrderInfo != null && mOrderInfo.getDealBase() != null) {
			int source = mOrderInfo.getDealBase().getSource();
			int dealState = mOrderInfo.getDealBase().getOrderState();
			// The title appears only for source 2 with a state from 11 to 18. For example, source
			// 2 with state 12 shows it, while source 2 with state 3, or source 1 with state 12,
			// hides it.
			if (source == 2
					&& dealState >= 11 && dealState <= 18) {
				ll_top_title.setVisibility(VISIBLE);
			} else {
				ll_top_title.setVisibility(GONE);
			}
		}
		else {
			ll_top_title.setVisibility(GONE);
		}
		// The basic-info view is refreshed only when order info exists; otherwise it keeps its
		// earlier content.
		if (mOrderInfo != null) {
			ll_basicInfo.onInitData(mOrderInfo, 0);
		}
		if (basicData instanceof DealDetailBuyerInfoNetBean) {
			buyer = (DealDetailBuyerInfoNetBean) basicData;
			// Builds a new wrapper around the buyer and gives it the same order info, so the
			// sketch view receives both through its single data argument.
			DealMultiItemData buyerSketch = new DealMultiItemData(0, "", buyer);
			buyerSketch.setOrderBaseInfo(mOrderInfo);
			ll_buyer.onInitData(
					buyerSketch,
					0);
		}
	}
}
