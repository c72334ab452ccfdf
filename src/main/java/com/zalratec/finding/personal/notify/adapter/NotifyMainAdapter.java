package com.zalratec.finding.personal.notify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.personal.notify.message.NotifyMessage;
import com.zalratec.finding.push.PushUnreadPrefs;

import java.util.List;

public class NotifyMainAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<NotifyMessage> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public NotifyMainAdapter(Context context, List<NotifyMessage> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public NotifyMessage getItemAt(int pos) {
        return items != null && items.size() > 0 ? items.get(pos) : null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NotifyMessage pushBean = getItemAt(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notify_main_item, null);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.ll_notify_item);
            holder.unreadDot = (TextView) convertView
                    .findViewById(R.id.tv_unread);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_notify_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_notify_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.contentView.setText(pushBean.getTitle());
        boolean isUnread = false;

        int msgCate = pushBean.getMsgCate();
        switch (msgCate) {
            case 1:
                if (PushUnreadPrefs.getInstance()
                        .getUnreadNotifySystemCount() > 0) {
                    isUnread = true;
                }

                break;
            case 2:
                if (PushUnreadPrefs.getInstance()
                        .getUnreadNotifyActivityCount() > 0) {
                    isUnread = true;
                }
                break;
            case 3:
                if (PushUnreadPrefs.getInstance()
                        .getUnreadNotifyNoteCount() > 0) {
                    isUnread = true;
                }
                break;
            default:
                if (PushUnreadPrefs.getInstance()
                        .getUnreadNotifyOtherCount() > 0) {
                    isUnread = true;
                }
                break;
        }

        if (isUnread) {
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.INVISIBLE);
        }

        holder.titleView.setText(pushBean.getTypeName());
        holder.contentView.setText(pushBean.getTitle());

        return convertView;
    }

    class ViewHolder {
        View container;
        TextView contentView;
        TextView unreadDot;
        TextView titleView;
    }
}
