/*
 * Binds category names to list rows and highlights one selected row by showing its red line and
 * putting its text in the selected state. Each row view is inflated once, and a holder stored in
 * its tag keeps the child views for reuse. The selected index is set from outside through
 * setSelectedPosition and read on every getView call. Because the setter does not notify the list,
 * a new selection appears only when rows are bound again.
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

public class CategoryGradeAdapter extends BaseAdapter  {
    private List<CategoryDBNetBean> items;
    private Context context;
	/**
	 * Defaults to 0, so the first row is highlighted until a caller sets another index.
	 */
	private int selectedPosition;

	public CategoryGradeAdapter(Context context, List<CategoryDBNetBean> items){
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
			convertView =  LayoutInflater.from(context).inflate(R.layout.a_grade_item,null);
			GradeViewHolder holder = new GradeViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tv_content);
			holder.redLine = convertView.findViewById(R.id.red_line);
			// The text and the red line get the same fixed height from the dimension resource, so
			// every row has one uniform height.
			holder.text.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.category_item_height);
            holder.redLine.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.category_item_height);
			convertView.setTag(holder);
		}

		// Every view reaching this line has a holder, because any view created above had its tag
		// set before this point.
		GradeViewHolder holder = (GradeViewHolder)convertView.getTag();
        // Both branches set the visibility and the selected state explicitly, because a recycled
        // view may still show the previous row's highlight.
        if(position == selectedPosition){
            holder.redLine.setVisibility(View.VISIBLE);
            holder.text.setSelected(true);
        }else{
            holder.redLine.setVisibility(View.INVISIBLE);
            holder.text.setSelected(false);
        }
        holder.text.setText(items.get(position).getName());
		return convertView;
	}

	public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

	/**
	 * Holds the two child views so that findViewById runs only when a row is first inflated.
	 */
	class GradeViewHolder{
		TextView text;
		View redLine;
	}
}
