/*
 * Posts one system notification for incoming chat messages. init must run first, otherwise
 * notifications are silently skipped. Every notification uses the same id, so a new one replaces
 * the previous one instead of stacking, and tapping it opens the app's launch activity.
 */
package com.zalratec.finding.message.notifier;

import android.app.Notification;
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
 * 应用在后台时, 收到的聊天消息用系统通知提示
 */
public class MessageNotifier {

    /**
     * Used both as the notification id and as the PendingIntent request code, so each post updates
     * one notification and one intent.
     */
    private static final int NOTIFY_ID = 0x1001;
    private static final String CHANNEL_ID = "im_message";

    /**
     * 提示方式
     */
    public static class Options {
        /**
         * Both sound and vibration default to on.
         */
        public boolean sound = true;
        public boolean vibrate = true;
    }

    private Context context;
    private NotificationManager manager;
    private Options options = new Options();

    public void init(Context context) {
        // Holds the application context so an activity is not kept alive.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on. Calling init again re-registers the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.im_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setOptions(Options options) {
        // A null argument restores the defaults, so options is never null.
        this.options = options == null ? new Options() : options;
    }

    public void onNewMessage(EMMessage message) {
        if (message != null) {
            // A null message posts nothing.
            notifyMessages(1);
        }
    }

    /**
     * The count shown is this batch's size, not a running total. Null or empty lists post nothing.
     */
    public void onNewMessages(List<EMMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            notifyMessages(messages.size());
        }
    }

    private void notifyMessages(int count) {
        // Guards against calls made before init.
        if (manager == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT refreshes the existing intent under this request code, and
        // FLAG_IMMUTABLE stops others from changing it.
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Builds a bitmask. Sound on with vibrate off gives DEFAULT_SOUND alone, and both off
        // gives 0.
        int defaults = (options.sound ? Notification.DEFAULT_SOUND : 0) | (options.vibrate ? Notification.DEFAULT_VIBRATE : 0);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.im_notify_text).replace("%d", String.valueOf(count)))
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }
}
