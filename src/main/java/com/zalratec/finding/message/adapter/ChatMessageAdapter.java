/*
 * Binds the chat's EMMessage list to rows. Sent messages are aligned right and received ones left.
 * A text message shows its body, a command message shows its "msg" attribute in brackets, and any
 * other type shows empty text.
 */
package com.zalratec.finding.message.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zalratec.finding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表: 自己发的靠右, 对方的靠左; 命令消息显示为 [msg]
 */
public class ChatMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts empty so getCount works before setMessages is first called.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();

    public ChatMessageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws immediately.
     */
    public void setMessages(List<EMMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation. The row's root must be a LinearLayout, because
            // alignment below casts to it.
            convertView = inflater.inflate(R.layout.im_adapter_chat_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.chat_item_text);
        // Gravity is set on every bind, because a recycled row may have shown a message going the
        // other way.
        EMMessage message = messages.get(position);
        ((LinearLayout) convertView).setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
        // Stays empty for types other than TXT and CMD, and when reading the attribute fails.
        String text = "";
        if (message.getType() == EMMessage.Type.TXT) {
            text = ((TextMessageBody) message.getBody()).getMessage();
        } else if (message.getType() == EMMessage.Type.CMD) {
            try {
                // A CMD message with attribute "pay" displays as "[pay]". A missing attribute
                // throws, and the row then shows empty text.
                text = "[" + message.getStringAttribute("msg") + "]";
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
        textView.setText(text);
        return convertView;
    }
}
