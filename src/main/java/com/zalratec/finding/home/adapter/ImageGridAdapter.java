/*
 * Fills a grid of image cells for one list row. Each new cell is given a fixed height of cellSize,
 * and its image is loaded through MediaUrlUtils and Fresco. When imgCount is larger than the
 * number of URLs, the last cell shows the total.
 */
package com.zalratec.finding.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

/**
 * 技能列表一行中的图片宫格（最多三张），图片总数多于显示的张数时在最后一格标出总数
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> pics;
    private int imgCount;
    private int cellSize;

    public ImageGridAdapter(Context context, List<String> pics, int imgCount) {
        this.context = context;
        this.pics = pics;
        this.imgCount = imgCount;
        // 与SkillAdapter中宫格的行高一致：屏宽减去左边距和三个间距后三等分
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The row width, less the margin and three paddings, is split into three. For example,
        // width 1080 with margin 30 and padding 15 gives (1080 - 30 - 45) / 3 = 335 pixels.
        cellSize = (screenWidth - context.getResources().getDimensionPixelOffset(R.dimen.home_gridview_margin)
                - context.getResources().getDimensionPixelOffset(R.dimen.common_image_to_text_padding) * 3) / 3;
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics == null ? null : pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_image_grid_item, parent, false);
            // Layout params are set only on newly inflated cells. Recycled cells keep the height
            // they were created with.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
            viewHolder = new ImageViewHolder();
            viewHolder.image = (FrescoImageView) convertView.findViewById(R.id.iv_grid_image);
            viewHolder.count = (TextView) convertView.findViewById(R.id.tv_grid_img_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }
        // pics.get needs no null check here, because a null list makes getCount 0 and getView is
        // then never called.
        String url = MediaUrlUtils.buildImageUrl(pics.get(position), 4, 1);
        FrescoImageLoader.getInstance().loadImage(context, url, viewHolder.image);
        // Example: 3 URLs with imgCount 7 put the total 7 on the third cell only. When imgCount is
        // not larger than the list size, no cell shows a count.
        if (position == getCount() - 1 && imgCount > getCount()) {
            // Substitutes the literal "%s" in the string resource rather than formatting it.
            viewHolder.count.setText(context.getString(R.string.home_img_count).replace("%s", String.valueOf(imgCount)));
            viewHolder.count.setVisibility(View.VISIBLE);
        } else {
            // A recycled cell may have shown the count before, so its visibility must be reset
            // each time.
            viewHolder.count.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ImageViewHolder {
        FrescoImageView image;
        TextView count;
    }
}
