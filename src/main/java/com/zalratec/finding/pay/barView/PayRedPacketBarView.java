/*
 * Shows red-packet availability. setData stores a count, an amount and a type code, then
 * updateViews picks one of two displays. Type 4 builds a colour-spanned count label and a bold
 * negative yen amount. Any other type clears the label and shows a gray message in the price view.
 */
package com.zalratec.finding.pay.barView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayRedPacketBarView extends FrameLayout{

	@ViewInject(R.id.tv_pay_red_packet_number)
	TextView numberText;

	@ViewInject(R.id.tv_pay_red_packet_price)
	TextView priceText;

	private String redNumber;

	private String redPrice;

	private int type;	

	private Context context;

	public PayRedPacketBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pay_red_packet_bar_view, this);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this,this);

		if(isInEditMode()){

		}
	}

	public void setData(String redNumber ,String redPrice,int type) {

		this.redNumber = redNumber;
		this.redPrice = redPrice;
		this.type = type;

		updateViews();
	}

	private void updateViews(){

		// Only type code 4 gets the available display; every other value goes to the else branch.
		if(type == 4){

			SpannableStringBuilder titleBuider = new SpannableStringBuilder();
			titleBuider.append("(");

			// start marks where colouring begins; if the count is blank it stays just after "(" so
			// the gray span covers only the suffix.
			int start = titleBuider.length();
			if (!StringUtil.isBlank(redNumber)) {
				titleBuider.append(redNumber);
				int end = titleBuider.length(); 
				ForegroundColorSpan span01 = new ForegroundColorSpan(getResources().getColor(R.color.red));  
				// With redNumber "3" the text becomes "(3个可用)": red covers index 1 to 2, gray runs
				// from 2 to the end, and "(" keeps the default colour.
				titleBuider.setSpan(span01, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				start = titleBuider.length();
			}

			titleBuider.append("个可用)");
			int end = titleBuider.length(); 
			ForegroundColorSpan span02 = new ForegroundColorSpan(getResources().getColor(R.color.gray_light));  
			titleBuider.setSpan(span02, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 

			numberText.setText(titleBuider);
			// The amount is shown as a deduction, so a redPrice of "5" gives "-¥5".
			priceText.setText("-¥" + redPrice);
			priceText.getPaint().setFakeBoldText(true); 
		}else{
			numberText.setText("");
			priceText.setText("无可用红包");
			// The message is drawn in gray on the price view while the count view is emptied.
			priceText.setTextColor(getResources().getColor(R.color.gray_light));
		}
	}
}
