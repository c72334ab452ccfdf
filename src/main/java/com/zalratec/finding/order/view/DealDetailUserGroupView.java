/*
 * Shows the sellers who bid on an order as a single row in a GridView, under a title that states
 * the bidder count. onFinishInflate injects the title and grid and reads the cell width and
 * spacing from dimensions. bind then creates a BidUserGridAdapter over the seller list and sizes
 * the grid so that each seller gets its own column. Taps on a cell are passed on by position to
 * the listener registered with setOnItemClickListener.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.OrderDetailBidInfoListNetBean;
import com.zalratec.finding.order.adapter.BidUserGridAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情-用户列表
 * 
 *
 */
public class DealDetailUserGroupView extends LinearLayout implements ItemBindable {

	@ViewInject(R.id.tv_top_bar_title)
	protected TextView titleView;
	@ViewInject(R.id.gridview)
	protected GridView gridView;

	/**
	 * Cell width and the gap that follows each cell, in pixels. Both are read in onFinishInflate
	 * and stay 0 until then. The spacing is twice the padding dimension.
	 */
	private int itemWidth;
	private int itemSpacing;

	private Context context;

	private ArrayList<OrderDetailBidInfoListNetBean> sellers;
	private BidUserGridAdapter adapter;

	public DealDetailUserGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.deal_detail_user_group_view, this);

		this.context = context;

		setOrientation(VERTICAL);
	}

	public DealDetailUserGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ViewUtils.inject(this, this);
		if (isInEditMode()) {
			return;
		}

		Resources resource = context.getResources();
		itemWidth = resource.getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
		itemSpacing = resource.getDimensionPixelOffset(R.dimen.grid_scroll_view_padding) * 2;
	}

	/**
	 * Optional. It may be set before or after bind, because the grid's listener reads this field
	 * at click time.
	 */
	private OnItemSelectedListener itemClickListener;
	public void setOnItemClickListener(OnItemSelectedListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void bind(Object data, int position) {
		// Only an ArrayList is accepted, and anything else, including null, leaves the view
		// untouched. Elements are cast to OrderDetailBidInfoListNetBean without a check.
		if(data != null && data instanceof ArrayList) {
			sellers = (ArrayList<OrderDetailBidInfoListNetBean>) data;

			int sellerCount = sellers.size();

			// 更新标题
			String topTxt = App.getAppContext().getString(R.string.deal_someone_has_bid);
			// The literal "$1%d" in the resource is replaced with the count. For example, three
			// bidders put "3" in its place.
			topTxt = topTxt.replace("$1%d", String.valueOf(sellerCount));
			titleView.setText(topTxt);

			// A list size is never negative, so this block also runs for an empty list and gives a
			// zero-width grid with zero columns.
			if (sellerCount >= 0) {
				// Fill gridview
				List<BaseMediaBean> mediaBeans = new ArrayList<BaseMediaBean>();
				
				// The media beans contribute only their count, which equals sellers.size(). The
				// adapter is built from sellers directly.
				for (OrderDetailBidInfoListNetBean seller : sellers) {
					mediaBeans.add(new MediaPicBean(seller.getSellerHeadUrl()));
				}
				
				adapter = new BidUserGridAdapter(context, sellers);
				gridView.setAdapter(adapter);

				// Calculate the gridview width
				int size = mediaBeans.size();
				// Each cell takes its width plus one gap. For example, with a 60 px width, 10 px
				// spacing and 4 sellers, the grid is (60 + 10) * 4 = 280 px wide.
				int allWidth = (itemWidth + itemSpacing) * size;

				// Calculate the gridview height
				LayoutParams params = new LayoutParams(allWidth, itemWidth + itemSpacing);
				gridView.setLayoutParams(params);
				// Set properties
				gridView.setColumnWidth(itemWidth);
				gridView.setHorizontalSpacing(itemSpacing);
				// With no stretching and one column per seller, every cell stays itemWidth wide in
				// a single row instead of wrapping.
				gridView.setStretchMode(GridView.NO_STRETCH);
				gridView.setNumColumns(size);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(itemClickListener != null) {
							itemClickListener.onItemSelected(position);
						}
					}
				});
			}

			requestLayout();
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int index);
	}

}
