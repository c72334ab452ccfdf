/*
 * Extends BaseChatHelper so that, besides the connection listener, it registers an Easemob event
 * listener and then marks the app as ready. For each SDK event, the listener first handles command
 * messages and the delivery and read acks. It raises notifier alerts only while the app is not in
 * the foreground. After that it posts an EVENT_IM event on the default EventBus, so screens can
 * refresh.
 */
package com.zalratec.finding.message.helpermodel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.util.Log;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zalratec.finding.App;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.message.utils.CmdMessageHelper;
import com.zalratec.finding.push.PushNotifier;
import com.zalratec.finding.thirdBean.EventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册环信消息事件监听的聊天帮助类
 *
 */
public class ChatEventHelper extends BaseChatHelper {

    private EMEventListener eventListener;
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    protected HXSDKModel createDataModel() {
        // Returning null makes BaseChatHelper.init fall back to DefaultHXSDKModel.
        return null;
    }

    @Override
    protected void initConnectionListener() {
        // The base listener is registered first, then the event listener. Both steps run inside
        // init, before the helper counts as initialized.
        super.initConnectionListener();
        initEventListener();
    }

    /**
     * 设置事件监听
     */
    protected void initEventListener() {
        eventListener = new EMEventListener() {
            private BroadcastReceiver broadcastReceiver = null;

            @Override
            public void onEvent(EMNotifierEvent event) {
                //处理环信事件
                EMMessage message = null;
                // message is set only when the event carries one EMMessage. For an offline batch
                // the data is a list, so message stays null and that case casts the data to
                // List<EMMessage>.
                if (event.getData() instanceof EMMessage){
                    message = (EMMessage)event.getData();
                }
                switch (event.getEvent()) {
                    case EventNewMessage://接收到新的消息
                        // 提示新消息
                        if (!PushNotifier.isAppInForeground(App.getAppContext())) {
                            getInstance().getNotifier().onNewMessage(message);
                        }
                        break;
                    case EventOfflineMessage: // 离线messages
                        if (!PushNotifier.isAppInForeground(App.getAppContext())) {
                            List<EMMessage> messages = (List<EMMessage>) event.getData(); // 离线messages
                            getInstance().getNotifier().onNewMessages(messages);
                        }
                        break;
                    case EventNewCMDMessage: {
                        // Command messages are handled first, whether the app is in the foreground
                        // or not. Only after that is a background notification raised.
                        CmdMessageHelper.handleCmdMessage(message);
                        if (!PushNotifier.isAppInForeground(App.getAppContext())) {
                            getInstance().getNotifier().onNewMessage(message);
                        }
                        break;
                    }
                    case EventDeliveryAck:
                        message.setDelivered(true);
                        break;
                    case EventReadAck:
                        message.setAcked(true);
                        break;
                    default:
                        break;
                }
                // Runs after the switch for every event type, including acks and the default case,
                // so subscribers receive one EVENT_IM post per SDK event.
                EventMessage action = new EventMessage(EventType.EVENT_IM);
                EventBus.getDefault().post(action);
                Log.d("IM", "receive message and send IM EVENT");
            }
        };
        EMChatManager.getInstance().registerEventListener(eventListener);
        // Called only after the event listener is registered, so the SDK learns that the app is
        // ready to take events once the listeners are in place.
        EMChat.getInstance().setAppInited();

    }

}
