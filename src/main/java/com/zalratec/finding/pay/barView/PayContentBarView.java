/*
 * Compound view that inflates its own layout; xUtils injects the annotated text views in
 * onFinishInflate. setContent then shows a category name, a total price and a prepaid amount. A
 * blank value leaves its text unchanged, and the prepaid price and label become visible only when
 * a non-zero amount arrives.
 */
package com.zalratec.finding.pay.barView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayContentBarView extends FrameLayout{

	@ViewInject(R.id.tv_pay_cate)
	TextView cateText;

	@ViewInject(R.id.tv_pay_all_price)
	TextView totalPriceText;

	@ViewInject(R.id.tv_pay_pre_price)
	TextView prePriceText;

	@ViewInject(R.id.tv_pay_pre_price_text)
	TextView prePriceLabel;

	private String cateName;
	private String totalPrice;
	private String prePrice;
	
	private Context context;

	public PayContentBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pay_content_bar_view, this);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The annotated fields stay null until this call, so setContent must come after inflation
		// finishes.
		ViewUtils.inject(this,this);

		if(isInEditMode()){
			
		}
	}

	public void setContent(String cateName,String totalPrice,String prePrice) {

		this.cateName = cateName;
		this.totalPrice = totalPrice;
		this.prePrice = prePrice;
		
		updateViews();
	}

	private void updateViews(){
		if (!StringUtil.isBlank(cateName)) {
			cateText.setText(cateName);
		}
		
		if (!StringUtil.isBlank(totalPrice)) {
			totalPriceText.setText("¥" + totalPrice);
			// Fake bold is set on the text paint, so it applies to the whole total string.
			totalPriceText.getPaint().setFakeBoldText(true); 
		}
		
		// Only the exact string "0.00" counts as no prepayment; any other non-blank value, such as
		// "30.00", shows "¥30.00" and reveals the label.
		if (!StringUtil.isBlank(prePrice) && !"0.00".equals(prePrice)) {
			prePriceText.setText("¥" + prePrice);
			prePriceText.setVisibility(View.VISIBLE);
			prePriceLabel.setVisibility(View.VISIBLE);
		}
	}
}
