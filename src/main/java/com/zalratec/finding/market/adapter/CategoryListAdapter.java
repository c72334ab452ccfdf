/*
 * Binds category beans to rows that show a logo loaded through FrescoImageLoader and the category
 * name. Each row view is inflated once, and a holder kept in its tag caches the child views for
 * later binds. Rows whose category id is 0 look different from the rest: their icon is hidden and
 * their background is a flat colour instead of the list item selector drawable.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.net.bean.CategoryNetBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private List<CategoryNetBean> items;
    private Context context;

    public CategoryListAdapter(Context context, List<CategoryNetBean> items){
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
            convertView =  LayoutInflater.from(context).inflate(R.layout.all_category_item,null);
            CategoryViewHolder holder = new CategoryViewHolder();
            holder.icon = (FrescoImageView) convertView.findViewById(R.id.category_iv);
            holder.title = (TextView) convertView.findViewById(R.id.category_tv);
            holder.arrow = (ImageView) convertView.findViewById(R.id.right_iv);
            holder.content = (LinearLayout) convertView.findViewById(R.id.main_content_layout);
            convertView.setTag(holder);
        }
        CategoryViewHolder holder = (CategoryViewHolder)convertView.getTag();
        CategoryNetBean bean = items.get(position);
        // The logo is requested for every row, including id 0 rows whose icon is then hidden
        // below.
        FrescoImageLoader.getInstance().loadAvatar(context, bean.getLogo(), holder.icon);
        holder.title.setText(bean.getCateName());
        // For id 0, INVISIBLE keeps the icon's space, so the title stays aligned with the other
        // rows; only the background changes to the plain content colour.
        if(bean.getCateId() == 0){
            holder.icon.setVisibility(View.INVISIBLE);
            holder.content.setBackgroundResource(R.color.content_bg_color);
        }else{
            // The visibility and the background are reset for every other id, because a recycled
            // view may come from an id 0 row.
            holder.icon.setVisibility(View.VISIBLE);
            holder.content.setBackgroundResource(R.drawable.common_list_item_selector);
        }
        return convertView;
    }
/**
 * Caches the row's child views so findViewById runs only at inflation; getView does not set arrow.
 */
class CategoryViewHolder{
    FrescoImageView icon;
    TextView title;
    ImageView arrow;
    LinearLayout content;
}
}
