/*
 * Binds the evaluation items from a list shared with the owning activity into evaluation_item
 * rows, caching the looked-up views in a ViewHolder stored in each row's tag. Each row shows the
 * nick, content, level, category name, date and avatar. It can also show a picture grid and a
 * reply block with its own picture grid, and both grids are sized for five columns. A tap on any
 * picture goes to the registered onPicItemClickListener with the index and that grid's URL list.
 */
package com.zalratec.finding.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CircleImageView;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.net.bean.EvaluationListItemNetBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * This is the caller's list, not a copy, so the caller must call notifyDataSetChanged after
	 * changing it.
	 */
	private List<EvaluationListItemNetBean> mList;
	/**
	 * May be null, in which case picture taps are ignored.
	 */
	private onPicItemClickListener listener;
	
	public EvaluationAdapter(Context mContext, List<EvaluationListItemNetBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}
	
	public void setPicItemClickListener(onPicItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable when the list is cleared or
		// reloaded.
		return i;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only for newly inflated rows. Recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.evaluation_item, null);
			ViewHolder holder = new ViewHolder();
			holder.gv_content = (GridView) convertView.findViewById(R.id.gv_content);
			holder.iv_user_img = (CircleImageView) convertView.findViewById(R.id.iv_user_img);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_evaluation_time = (TextView) convertView.findViewById(R.id.tv_evaluation_time);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			
			holder.tv_reply_title = (TextView) convertView.findViewById(R.id.tv_reply_title);
			holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			holder.reply_ll = (LinearLayout) convertView.findViewById(R.id.reply_ll);
			holder.gv_reply_content = (GridView) convertView.findViewById(R.id.gv_reply_content);
			
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final EvaluationListItemNetBean bean = mList.get(position);
		
		holder.tv_user_name.setText(bean.getUserNick());
		holder.tv_content.setText(bean.getComContent());
		holder.tv_level.setText(bean.getComLevel());
		bean.getUserType();
		// A null category name is shown as an empty string.
		String cateName = bean.getCateName() == null ? "" : bean.getCateName();
		holder.tv_price.setText(cateName);
		holder.tv_evaluation_time.setText(bean.getComDate());
		String headUrl = ImageUrlUtil.getImageUrl(bean.getHeadUrl(), 3, 1);
		ImageLoader.getInstance().displayImage(headUrl, holder.iv_user_img, ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);
		
		// Every row sets the grid's visibility, adapter and click listener in one branch or the
		// other, so a recycled row never shows the previous item's pictures.
		if(bean.getPicUrl()!=null && bean.getPicUrl().size() != 0){
			holder.gv_content.setVisibility(View.VISIBLE);
			int count = bean.getPicUrl().size();
	        int line;
	        // The row count is count/5 rounded up. For example, 7 pictures make 2 rows, 10 make 2,
	        // and 11 make 3.
	        if(count%5 == 0){
	            line = count/5;
	        }else{
	            line = count/5 + 1;
	        }   
	        // The cell size is the screen width minus six paddings, divided by five. For example,
	        // with a width of 1080 and a padding of 12, (1080 - 72) / 5 = 201.
	        int height = (AppConstants.screenWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.common_menu_padding)*6)/5;
	        // The height covers every row plus a padding between rows. With the numbers above and
	        // 2 rows, that is 1*12 + 2*201 = 414, so the grid is tall enough for all its pictures.
	        holder.gv_content.getLayoutParams().height = (line-1) * mContext.getResources().getDimensionPixelOffset(R.dimen.common_menu_padding) + line*height;
	        EvaluationMediaAdapter mediaAdapter = new EvaluationMediaAdapter(bean.getPicUrl(), mContext);
	        holder.gv_content.setAdapter(mediaAdapter);
	        // The listener is re-created on each bind so it captures the current bean, not the one
	        // a recycled row last showed.
	        holder.gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(listener != null){
						listener.onPicItemClick(position,bean.getPicUrl());
					}
				}
			});
		}else{
			holder.gv_content.setVisibility(View.GONE);
		}
		// The reply block is shown when there is reply text, reply pictures, or both. It is hidden
		// only when both are missing.
		if(TextUtils.isEmpty(bean.getReplyComContent()) && (bean.getReplyPicUrl()==null || bean.getReplyPicUrl().size() == 0)){
			holder.reply_ll.setVisibility(View.GONE);
		}else{
			holder.reply_ll.setVisibility(View.VISIBLE);
			holder.tv_reply_title.setText(bean.getReplyName());
			holder.tv_reply_content.setText(bean.getReplyComContent());
			if(bean.getReplyPicUrl() != null && bean.getReplyPicUrl().size() != 0){
				holder.gv_reply_content.setVisibility(View.VISIBLE);
				// The same five-column row count and height calculation as the main picture grid
				// above.
				int count = bean.getReplyPicUrl().size();
		        int line;
		        if(count%5 == 0){
		            line = count/5;
		        }else{
		            line = count/5 + 1;
		        }   
		        int height = (AppConstants.screenWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.common_menu_padding)*6)/5;
		        holder.gv_reply_content.getLayoutParams().height = (line-1) * mContext.getResources().getDimensionPixelOffset(R.dimen.common_menu_padding) + line*height;
		        EvaluationMediaAdapter mediaAdapter = new EvaluationMediaAdapter(bean.getReplyPicUrl(), mContext);
		        holder.gv_reply_content.setAdapter(mediaAdapter);
		        holder.gv_reply_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(listener != null){
							listener.onPicItemClick(position,bean.getReplyPicUrl());
						}
					}
				});
			}else{
				// Hidden explicitly so a recycled row with reply text but no reply pictures does
				// not keep an earlier grid.
				holder.gv_reply_content.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		CircleImageView iv_user_img;
		TextView tv_level;
		TextView tv_user_name;
		TextView tv_evaluation_time;
		TextView tv_price;
		TextView tv_content;
		GridView gv_content;
		LinearLayout reply_ll;
		TextView tv_reply_title;
		TextView tv_reply_content;
		GridView gv_reply_content;
	}
	/**
	 * Implemented by EvaluationActivity, which opens the tapped picture in a viewer.
	 */
	public interface onPicItemClickListener{
		void onPicItemClick(int position, List<String> picUrls);
	}
}
