/*
 * Shows the service information of an order that is not yet confirmed, using a vertical
 * LinearLayout that holds a basic-info child view and a service-info child view. The two-argument
 * constructor inflates the layout into this view. onFinishInflate then fills the two child fields
 * by id. bind later hands the same order object to both children at position 0.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.order.bean.DealDetailHolder;
import com.zalratec.finding.order.bean.TypedValue;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 没有确认订单时的服务信息
 * 
 *
 */
public class DealDetailOrderUnconfirmView extends LinearLayout implements ItemBindable {

	private Context context;

	/**
	 * Holds the order from the latest bind that carried a DealDetailHolder or a TypedValue.
	 */
	private DealDetailHolder order;

	@ViewInject(R.id.ll_basicInfo)
	private DealDetailOrderBasicInfoView basicInfoView;
	@ViewInject(R.id.ll_detailServiceInfo)
	OrderDetailServiceInfoView serviceInfoView;

	public DealDetailOrderUnconfirmView(Context context) {
		super(context);
	}

	public DealDetailOrderUnconfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.deal_detail_order_unconfirm_view, this);

		this.context = context;

		setOrientation(VERTICAL);
	}

	public DealDetailOrderUnconfirmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Injection must come after the inflate in the constructor, because it finds the child
		// views by id among the inflated children.
		ViewUtils.inject(this, this);
		if (isInEditMode()) {
			return;
		}
	}

	@Override
	public void bind(Object datas, int position) {
		// Null input leaves both the visibility and the previously stored order unchanged.
		if(datas == null) {
			return;
		}

		if(datas instanceof DealDetailHolder) {
			order = (DealDetailHolder) datas;
		} else if(datas instanceof TypedValue) {
			// A TypedValue is unwrapped and its payload is cast to DealDetailHolder. A payload of
			// any other type throws ClassCastException here.
			order = (DealDetailHolder) ((TypedValue) datas).getData();
		} else {
			setVisibility(GONE);
			return;
		}

		// A TypedValue whose data is null reaches this check and hides the view.
		if(order != null) {
			basicInfoView.bind(order, 0);
			serviceInfoView.bind(order, 0);
		} else {
			setVisibility(GONE);
		}
	}
}
