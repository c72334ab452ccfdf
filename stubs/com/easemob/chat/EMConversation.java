// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: the messages exchanged with one user, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    /** Adds the message unless one with its id is already here. */
    public synchronized void addMessage(EMMessage message) {
        for (EMMessage m : messages) {
            if (m.msgId.equals(message.msgId)) {
                return;
            }
        }
        messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.direct == EMMessage.Direct.RECEIVE && m.unread) {
                count++;
            }
        }
        return count;
    }

    synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.unread = false;
        }
    }
}
