/*
 * Fills the order-info card: it sets the header title and rebuilds a DealOrderInfoEntryGroup with
 * one row for each non-empty field of a DealDetailPayInfoNetBean. The rows follow a fixed order:
 * pay state, creation time, pay time, remaining time and order id. Fields are bound in
 * onFinishInflate, and the host then feeds data through onInitData.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.net.bean.DealDetailPayInfoNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DealDetailOrderPayInfoView extends LinearLayout implements CustomViewInterface{
	
	//栏目title
	@ViewInject(R.id.tv_top_bar_title)
	protected TextView tv_top_bar_title;
	
	@ViewInject(R.id.entry_group_items)
	protected DealOrderInfoEntryGroup entry_group_items;
	
	private Context mContext;
	private DealDetailPayInfoNetBean mOrderInfo;
	
	
	public DealDetailOrderPayInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public DealDetailOrderPayInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.deal_detail_pay_info_view, this);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this, this);
		if(isInEditMode()){
			return;
		}
	}
	
	@Override
	public void onInitData(Object data, int position) {
		// Null input returns before the group is cleared, so the rows from a previous call stay
		// visible.
		if(data == null){
			return;
		}
		tv_top_bar_title.setText(App.getAppContext().getString(R.string.deal_order_info));
		// The group is cleared before the type check, so non-null input of another type leaves
		// only the title and no rows.
		entry_group_items.removeAllViews();
		if(data instanceof DealDetailPayInfoNetBean){
			mOrderInfo = (DealDetailPayInfoNetBean) data;
			
			// Each field adds a row only when it is non-empty; for example, a bean with only pay
			// state and order id produces two rows, in that order.
			if(!StringUtil.isEmpty(mOrderInfo.getPayInfo())){
				entry_group_items.addEntry().title(App.getAppContext().getString(R.string.deal_detail_pay_state_colon)).subTitle(
						mOrderInfo.getPayInfo());
			}
			
			if(!StringUtil.isEmpty(mOrderInfo.getOrderCreateDate())){
				entry_group_items.addEntry().title(App.getAppContext().getString(R.string.deal_detail_create_time_colon)).subTitle(
						mOrderInfo.getOrderCreateDate());
			}
			
			if(!StringUtil.isEmpty(mOrderInfo.getOrderPayDate())){
				entry_group_items.addEntry().title(App.getAppContext().getString(R.string.deal_detail_paid_time_colon)).subTitle(
						mOrderInfo.getOrderPayDate());
			}
			
			if(!StringUtil.isEmpty(mOrderInfo.getRemainTime())){
				// The remaining-time row has an empty title, so only its value shows.
				entry_group_items.addEntry().title("").subTitle(
						mOrderInfo.getRemainTime());
			}
			
			if(!StringUtil.isEmpty(mOrderInfo.getOrderId())){
				entry_group_items.addEntry().title(App.getAppContext().getString(R.string.deal_detail_orderid_colon)).subTitle(
						mOrderInfo.getOrderId());
			}
		
		}
	}

}
