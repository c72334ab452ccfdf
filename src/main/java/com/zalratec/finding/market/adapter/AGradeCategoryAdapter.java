/*
 * Lists category names and marks one row as current by showing its red line and selecting its
 * text. On first inflation, getView caches the row's views in a ViewHolder and gives both views
 * the category_item_height dimension; later calls reuse the holder and only rebind the text and
 * highlight. Callers move the highlight with setmCurrentPosition, which does not refresh the list
 * itself, so the change shows only once the list redraws.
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

public class AGradeCategoryAdapter extends BaseAdapter {
    
    /**
     * Defaults to 0, so the first row is highlighted until a position is set.
     */
    private int mCurrentPosition;
    
    private Context mContext;
    private List<CategoryDBNetBean> mList;
    

    public AGradeCategoryAdapter(Context context, List<CategoryDBNetBean> list){
        mContext = context;
        mList = list;
    }
    
    
    @Override
    public int getCount() {
        
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        
        // The id is simply the row position, so it changes whenever the list order changes.
        return position;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        
        
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.a_grade_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.tv_content);
            holder.red_line = convertView.findViewById(R.id.red_line);
            
            // Heights are set only when a view is inflated; recycled views keep the sizes set
            // here.
            holder.textView.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.category_item_height);
            holder.red_line.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.category_item_height);
            
            
            convertView.setTag(holder);
            
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
            
        // Both branches set visibility and selection because a recycled view still carries the
        // previous row's highlight state.
        if(position == mCurrentPosition){
            holder.red_line.setVisibility(View.VISIBLE);
            holder.textView.setSelected(true);
        }else{
            holder.red_line.setVisibility(View.INVISIBLE);
            holder.textView.setSelected(false);
        }
        
        holder.textView.setText(mList.get(position).getName());
        
        return convertView;
    }
    
    class ViewHolder{
        TextView textView;
        View red_line;
    }


    public int getmCurrentPosition() {
        return mCurrentPosition;
    }


    /**
     * Only stores the value; the caller must trigger a redraw for the highlight to move.
     */
    public void setmCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }

}
