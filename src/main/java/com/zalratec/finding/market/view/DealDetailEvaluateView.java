/*
 * Shows one review inside a list item: a header title, the reviewer's portrait, nickname and
 * level, the comment text and time, and a horizontal strip of review pictures. It is built from
 * XML through the two-argument constructor, which stores the context and sets vertical
 * orientation. onFinishInflate then binds the fields, and the list host calls onInitData with a
 * DealMultiItemData that wraps a DealDetailCommentNetBean. Picture URLs are wrapped as
 * MediaPicBean objects and passed to initGridView. initGridView sizes a GridView as a single row
 * wide enough for every picture, and tapping one opens a picture viewer at that index over the
 * same list.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CircleImageView;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.common.customview.GridScrollViewAdapter;
import com.zalratec.finding.market.bean.DealMultiItemData;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.DealDetailCommentNetBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.zalratec.finding.utils.PicUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class DealDetailEvaluateView extends LinearLayout implements CustomViewInterface{
	
	//栏目title
	@ViewInject(R.id.tv_top_bar_title)
	protected TextView tv_top_bar_title;
		
	//评价的用户头像
	@ViewInject(R.id.civ_user_portrait)
	protected CircleImageView civ_user_portrait;
	
	//评价的用户昵称
	@ViewInject(R.id.tv_user_name)
	protected TextView tv_user_name;
	
	//评价的用户等级
	@ViewInject(R.id.tv_level)
	protected TextView tv_level;
	
	//评论内容
	@ViewInject(R.id.tv_comment)
	protected TextView tv_comment;
	
	//评论时间
	@ViewInject(R.id.tv_evaluation_time)
	protected TextView tv_evaluation_time;
	
	//图片横向显示gridview
	@ViewInject(R.id.gridview)
	protected GridView gridview;
	
	@ViewInject(R.id.ll_scrollview)
	protected View ll_scrollview;
	
	private Context mContext;
	private DealDetailCommentNetBean mEvaluates;
	
	private List<BaseMediaBean> mMediaBeans;

	
	public DealDetailEvaluateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public DealDetailEvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this, this);
		if(isInEditMode()){
			return;
		}
	}
	
	@Override
	public void onInitData(Object data, int position) {
		if(data == null){
			return;
		}
		if(data instanceof DealMultiItemData){
			// The cast assumes the wrapped payload is a comment bean; any other payload type
			// throws ClassCastException here.
			mEvaluates = (DealDetailCommentNetBean) ((DealMultiItemData)data).getData();
			tv_top_bar_title.setText(App.getAppContext().getString(R.string.deal_evaluate_info));
			//刷新评价用户资料
			String userHead = ImageUrlUtil.getImageUrl(mEvaluates.getCommentHeadUrl()
					, 3, 1);
			ImageLoader.getInstance().displayImage(userHead,civ_user_portrait , ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);
			tv_user_name.setText(mEvaluates.getCommentUserNick());
			tv_level.setText(mEvaluates.getCommentLevel());
			tv_comment.setText(mEvaluates.getCommentContent());
			ArrayList<String> picsList = mEvaluates.getCommentPicUrlList();
			// A null or empty list hides the strip, so a recycled item does not keep showing an
			// earlier review's pictures.
			if(picsList==null||picsList.size()==0){
				ll_scrollview.setVisibility(View.GONE);
			}else{
				ll_scrollview.setVisibility(View.VISIBLE);
				List<BaseMediaBean> beans = new ArrayList<BaseMediaBean>();
				for(String bean:picsList){
					beans.add(new MediaPicBean(bean));
				}
				initGridView(beans);
			}
			//刷新评价时间
			tv_evaluation_time.setText(mEvaluates.getCommentDate());
		}
	}
	
	
	/**
	 * Null input returns early and leaves any previous grid and mMediaBeans in place.
	 */
	public void initGridView(List<BaseMediaBean> data) {
		if(data == null){
			return;
		}
		mMediaBeans = data;
		// This one dimension serves as both the width of each picture column and the row height.
		int mItemHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
		
		//图片间距
		int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding);
		
		
		// The adapter and the click listener share mMediaBeans, so a tapped cell's index is also
		// that picture's position in the list passed to the viewer.
		GridScrollViewAdapter gridScrollViewAdapter = new GridScrollViewAdapter(mContext, mMediaBeans);
		gridview.setAdapter(gridScrollViewAdapter);
		//左右滑动时，不加载图片；
		gridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// For example, with a 100px item size, 10px padding and 3 pictures, the grid becomes
		// (100+10)*3 = 330px wide and 110px high. Setting the column count to the picture count
		// keeps all of them in one row.
		int imageSize = mMediaBeans.size();
		//整个grivew的宽 等于图片的宽与padding的宽的和
		int allWidth = (mItemHeight + padding) * imageSize;
		LayoutParams params = new LayoutParams(allWidth, mItemHeight + padding);
		
		gridview.setLayoutParams(params);
		// 设置每个item的宽度
		gridview.setColumnWidth(mItemHeight);
		gridview.setHorizontalSpacing(padding);
		// NO_STRETCH keeps every column at the set width instead of spreading the columns to fill
		// the computed grid width.
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(imageSize);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				PicUtils.goToViewSingleActivity(getContext(), index, PicUtils.transferBBaseToPic(mMediaBeans));
			}
		});
		
		// Requests a new layout pass so the new grid size and column settings take effect.
		requestLayout();
	}

}
