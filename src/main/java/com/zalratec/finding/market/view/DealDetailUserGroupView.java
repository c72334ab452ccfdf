/*
 * Shows the other sellers who bid on a deal as a title with their count and a single-row grid
 * backed by DealSellerGroupAdapter. onFinishInflate binds the fields and reads the item width and
 * gap from dimension resources. onInitData then reads the seller list, sets the title, and sizes
 * the grid so that each seller gets one fixed-width column. The grid's width therefore grows with
 * the seller count instead of wrapping into more rows.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.market.adapter.DealSellerGroupAdapter;
import com.zalratec.finding.market.bean.DealMultiItemData;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.DealDetailOtherBidSellersNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class DealDetailUserGroupView extends LinearLayout implements CustomViewInterface{
	
	@ViewInject(R.id.tv_top_bar_title)
	protected TextView tv_top_bar_title;
	@ViewInject(R.id.ll_scrollview)
	protected View ll_scrollview;
	@ViewInject(R.id.gridview)
	protected GridView gridview;
	private Context mContext;
	private ArrayList<DealDetailOtherBidSellersNetBean> mDatas;
	private DealSellerGroupAdapter mGridAdapter;
	
	/**
	 * Both values are in pixels; mPadding is twice the padding dimension and serves as both the
	 * column gap and the extra height.
	 */
	private int mItemWidth,mPadding;

	public DealDetailUserGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.deal_detail_user_group_view, this);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public DealDetailUserGroupView(Context context, AttributeSet attrs,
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
		
		// These are read only outside edit mode, so in the layout preview both stay 0.
		mItemWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
		mPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding) * 2;
	}

	@Override
	public void onInitData(Object data, int position) {
		if (data == null || !(data instanceof DealMultiItemData)) {
			return;
		}
		
		// Expects the item's data to be a non-null ArrayList of sellers; the cast is unchecked and
		// size() is called on the result directly.
		mDatas = ((ArrayList<DealDetailOtherBidSellersNetBean>)((DealMultiItemData)data).getData());
		int sellerCount = mDatas.size();
		String topTxt = App.getAppContext().getString(R.string.deal_someone_has_bid);
		// The literal "$1%d" in the resource text is replaced by the seller count, so three
		// sellers put "3" in its place.
		topTxt = topTxt.replace("$1%d", String.valueOf(sellerCount));
		tv_top_bar_title.setText(topTxt);
		
		if (sellerCount < 0) {
			return;
		}
		
		List<BaseMediaBean> mediaBeans = new ArrayList<BaseMediaBean>();
		for (DealDetailOtherBidSellersNetBean item : mDatas) {
			mediaBeans.add(new MediaPicBean(item.getSellerHeadUrl()));
		}
		
		// A new adapter is created on every call, over the same list that mDatas holds.
		mGridAdapter = new DealSellerGroupAdapter(mContext, mDatas);
		gridview.setAdapter(mGridAdapter);
		// Image loading by ImageLoader pauses while the grid is scrolled and while it is flung.
		gridview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		LinearLayout.LayoutParams params ;// 初始化布局参数
		int groupNum = mediaBeans.size();
		// Each column takes one item width plus one gap. For example, a width of 100 and a gap of
		// 20 with 3 sellers give a grid 360 px wide and 120 px tall.
		int length = groupNum * (mItemWidth + mPadding);
		params = new LinearLayout.LayoutParams(length,
				mItemWidth + mPadding);
		gridview.setLayoutParams(params); // 设置布局信息
		gridview.setColumnWidth(mItemWidth);
		gridview.setHorizontalSpacing(mPadding);
		gridview.setStretchMode(GridView.NO_STRETCH);
		// One column per seller keeps every entry in a single row, and NO_STRETCH keeps each
		// column at exactly mItemWidth.
		gridview.setNumColumns(groupNum);
		
		// Requests a new layout pass so the changed grid size takes effect.
		this.requestLayout();
	}
}
