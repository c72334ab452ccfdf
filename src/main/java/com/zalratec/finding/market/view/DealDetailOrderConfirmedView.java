/*
 * Builds the confirmed-order section from child views: basic order info, a buyer summary, an
 * optional seller summary and optional payment info, with dividers above the seller and payment
 * blocks. onInitData takes a DealMultiItemData whose payload is a DealOrderUserTradeInfoBean. The
 * order base info goes to the basic info view directly, and to the buyer and seller views by
 * wrapping each user in a new DealMultiItemData that carries the same order info. The seller and
 * payment blocks are shown or hidden together with their dividers, depending on whether the trade
 * info holds them.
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
import com.zalratec.finding.market.bean.DealOrderUserTradeInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DealDetailOrderConfirmedView extends LinearLayout implements
		CustomViewInterface{

	private Context mContext;
	private DealOrderBaseInfoBean mOrderInfo;
	
	@ViewInject(R.id.ll_basicInfo)
	private DealDetailOrderBasicInfoView ll_basicInfo;
	@ViewInject(R.id.ll_buyer)
	DealDetailUserSketchView ll_buyer;
	@ViewInject(R.id.ll_seller)
	DealDetailUserSketchView ll_seller;
	@ViewInject(R.id.v_divider_top_seller)
	private View v_divider_top_seller;
	@ViewInject(R.id.ll_order_payInfo)
	DealDetailOrderPayInfoView ll_order_payInfo;
	@ViewInject(R.id.v_divider_top_payInfo)
	private View v_divider_top_payInfo;
	
	public DealDetailOrderConfirmedView(Context context) {
		super(context);
	}

	public DealDetailOrderConfirmedView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DealDetailOrderConfirmedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.deal_detail_order_confirmed_view, this);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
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
		// Input that is not a DealMultiItemData leaves every child as it was.
		if(datas!=null&&datas instanceof DealMultiItemData){
			DealMultiItemData multiItemData = (DealMultiItemData) datas;
			Object userInfo = multiItemData.getData();
			mOrderInfo = multiItemData.getOrderBaseInfo();
			//订单基本信息
			ll_basicInfo.onInitData(mOrderInfo, 0);
			if(userInfo instanceof DealOrderUserTradeInfoBean){
				DealOrderUserTradeInfoBean tradeInfo = (DealOrderUserTradeInfoBean) userInfo;
				
				//购买方信息
				DealMultiItemData buyerData = new DealMultiItemData(0, "" , tradeInfo.getBuyer());
				// Each wrapper carries the order info so the user view receives it together with
				// the user; the 0 and empty-string arguments are the same for buyer and seller.
				buyerData.setOrderBaseInfo(mOrderInfo);
				ll_buyer.onInitData(buyerData, 0);
				
				//出售方信息
				if(tradeInfo.getSeller() != null){
					DealMultiItemData sellerData = new DealMultiItemData(0, "" , tradeInfo.getSeller());
					sellerData.setOrderBaseInfo(mOrderInfo);
					ll_seller.onInitData(sellerData, 0);
					v_divider_top_seller.setVisibility(View.VISIBLE);
					ll_seller.setVisibility(View.VISIBLE);
				}else{
					// A missing seller hides the row and its divider. A present seller shows
					// them again.
					v_divider_top_seller.setVisibility(View.GONE);
					ll_seller.setVisibility(View.GONE);
				}
				
				//支付方式
				if(tradeInfo.getPayInfo() != null){
					// The payment view and its divider are shown or hidden together, as with the
					// seller block above.
					ll_order_payInfo.onInitData(tradeInfo.getPayInfo(), 0);
					v_divider_top_payInfo.setVisibility(View.VISIBLE);
					ll_order_payInfo.setVisibility(View.VISIBLE);
				}else{
					v_divider_top_payInfo.setVisibility(View.GONE);
					ll_order_payInfo.setVisibility(View.GONE);
					
				}
				
			}
		}
	}

}
