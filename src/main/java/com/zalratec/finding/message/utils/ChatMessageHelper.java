/*
 * Static helpers over the chat SDK. They log the current user into the IM service, filter a
 * conversation's messages by the "cid" attribute that names the order channel they belong to, and
 * decorate order list items with their channel's newest message digest, sender nick and unread
 * count. All channels with one peer share a single conversation keyed by that peer's user id.
 * Every lookup therefore fetches that conversation and keeps only messages whose cid equals the
 * channel id. decorateOrderItems can also mark everything read and post a refresh event on the
 * EventBus.
 */
package com.zalratec.finding.message.utils;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zalratec.finding.App;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.bean.OrderItemNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.push.PushUnreadPrefs;
import com.zalratec.finding.thirdBean.EventType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMessageHelper {
    private static Map<String, String> digestCache = new HashMap<String, String>();

    static {
        digestCache.put("", "");
    }

    /**
     * Runs only for a non-blank stored user id, and the result arrives asynchronously. On success
     * all stored conversations are loaded into memory. On failure only a log event is recorded,
     * and the caller gets no signal either way.
     */
    public static void loginIm() {

        String username = PersonalPrefs.getInstance().getUserId();
        Log.e("userId", username);
        if (!StringUtil.isBlank(username)) {
        	AppLogger.logEvent(App.getAppContext(), LogEnum.LOG_IM_LOGIN);
            EMChatManager.getInstance().login(username, "<IM_PASSWORD>", new EMCallBack() {

                @Override
                public void onSuccess() {

                    EMChatManager.getInstance().loadAllConversations();
                    Log.e("main", "登陆聊天服务器成功！");

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                	AppLogger.logEvent(App.getAppContext(), LogEnum.LOG_IM_LOGIN_FAILURE);
                    Log.e("main", "登陆聊天服务器失败！");
                }
            });
        }
    }

    /**
     * Iterates a snapshot copy, so changes to the SDK's list during the loop do not disturb it. A
     * message whose cid read throws is skipped, and matches keep their list order. cid must not be
     * null because equals is called on it.
     */
    public static LinkedList<EMMessage> getChannelMessages(String username, String cid) {
        LinkedList<EMMessage> channelMessageList = new LinkedList<EMMessage>();
        EMConversation conversation = EMChatManager.getInstance().getConversation(username);
        List<EMMessage> messageList = conversation.getAllMessages();

        if (messageList != null && !messageList.isEmpty()) {
            CopyOnWriteArrayList<EMMessage> copyOnWriteArrayList = new CopyOnWriteArrayList<EMMessage>(messageList);
            for (EMMessage message : copyOnWriteArrayList) {
                try {
                    if (cid.equals(message.getStringAttribute("cid"))) {
                        channelMessageList.add(message);
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
            Log.e("Chat", "channelMessageList" + channelMessageList.size());
        }
        return channelMessageList;
    }

    /**
     * Returns the id of the first message in the conversation's in-memory list, or null when that
     * list is null or empty.
     */
    public static String getFirstMessageId(EMConversation conversation) {
        List<EMMessage> messageList = conversation.getAllMessages();
        return messageList != null && !messageList.isEmpty() ? messageList.get(0).getMsgId() : null;
    }

	/**
	 * For each item, the unread count is the number of received, unread messages in that item's
	 * channel. The newest message is the last matching one. If the channel has none, an empty
	 * outgoing text message stands in and supplies the digest and nick. switchType 3 turns on
	 * extra logging and the final mark-read step.
	 */
	public static void decorateOrderItems(final List<OrderItemNetBean> list, int switchType) {

        if (list != null && list.size() != 0) {
            int totalUnReadCount = 0;
            for (OrderItemNetBean item : list) {
                if(switchType == 3)
                    Log.e("red", "item.getChannelId():" + item.getChannelId());
                int unReadCount = 0;
                EMChatManager.getInstance().loadAllConversations();
                EMConversation conversation = EMChatManager.getInstance().getConversation(item.getOppoUserId());
                int unReadCountDB = conversation.getUnreadMsgCount();
                LinkedList<EMMessage> channelMessageList = new LinkedList<EMMessage>();
                List<EMMessage> messageList = conversation.getAllMessages();
                if (messageList != null && !messageList.isEmpty()) {
                    for (EMMessage message : messageList) {
                        try {
                            if (item.getChannelId().equals(message.getStringAttribute("cid"))) {
                                if (isReceivedUnread(message)) {
                                    if(switchType == 3)
                                        Log.e("red", "messagecid:" + message.getStringAttribute("cid") + " unReadCount:" + unReadCount);
                                    unReadCount++;
                                }

                                channelMessageList.add(message);
                            }
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                }
                totalUnReadCount += unReadCount;
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                if (channelMessageList != null && channelMessageList.size() > 0)
                    message = channelMessageList.getLast();
                item.setNewestMessage(getMessageDigest(message));
                if(switchType == 3)
                    Log.e("red", "item.getChannelId():" + item.getChannelId() + ";" + "decorateOrderItem:" + unReadCount + "(我的未读消息数)");
                // Caps the channel count by the conversation's own unread total. Example: 5 unread
                // matches with a conversation count of 3 gives 3, while 2 matches with a count of
                // 3 stays 2. totalUnReadCount was summed before this cap.
                if(unReadCountDB <= unReadCount)unReadCount = unReadCountDB;
                item.setUnReadCount(unReadCount);
                // Messages sent by the current user show the user's own nick. Everything else,
                // including the placeholder with no sender, shows the other party's nick.
                if (message.getFrom() != null && message.getFrom().equals(PersonalPrefs.getInstance().getUserId()))
                    item.setNewestMessageNick(PersonalPrefs.getInstance().getNick());
                else
                    item.setNewestMessageNick(item.getOppoUserNick());
            }
            // Only for switchType 3. When no listed channel has unread messages but the stored
            // push unread counter is still positive, every conversation is marked read and a
            // refresh event is posted. Any remaining unread leaves both untouched.
            if(totalUnReadCount <= 0 &&  PushUnreadPrefs.getInstance().getUnreadImMessageCount() > 0 && switchType == 3){
                EMChatManager.getInstance().markAllConversationsAsRead();
                final EventMessage message = new EventMessage(EventType.EVENT_ORDER_REFRESH);
                EventBus.getDefault().post(message);
            }
        }
    }

    // 获取消息摘要
    private static String getMessageDigest(EMMessage message) {

        // Media types map to fixed bracketed labels. CMD messages show their "msg" attribute in
        // brackets, and if reading it throws the digest stays empty. Unknown types also give an
        // empty digest.
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                digest = "[位置]";
                break;
            case IMAGE: // 图片消息
                digest = "[图片]";
                break;
            case VOICE:// 语音消息
                digest = "[语音]";
                break;
            case VIDEO: // 视频消息
                digest = "[视频]";
                break;
            case TXT: // 文本消息
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                if (txtBody != null)
                    digest = txtBody.getMessage();
                break;
            case CMD:
                try {
                    digest = "[" + message.getStringAttribute("msg") + "]";
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                break;
            default:
                Log.e("---", "unknow type");
                digest = "";
        }

        return digest;
    }

    // 判断消息是否是接收且未读
    private static boolean isReceivedUnread(EMMessage message) {
        // True only for messages received from the other party that are still flagged unread. The
        // user's own sent messages never count.
        return message.direct == EMMessage.Direct.RECEIVE && message.isUnread() ? true : false;
    }
}
