package com.zalratec.finding.personal.notify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.personal.notify.PushClickHandler;
import com.zalratec.finding.push.PushMessageManager;
import com.zalratec.finding.push.bean.PushSqlBean;

import java.util.List;

public class NotifySystemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PushSqlBean> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public NotifySystemAdapter(Context context, List<PushSqlBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public PushSqlBean getItemAt(int pos) {
        return items != null && items.size() > 0 ? items.get(pos) : null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PushSqlBean pushBean = getItemAt(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notify_system_item, null);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.ll_notify_item);
            holder.unreadDot = (TextView) convertView
                    .findViewById(R.id.tv_unread);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_notify_content);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_notify_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.contentView.setText(pushBean.getMessage());
        holder.timeView.setText(pushBean.getPushTime());
        final boolean isUnread = PushMessageManager.isPushUnread(pushBean
                .getId());
        if (isUnread) {
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.INVISIBLE);
        }
        int pushType = pushBean.getPushType();
        if (pushType != 0) {
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppLogger.logEvent(context,
                            LogEnum.LOG_NOTIFY_SYSTEM_CLICK_ITEM);
                    PushClickHandler.dispatch(context, pushBean);
                    if (isUnread) {
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            holder.container.setOnClickListener(null);
        }

        return convertView;
    }

    class ViewHolder {
        View container;
        TextView contentView;
        TextView unreadDot;
        TextView timeView;
    }
}
