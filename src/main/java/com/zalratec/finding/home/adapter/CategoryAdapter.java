/*
 * Fills a grid of home categories, each cell a square logo with the category name beneath it,
 * sized so five cells fit across the screen after padding and spacing. Views are inflated, sized
 * and wired once per new cell. Each bind sets the name, loads the logo and stores the position on
 * the image tag for the shared click listener. Clicking the last position opens the all-categories
 * screen. Clicking any other position opens the skill list for that category's id and name.
 */
package com.zalratec.finding.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.market.ALlCategoryActivity;
import com.zalratec.finding.market.SkillListActivity;
import com.zalratec.finding.net.bean.CategoryNetBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the last entry is treated as the "all categories" entry when clicked.
     */
    private List<CategoryNetBean> categories;

    public CategoryAdapter(Context mContext, List<CategoryNetBean> mList) {
        this.context = mContext;
        this.categories = mList;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories == null ? null : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Sizing and listener setup run only for newly inflated cells; recycled cells keep them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_category_item, null);
            CategoryViewHolder viewHolder = new CategoryViewHolder();
            viewHolder.image = (FrescoImageView) convertView.findViewById(R.id.category_img_iv);
            viewHolder.name = (TextView) convertView.findViewById(R.id.category_name_tv);

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
            // Removes the padding on both sides and the four gaps between five cells, then divides
            // by 5. For example, a 1080 px screen with 30 px padding and 20 px spacing gives (1080
            // - 60 - 80) / 5 = 188 px, with integer division dropping any remainder.
            int imageWidth = (mScreenWidth - context.getResources().getDimensionPixelOffset(R.dimen.home_cagegory_list_padding) * 2 - context.getResources().getDimensionPixelOffset(R.dimen.home_cagegory_list_horizontal_spacing) * 4) / 5;

            viewHolder.image.getLayoutParams().width = imageWidth;
            // Height equals width, so each logo is square.
            viewHolder.image.getLayoutParams().height = imageWidth;

            convertView.setTag(viewHolder);

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = (Integer) v.getTag();
                    // The last position opens the full category list whatever its bean holds; its
                    // id and name are not read.
                    if (pos == categories.size()-1){
                        Intent intent = new Intent();
                        intent.setClass(context, ALlCategoryActivity.class);
                        context.startActivity(intent);
                    } else {
                        CategoryNetBean categoryNetBean = categories.get(pos);
                        int cateId = categoryNetBean.getCateId();
                        String cateName = categoryNetBean.getCateName();
                        context.startActivity(SkillListActivity.createIntent(context, cateId, cateName,""));
                    }
                }
            });
        }
        CategoryNetBean bean = categories.get(position);
        CategoryViewHolder viewHolder = (CategoryViewHolder) convertView.getTag();
        viewHolder.name.setText(bean.getCateName());
        // Stored on every bind so a recycled cell's listener reads the position it now shows.
        viewHolder.image.setTag(position);
        // The logo URL is passed as is, without MediaUrlUtils, through the avatar loading path.
        FrescoImageLoader.getInstance().loadAvatar(context,bean.getLogo(),viewHolder.image);
        return convertView;
    }


    static class CategoryViewHolder {

        FrescoImageView image;
        TextView name;

    }
}
