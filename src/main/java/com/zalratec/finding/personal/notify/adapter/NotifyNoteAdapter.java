package com.zalratec.finding.personal.notify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.DateUtil;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.push.PushHandler;
import com.zalratec.finding.push.PushMessageManager;
import com.zalratec.finding.push.bean.NoteDetailPushBean;
import com.zalratec.finding.push.bean.PushCountBean;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NotifyNoteAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<NoteDetailPushBean> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public NotifyNoteAdapter(Context context, List<NoteDetailPushBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public NoteDetailPushBean getItemAt(int pos) {
        return items != null && items.size() > 0 ? items.get(pos) : null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NoteDetailPushBean pushBean = getItemAt(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notify_note_item, null);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.ll_notify_item);
            holder.unreadDot = (TextView) convertView
                    .findViewById(R.id.tv_unread);
            holder.avatarView = (FrescoImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_notify_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_notify_content);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_notify_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(pushBean.getTitle());
        holder.contentView.setText(pushBean.getMessage());
        holder.timeView.setText(DateUtil.formatRelativeTime(pushBean.getNoteTime()));
        final boolean isUnread = PushMessageManager.isPushUnread(pushBean
                .getId());
        if (isUnread) {
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.INVISIBLE);
        }

        String headUrl = MediaUrlUtils.buildImageUrl(pushBean.getDesc(), 3, 1);
        FrescoImageLoader.getInstance().loadAvatar(context, headUrl, holder.avatarView);

        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLogger.logEvent(context,
                        LogEnum.LOG_NOTIFY_NOTE_CLICK_ITEM);
                PushCountBean bean=new PushCountBean();
                bean.setPushId(pushBean.getId());
                bean.setPushType(309);
                bean.setMsgCate(3);
                PushHandler.getInstance().checkPushValid(bean, PushHandler.typeAlt);

                EventBus.getDefault().post(new EventMessage(EventType.EVENT_PUSH_LEAF_PAGE_UNREAD_CHANGED));

                Navigator.openNoteDetail(context, pushBean.getNoteId(),1);

                if (isUnread) {
                notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        View container;
        TextView titleView;
        TextView contentView;
        FrescoImageView avatarView;
        TextView unreadDot;
        TextView timeView;
    }
}
