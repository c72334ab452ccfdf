/*
 * Shows the bid-count title for a deal with no seller bids, always writing a count of zero. The
 * two-argument constructor inflates the layout, and onFinishInflate binds the title field.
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
import com.zalratec.finding.market.bean.DealMultiItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DealDetailSellerEmptyView extends LinearLayout implements CustomViewInterface{
	
	@ViewInject(R.id.tv_top_bar_title)
	protected TextView tv_top_bar_title;

	private Context mContext;
	public DealDetailSellerEmptyView(Context context) {
		super(context);
	}

	public DealDetailSellerEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.deal_detail_seller_empty_view, this);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public DealDetailSellerEmptyView(Context context, AttributeSet attrs,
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
		// Anything other than a non-null DealMultiItemData is ignored; beyond this type check the
		// data is never read.
		if (datas == null || !(datas instanceof DealMultiItemData)) {
			return;
		}
		// The literal text "$1%d" in the resource string is replaced with "0" by plain substring
		// replacement, not by format placeholders.
		String topTxt = App.getAppContext().getString(R.string.deal_someone_has_bid).replace("$1%d", String.valueOf(0));
		tv_top_bar_title.setText(topTxt);
		
	}
}
