/*
 * Feeds a grid of rounded images from a list of media beans. Each cell inflates its layout once,
 * caches the image view in a ViewHolder stored as the view's tag, and asks the universal image
 * loader to fetch a URL built from the bean's own URL. The adapter keeps the caller's list by
 * reference, so clearData and any outside change act on the same list.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridScrollViewAdapter extends BaseAdapter{

    private Context mContext;
    private List<BaseMediaBean> mMediaBeans;

    public GridScrollViewAdapter(Context context, List<BaseMediaBean> services) {
        this.mContext = context;
        this.mMediaBeans = services;
    }

    /***
     * 清空data。
     * */
    public void clearData(){
        // Clears the list passed to the constructor, so the caller's own list is emptied too, then
        // redraws the grid; a null list is left as it is.
        if (mMediaBeans != null){
            mMediaBeans.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMediaBeans != null ? mMediaBeans.size() : 0;
    }

    @Override
    public BaseMediaBean getItem(int position) {
        return mMediaBeans != null ? mMediaBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_scroll_cell, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_view = (SelectableRoundedImageView)convertView.findViewById(R.id.iv_view);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Runs for both fresh and recycled cells, so a reused cell is given the image for its new
        // position rather than keeping the old one.
        String mediaUrl = MediaUrlUtils.buildImageUrl(getItem(position).getUrl(), 4, 1);
        // iv_view display.
        ImageLoader.getInstance().displayImage(mediaUrl,
                viewHolder.iv_view, ImageLoaderOptionsUtil.PIC_IMG_OPTIONS);

        return convertView;
    }

    public class ViewHolder{
        public SelectableRoundedImageView iv_view;
    }
}
