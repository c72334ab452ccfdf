package com.zalratec.finding.message.notifier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.zalratec.finding.R;

import java.util.List;

/**
 * 新消息通知: App在后台时收到聊天消息, 在通知栏提示, 点击打开App
 */
public class MessageNotifier {
    private static final int NOTIFY_ID = 0x0365;
    private static final String CHANNEL_ID = "chat_message";

    private Context appContext;
    private NotificationManager notificationManager;
    private Options options;

    public void init(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.chat_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void onNewMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        String from = message.getFrom();
        String text = from == null ? appContext.getString(R.string.chat_notify_one)
                : appContext.getString(R.string.chat_notify_from).replace("%s", from);
        notifyText(text);
    }

    public void onNewMessages(List<EMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        notifyText(appContext.getString(R.string.chat_notify_count).replace("%d", String.valueOf(messages.size())));
    }

    private void notifyText(String text) {
        if (notificationManager == null) {
            return;
        }
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(appContext.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 通知设置 (由BaseChatHelper.createHelperOptions提供, 默认为空)
     */
    public static class Options {
    }
}
