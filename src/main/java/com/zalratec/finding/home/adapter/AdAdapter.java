/*
 * Shows each ad as an image whose height comes from a dimension resource and whose width is half
 * the screen width. Clicking an image logs an event with the item's content and passes the item to
 * the WheelItemListener. A row view is inflated and wired once, when it is first created. After
 * that, each bind only stores the current position on the image's tag and loads that item's
 * picture.
 */
package com.zalratec.finding.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.home.wheel.WheelItemListener;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.WheelItemNetBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference: getCount and getItem see later changes to the caller's list, but the view
     * refreshes only when the adapter is notified.
     */
    private List<WheelItemNetBean> ads;
    private WheelItemListener listener;

    public AdAdapter(Context mContext, List<WheelItemNetBean> mList,WheelItemListener llistener) {
        this.context = mContext;
        this.ads = mList;
        this.listener = llistener;
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null; a position outside the list throws from
        // List.get.
        return ads == null ? null : ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating, sizing and attaching the click listener happen only for new views; a recycled
        // view keeps all of them and runs only the bind steps below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_ad_item, null);
            AdViewHolder viewHolder = new AdViewHolder();
            viewHolder.image = (FrescoImageView) convertView.findViewById(R.id.ad_img_iv);

            // The cast requires the adapter's Context to be an Activity, or it throws
            // ClassCastException.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels; // 获取屏幕分辨率宽度

            viewHolder.image.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.home_ad_height);
            // A 1080 px wide screen gives 540 px, so two ads fit side by side.
            viewHolder.image.getLayoutParams().width = mScreenWidth/2;

            convertView.setTag(viewHolder);

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position stored at bind time rather than a captured one, so a
                    // recycled view reports the item it currently shows.
                    final int pos = (Integer) v.getTag();
                    WheelItemNetBean bean = ads.get(pos);
                    Map<String,String> map = new HashMap<>();
                    map.put("c11",bean.getContent());
                    AppLogger.logEventWithExtras(context, LogEnum.LOG_FIXED_OPERATION_LINK,map);
                    if (listener != null){
                        listener.onItemSelected(bean);
                    }
                }
            });
        }
        WheelItemNetBean bean = ads.get(position);
        AdViewHolder viewHolder = (AdViewHolder) convertView.getTag();
        viewHolder.image.setTag(position);
        // The picture URL is rebuilt by MediaUrlUtils with the arguments 16 and 5.
        String picUrl = MediaUrlUtils.buildImageUrl(bean.getPicUrl(), 16, 5);
        FrescoImageLoader.getInstance().loadImage(context, picUrl, viewHolder.image);
        return convertView;
    }


    static class AdViewHolder {

        FrescoImageView image;

    }
}
