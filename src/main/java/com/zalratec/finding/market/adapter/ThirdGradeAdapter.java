/*
 * Binds category names to rows and shows one row, chosen by index, as selected. Each row view is
 * inflated once, and a holder in its tag keeps the text view for later binds. setSelectedPosition
 * only stores the index, so a new selection appears when the list next binds its rows.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.CategoryDBNetBean;

import java.util.List;

public class ThirdGradeAdapter extends BaseAdapter {
	private List<CategoryDBNetBean> items;
	private Context context;
	/**
	 * Starts at 0, so the first row is shown as selected until a caller sets another index.
	 */
	private int selectedPosition;

	public ThirdGradeAdapter(Context context, List<CategoryDBNetBean> items){
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView =  LayoutInflater.from(context).inflate(R.layout.c_grade_item,null);
			ThirdGradeViewHolder holder = new ThirdGradeViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tv_content);
			// Fixes the text height from the dimension resource, so every row has the same height.
			holder.text.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.category_item_height);
			convertView.setTag(holder);
		}

		ThirdGradeViewHolder holder = (ThirdGradeViewHolder)convertView.getTag();
		// The selected state is written in both branches, because a recycled view may carry the
		// state of the row it showed before.
		if(position == selectedPosition){
			holder.text.setSelected(true);
		}else{
			holder.text.setSelected(false);
		}
		holder.text.setText(items.get(position).getName());
		return convertView;
	}

	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Keeps the text view so it is looked up once for each inflated row.
	 */
	class ThirdGradeViewHolder{
		TextView text;
	}
}
