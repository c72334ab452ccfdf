/*
 * Shows trade records as rows of the my_trading_record_item layout. Each bind fills the
 * counterpart's avatar, the remark as title, the change date and the amount. The inOrOut field
 * decides the amount's color and whether a minus sign is prefixed.
 */
package com.zalratec.finding.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.TradeRecordNetBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyTradeRecordAdapter extends BaseAdapter {

    private List<TradeRecordNetBean> mBeans;
    private Context mContext;

    public MyTradeRecordAdapter(final Context context, final ArrayList<TradeRecordNetBean> beans) {
        mContext = context;
        mBeans = beans;
    }

    @Override
    public int getCount() {
        return mBeans != null ? mBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike MyDealListAdapter, this returns the record itself. getItemId uses the position as
        // the id.
        return mBeans != null ? mBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its views looked up once and stored in the tag. A recycled row reuses the
        // stored holder, and every field is then set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_trading_record_item,parent,false);
            holder = new ViewHolder();
            //增加各种控件
            holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.tv_trade_title = (TextView) convertView.findViewById(R.id.tv_trade_title);
            holder.tv_trade_time = (TextView) convertView.findViewById(R.id.tv_trade_time);
            holder.tv_trade_cash = (TextView) convertView.findViewById(R.id.tv_trade_cash);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        //初始化view数据
        final TradeRecordNetBean data = mBeans.get(position);
        // inOrOut is parsed as an integer. A value of 2 shows the amount in red as is. Any other
        // number shows it in black with a leading minus; for example, money 5 becomes "-5".
        if (Integer.parseInt(data.getInOrOut()) == 2) {
            holder.tv_trade_cash.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.tv_trade_cash.setText(String.valueOf(data.getMoney()));
        }else {
            holder.tv_trade_cash.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv_trade_cash.setText(String.valueOf("-" + data.getMoney()));
        }
        holder.tv_trade_time.setText(data.getChangeDate());
        holder.tv_trade_title.setText(data.getRemark());

        //网络图片
        String userHead = MediaUrlUtils.buildImageUrl(data.getSomeoneHead(), 3, 1);
        ImageLoader.getInstance().displayImage(userHead, holder.iv_user_avatar, ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS);

        return convertView;
    }

    /**
     * Caches the four views of one row.
     */
    private class ViewHolder {
        public ImageView iv_user_avatar;
        public TextView tv_trade_title, tv_trade_time, tv_trade_cash;
    }
}
