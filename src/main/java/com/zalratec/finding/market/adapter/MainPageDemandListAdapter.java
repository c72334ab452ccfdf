/*
 * Shows demand rows with avatar, title, distance, creation time and a bid message whose bidder
 * count is coloured red. On first inflation getView caches the row's views in a ViewHolder stored
 * as the tag; every call then rebinds all fields from the bean at that position, so recycled rows
 * never show stale text. The avatar URL is built by MediaUrlUtils.buildImageUrl and loaded
 * asynchronously through Universal Image Loader with the portrait options.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CircleImageView;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.DemandListItemNetBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主页需求列表的adapter
 * 
 */
public class MainPageDemandListAdapter extends BaseAdapter {

    private Context context;

    private List<DemandListItemNetBean> mList;

    public MainPageDemandListAdapter(Context context, List<DemandListItemNetBean> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.demand_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (CircleImageView)convertView.findViewById(R.id.iv_user_img);
            viewHolder.bidMessageTv = (TextView)convertView.findViewById(R.id.tv_bid_message);
            viewHolder.demandTitleTv = (TextView)convertView.findViewById(R.id.tv_demand_title);
            viewHolder.distanceTv = (TextView)convertView.findViewById(R.id.tv_distance);
            viewHolder.timeTv = (TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        }
        // The holder is read back from the tag for both new and recycled views.
        ViewHolder viewholder = (ViewHolder)convertView.getTag();

        DemandListItemNetBean bean = mList.get(position);
        
        viewholder.demandTitleTv.setText(bean.getContent());
        viewholder.distanceTv.setText(bean.getDistance());
        
        SpannableString bidMeg = new SpannableString("已有" + bean.getBidSellerCount() + "人竞标");
        // highlight the whole bidder count, however many digits it has
        int countEnd = 2 + String.valueOf(bean.getBidSellerCount()).length();
        // The span starts at index 2, right after the two-character prefix. For a count of 15 the
        // text is "已有15人竞标", countEnd is 2 + 2 = 4, and characters 2 to 3 turn red;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        bidMeg.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 2, countEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewholder.bidMessageTv.setText(bidMeg);
        viewholder.timeTv.setText(bean.getCreateDate());
        String headUrl =  MediaUrlUtils.buildImageUrl(bean.getPicURL(),3,1);
        // The image loads asynchronously, so the avatar may show the options' placeholder until
        // the download finishes.
        ImageLoader.getInstance().displayImage(headUrl, viewholder.imageView, ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);
        return convertView;
    }

    class ViewHolder {
        CircleImageView imageView;
        TextView bidMessageTv, demandTitleTv, distanceTv, timeTv;
    }

}
