/*
 * Binds demand items to rows showing a title, the distance, the service date, a bid-count message
 * and the buyer's avatar. Each row view is inflated once, and a holder kept in its tag is reused
 * on later binds. A tap on the avatar opens the seller skill page with the buyer's user id. The
 * item being bound is captured in a final local variable, so the click handler refers to the row
 * as it was at bind time.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.net.bean.DemandListItemNetBean;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

public class DemandListAdapter extends BaseAdapter {
    private List<DemandListItemNetBean> items;
    private Context context;
    private RequestConfig httpParams;

    public DemandListAdapter(Context context, RequestConfig httpParams, List<DemandListItemNetBean> items){
        this.context = context;
        this.items = items;
        this.httpParams = httpParams;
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
            convertView =  LayoutInflater.from(context).inflate(R.layout.demand_list_item,null);
            DemandViewHolder viewHolder = new DemandViewHolder();
            viewHolder.avatar = (FrescoImageView) convertView.findViewById(R.id.iv_user_img);
            viewHolder.bidMessage = (TextView) convertView.findViewById(R.id.tv_bid_message);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_demand_title);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        }
        DemandViewHolder viewholder = (DemandViewHolder) convertView.getTag();
        final DemandListItemNetBean bean = items.get(position);
        // When the title is blank, the row shows the item's content in its place.
        if(!StringUtil.isBlank(bean.getTitle())) {
            viewholder.title.setText(bean.getTitle());
        }else{
            viewholder.title.setText(bean.getContent());
        }
        viewholder.distance.setText(bean.getDistance());
        // For a non-zero count, the message puts the count after a two-character prefix. The span
        // colours only the count's digits red: it starts at index 2 and covers as many characters
        // as the count's decimal form. For example, a count of 12 has length 2, so characters 2 to
        // 4 are coloured.
        if(bean.getBidSellerCount() != 0){
            int length = String.valueOf(bean.getBidSellerCount()).length();
            SpannableString bidMeg = new SpannableString("已有" + bean.getBidSellerCount() + "人抢单");
            bidMeg.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 2, length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewholder.bidMessage.setText(bidMeg);
        }else {
            // A count of 0 shows the fixed no-bid string instead.
            viewholder.bidMessage.setText(context.getString(R.string.no_bid));
        }
        viewholder.time.setText(bean.getServiceDate());
        String headUrl = MediaUrlUtils.buildImageUrl(bean.getBuyHeadUrl(), 3, 1);
        FrescoImageLoader.getInstance().loadAvatar(context,headUrl,viewholder.avatar);
        // A new listener is attached on every bind, so a recycled avatar always opens the profile
        // of the buyer for the current row.
        viewholder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skill bean is filled with only the buyer's user id before navigation.
                DealSellerSkillBean skillBean = new DealSellerSkillBean();
                skillBean.setUserId(bean.getBuyerId());
                Navigator.openSellerSkill(context,skillBean);
            }
        });
        return convertView;
    }

    class DemandViewHolder{
        FrescoImageView avatar;
        TextView title;
        TextView bidMessage;
        TextView distance;
        TextView time;
    }
}
