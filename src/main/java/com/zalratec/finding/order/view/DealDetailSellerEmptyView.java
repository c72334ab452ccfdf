/*
 * Shows the empty state for an order that no seller has bid on. The title reuses the same "someone
 * has bid" string resource as the bidder list, with its count placeholder filled with 0. The
 * two-argument constructor inflates the layout, and onFinishInflate injects the title view
 * afterwards.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.order.bean.TypedValue;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 没人抢单时显示的空视图
 * 
 *
 */
public class DealDetailSellerEmptyView extends LinearLayout implements ItemBindable {

	@ViewInject(R.id.tv_top_bar_title)
	protected TextView titleView;

	private Context context;

	public DealDetailSellerEmptyView(Context context) {
		super(context);
	}

	public DealDetailSellerEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.deal_detail_seller_empty_view, this);

		this.context = context;

		setOrientation(VERTICAL);
	}

	public DealDetailSellerEmptyView(Context context, AttributeSet attrs, int defStyle) {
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
	public void bind(Object datas, int position) {
		// Only a TypedValue triggers the update, and its content is never read. Any other input
		// leaves the view as it is.
		if(datas == null || !(datas instanceof TypedValue)) {
			return;
		}

		String text = App.getAppContext().getString(R.string.deal_someone_has_bid);
		// String.replace matches the literal text "$1%d" and does no formatting. If the resource
		// lacks that exact text, the title shows the string unchanged. DealDetailUserGroupView
		// fills the same placeholder with the real count.
		text = text.replace("$1%d", "0");

		titleView.setText(text);
	}

}
