/*
 * Binds TradeRecordNetBean entries to rows of my_trading_record_item, showing the description,
 * creation date, amount and the other party's avatar. The amount's color and sign depend on
 * inOrOut. Tapping the overlay above the avatar opens Navigator.openSellerSkill for that row's
 * other user. Each inflated row gets a single click listener, which finds its record through the
 * position stored in the overlay's tag at every bind.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.TradeRecordNetBean;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:交易记录列表适配器
 */
public class TradeRecordAdapter extends BaseAdapter {
    private List<TradeRecordNetBean> tradeRecords;
    private Context context;

    public TradeRecordAdapter(Context context,ArrayList<TradeRecordNetBean> tradeRecords){
        this.context = context;
        this.tradeRecords = tradeRecords;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return tradeRecords != null ? tradeRecords.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tradeRecords != null ? tradeRecords.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it.
            convertView = LayoutInflater.from(context).inflate(R.layout.my_trading_record_item,
                    parent, false);

            holder = new ViewHolder();

            holder.avatarView = (FrescoImageView)convertView.findViewById(R.id.iv_user_avatar);
            holder.titleView = (TextView)convertView.findViewById(R.id.tv_trade_title);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_trade_time);
            holder.cashView = (TextView)convertView.findViewById(R.id.tv_trade_cash);
            holder.frontColorBg = (ImageView) convertView.findViewById(R.id.iv_user_avatar_front_color_bg);

            // The listener is attached once per new row, not once per bind, and it reads the
            // position from the tag at click time.
            bindAvatarClick(holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind, so a recycled row's listener resolves to the record now shown,
        // not the one the row was created for.
        holder.frontColorBg.setTag(position);
        TradeRecordNetBean data = tradeRecords.get(position);
        // An inOrOut of 2 shows the price in red as given. Any other value shows it in black with
        // a leading "- ", so a price of 15 becomes "- 15".
        if(Integer.parseInt(data.getInOrOut())==2){
            holder.cashView.setTextColor(context.getResources().getColor(R.color.red));
            holder.cashView.setText(data.getPrice());
        }else{
            holder.cashView.setTextColor(context.getResources().getColor(R.color.black));
            holder.cashView.setText("- " + data.getPrice());
        }
        holder.timeView.setText(data.getCreateDate());
        holder.titleView.setText(data.getDesc());

        String userHead = MediaUrlUtils.buildImageUrl(data.getOppoUserHeadUrl(), 3, 1);
        FrescoImageLoader.getInstance().loadAvatar(context, userHead, holder.avatarView);

        return convertView;
    }
    private void bindAvatarClick(ViewHolder holder) {
        holder.frontColorBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos  = ((Integer)v.getTag()).intValue();
                String userId = tradeRecords.get(pos).getOppoUserId();
                DealSellerSkillBean skillBean = new DealSellerSkillBean();
                skillBean.setUserId(userId);
                Navigator.openSellerSkill(context, skillBean);
            }
        });
    }

    private class ViewHolder {
        public FrescoImageView avatarView;
        public ImageView frontColorBg;
        public TextView titleView;
        public TextView timeView;
        public TextView cashView;
    }

}
