/*
 * Pages a banner carousel: with two or more items it reports 1000 pages and maps page p to item p
 * modulo the list size, so swiping wraps around the items. A single item gives one page and an
 * empty list none. Each page inflates its own layout, loads the item's image and adds it to the
 * container. The page view itself is returned as the page key, which isViewFromObject and
 * destroyItem depend on. Clicking a page logs the item's content and passes the item to the
 * listener. Saving and restoring state and the update hooks do nothing.
 */
package com.zalratec.finding.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.home.wheel.WheelItemListener;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.WheelItemNetBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<WheelItemNetBean> modelList;
    private WheelItemListener listener;

    public BannerPagerAdapter(Context context, ArrayList<WheelItemNetBean> playBannerList, WheelItemListener listener) {

        this.context = context;
        this.modelList = playBannerList;
        this.listener = listener;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it detaches that
        // page.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so instantiateItem never runs its modulo on a
        // zero size.
        if (modelList == null || modelList.size() == 0) {
            return 0;
        }
        // With 3 items there are 1000 pages, and page 7 shows item 7 % 3 = 1.
        return modelList.size() == 1 ? 1 : 1000;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        BannerViewHolder holder = null;
        View imageLayout = null;
        // imageLayout starts null, so every call takes this branch and inflates a fresh page
        // layout.
        if (imageLayout == null) {
            imageLayout = View.inflate(context,R.layout.square_index_page,null);
            holder = new BannerViewHolder();
            holder.image = (FrescoImageView) imageLayout.findViewById(R.id.home_view_image);
            imageLayout.setTag(holder);
        } else {
            holder = (BannerViewHolder) imageLayout.getTag();
        }
        // The modulo maps any of the 1000 pages back into the list range.
        String kImgUrl = MediaUrlUtils.buildImageUrl(modelList.get(position % modelList.size()).getPicUrl(), 16, 5);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrescoImageLoader.getInstance().loadImage(context,kImgUrl,holder.image);
        // Index 0 inserts the page at the front of the container's children.
        view.addView(imageLayout, 0);
        // Replaces the holder tag set above with the item index, which the click listener reads
        // back.
        imageLayout.setTag(position % modelList.size());
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = (Integer) v.getTag();
                WheelItemNetBean itemNetBean = modelList.get(pos);
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("c9",itemNetBean.getContent());
                AppLogger.logEventWithExtras(context, LogEnum.LOG_BANNER,hashMap);
                if (listener != null){
                    listener.onItemSelected(itemNetBean);
                }
            }
        });
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, so the match is the view itself.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across restores.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    public static class BannerViewHolder {
        FrescoImageView image;
    }

}
