/*
 * Hosts the payment-method list. setBalance creates a PayTypeAdapter with that balance and
 * attaches it to the injected ListView. getPayType forwards the adapter's 1-based choice.
 */
package com.zalratec.finding.pay.barView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalratec.finding.R;
import com.zalratec.finding.pay.adapter.PayTypeAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayTypeChoiseBarView extends FrameLayout{

	@ViewInject(R.id.type_choise_list)
	private ListView choiseList;

	private PayTypeAdapter adapter;
	private String balance;
	
	private Context context;
	
	public PayTypeChoiseBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pay_type_choise_bar_view, this);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this,this);

		if(isInEditMode()){

		}
	}

	public void setBalance(String balance){
		
		this.balance = balance;
		loadAdapter();
	}

	private void loadAdapter(){
		
		// Each call builds a fresh adapter, which resets the choice to the first row.
		adapter = new PayTypeAdapter(context,balance);
		choiseList.setAdapter(adapter);
	}

	/**
	 * 获取选择的支付类型
	 */
	public int getPayType(){

		// Before setBalance there is no adapter, so 0 is returned; the adapter itself only gives 1
		// or 2.
		return (adapter != null) ? adapter.getPayType() : 0;
	}
}
