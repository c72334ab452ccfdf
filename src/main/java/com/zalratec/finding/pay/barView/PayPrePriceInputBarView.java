/*
 * FrameLayout that inflates its own layout in the constructor and binds priceEdit through xUtils
 * injection once inflation finishes.
 */
package com.zalratec.finding.pay.barView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalratec.finding.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 预付金额输入栏
 */
public class PayPrePriceInputBarView extends FrameLayout{

	@ViewInject(R.id.et_pay_pre_price)
	EditText priceEdit;

	public PayPrePriceInputBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the inflated layout as a child, so et_pay_pre_price exists
		// before injection runs.
		LayoutInflater.from(context).inflate(R.layout.pay_pre_price_input_bar_view, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// priceEdit is only assigned here, so initInput and getEditPrice need this step to have
		// run first.
		ViewUtils.inject(this,this);
	}

	/**
	 * 清空输入, 等待用户输入预付金额
	 */
	public void initInput() {
		priceEdit.setText("");
		priceEdit.requestFocus();
	}

	/**
	 * 输入的预付金额, 未输入为""
	 */
	public String getEditPrice() {
		return priceEdit.getText().toString().trim();
	}
}
