// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: a local IM with no
// server. It keeps each user's conversations in memory; a message sent to another user waits in this
// process until that user logs in (and the app has called EMChat.setAppInited), then reaches the
// registered EMEventListeners like a message from the server.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    public static final int ERROR_NOT_INITED = -1;
    public static final int ERROR_INVALID_ACCOUNT = -2;
    public static final int ERROR_NOT_LOGGED_IN = -3;

    private static final EMChatManager instance = new EMChatManager();

    volatile String currentUser;
    private final EMChatOptions options = new EMChatOptions();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final Map<String, List<EMMessage>> pending = new HashMap<String, List<EMMessage>>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
    }

    /** Any non-empty user name and password are accepted once EMChat.init has run. */
    public void login(String username, String password, EMCallBack callback) {
        if (EMChat.getInstance().context == null) {
            callback.onError(ERROR_NOT_INITED, "EMChat.init not called");
            return;
        }
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            callback.onError(ERROR_INVALID_ACCOUNT, "empty user name or password");
            return;
        }
        currentUser = username;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        deliverPending();
    }

    /** Conversations live in memory, so they are loaded already; this only makes sure the user has a store. */
    public synchronized void loadAllConversations() {
        userConversations();
    }

    /** The conversation with username, created empty when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        Map<String, EMConversation> map = userConversations();
        EMConversation conversation = map.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            map.put(username, conversation);
        }
        return conversation;
    }

    /** Sends from the logged-in user; the message is kept in its conversation unless it is a command. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String user = currentUser;
        if (user == null) {
            callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.from = user;
        message.direct = EMMessage.Direct.SEND;
        synchronized (this) {
            if (message.type != EMMessage.Type.CMD) {
                getConversation(message.to).addMessage(message);
            }
            if (message.to != null && !EMContactManager.getInstance().isBlocked(message.to, user)) {
                List<EMMessage> list = pending.get(message.to);
                if (list == null) {
                    list = new ArrayList<EMMessage>();
                    pending.put(message.to, list);
                }
                list.add(message.received());
            }
        }
        callback.onSuccess();
        if (user.equals(message.to)) {
            deliverPending();
        }
    }

    /** Stores the message in the conversation with its other side. */
    public synchronized void saveMessage(EMMessage message) {
        getConversation(message.peer()).addMessage(message);
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : userConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : userConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    private Map<String, EMConversation> userConversations() {
        String user = currentUser == null ? "" : currentUser;
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(user, map);
        }
        return map;
    }

    /**
     * Hands the messages waiting for the logged-in user to the listeners: chat messages go into their
     * conversations and come as one offline batch, each command comes as its own event.
     */
    void deliverPending() {
        List<EMMessage> messages;
        synchronized (this) {
            if (currentUser == null || !EMChat.getInstance().appInited) {
                return;
            }
            messages = pending.remove(currentUser);
            if (messages == null) {
                return;
            }
            for (EMMessage message : messages) {
                if (message.type != EMMessage.Type.CMD) {
                    getConversation(message.from).addMessage(message);
                }
            }
        }
        List<EMMessage> chats = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (message.type == EMMessage.Type.CMD) {
                notify(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, message));
            } else {
                chats.add(message);
            }
        }
        if (!chats.isEmpty()) {
            notify(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, chats));
        }
    }

    private void notify(EMNotifierEvent event) {
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }
}
