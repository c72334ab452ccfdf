/*
 * Compound view showing a description and a bold price prefixed by the yen sign. setData stores
 * both and writes them to the views that xUtils injects after inflation.
 */
package com.zalratec.finding.pay.barView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayFinalPriceBarView extends FrameLayout{

	@ViewInject(R.id.tv_pay_final_desc)
	TextView descText;

	@ViewInject(R.id.tv_pay_final_price)
	TextView priceText;

	private String desc;
	private String price;
	private Context context;
	
	public PayFinalPriceBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pay_final_price_bar_view, this);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this,this);

		if(isInEditMode()){

		}
	}

	public void setData(String desc , String price) {

		this.desc = desc;
		this.price = price;
		updateViews();
	}

	private void updateViews(){

		// Unlike the content bar, nothing is checked for blank here; both values are written as
		// given.
		descText.setText(desc);
		priceText.setText("¥" + price);
		priceText.getPaint().setFakeBoldText(true); 
	}
}
