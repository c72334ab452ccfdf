/*
 * Binds category names to rows and marks one row, chosen by index, as selected. Each row view is
 * inflated once, and a holder in its tag keeps the text view for reuse. The selection changes
 * through setSelectedPosition and takes effect only when rows are next bound, because the setter
 * does not notify the list.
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

public class ChildGradeAdapter extends BaseAdapter {
	private List<CategoryDBNetBean> items;
	private Context context;
	/**
	 * Starts at 0, so the first row shows as selected until a caller changes it.
	 */
	private int selectedPosition;

	public ChildGradeAdapter(Context context, List<CategoryDBNetBean> items){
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
			convertView =  LayoutInflater.from(context).inflate(R.layout.b_grade_item,null);
			ChildGradeViewHolder holder = new ChildGradeViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tv_content);
			// Gives the text a fixed height from the dimension resource, so all rows share one
			// height.
			holder.text.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.category_item_height);
			convertView.setTag(holder);
		}

		ChildGradeViewHolder holder = (ChildGradeViewHolder)convertView.getTag();
		// The selected state is set in both branches, so a recycled view does not keep another
		// row's selection.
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
	 * Keeps the text view so it is looked up only once for each inflated row.
	 */
	class ChildGradeViewHolder{
		TextView text;
	}
}
