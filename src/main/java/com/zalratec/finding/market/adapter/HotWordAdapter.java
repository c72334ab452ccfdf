/*
 * Lays out hot search words in cells whose width is a quarter of the screen width left after
 * padding, and shows a tag icon on entries flagged as hot. Each row view is inflated once, and its
 * cell width and child views are fixed at that point through a holder in the view's tag. The
 * context passed in must be an Activity, because the screen metrics are read through a cast to
 * Activity.
 */
package com.zalratec.finding.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.HotWordNetBean;

import java.util.List;

public class HotWordAdapter extends BaseAdapter {
	private List<HotWordNetBean> hotWords;
	private Context context;

	public HotWordAdapter(Context context, List<HotWordNetBean> hotWords){
		this.hotWords = hotWords;
		this.context = context;
	}

	@Override
	public int getCount() {
		return hotWords.size();
	}

	@Override
	public Object getItem(int position) {
		return hotWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView =  LayoutInflater.from(context).inflate(R.layout.search_hot_item,null);
			HotWordViewHolder holder = new HotWordViewHolder();
			holder.word = (TextView) convertView.findViewById(R.id.tv_content);
			holder.hotTag = (ImageView) convertView.findViewById(R.id.iv_hot_tag);
			holder.textContent = (LinearLayout) convertView.findViewById(R.id.ll_text_content);
			// Screen metrics are read only when a view is inflated; recycled views keep the width
			// computed then.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mScreenWidth = dm.widthPixels;
			// The width is the screen width minus two side paddings and three gaps between the
			// four cells, divided by 4 with integer division. For example, a 1080 px screen with
			// 30 px padding and 20 px gaps gives (1080 − 60 − 60) / 4 = 240 px.
			int textViewWidth = (mScreenWidth - context.getResources().getDimensionPixelOffset(R.dimen.header_footer_left_right_padding)* 2 - context.getResources().getDimensionPixelOffset(R.dimen.common_image_to_text_padding)*3)/4;
			holder.textContent.getLayoutParams().width = textViewWidth;
			convertView.setTag(holder);
		}

		HotWordViewHolder holder = (HotWordViewHolder)convertView.getTag();
		// A null word shows as empty text, which also clears any text left from a recycled row.
		if(hotWords.get(position) != null && hotWords.get(position).getWord() != null){
			holder.word.setText(hotWords.get(position).getWord());
		}else{
			holder.word.setText("");
		}
		// Only a hot value of 1 shows the tag; any other value hides it with INVISIBLE, which
		// keeps its space in the layout.
		if(hotWords.get(position).getHot() == 1){
			holder.hotTag.setVisibility(View.VISIBLE);
		}else{
			holder.hotTag.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class HotWordViewHolder{
		LinearLayout textContent;
		ImageView hotTag;
		TextView word;
	}
}
