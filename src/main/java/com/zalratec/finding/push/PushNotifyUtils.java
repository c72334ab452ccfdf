/*
 * Builds and shows the system notification for a push, and offers two helpers: a check that the
 * app process is in the foreground, and a lookup of sound and vibration defaults from the user's
 * push settings. notification fills a NotificationCompat builder from the push title and content.
 * It then picks the screen to open from the push type code through PushEnum. It posts under one
 * fixed id, so a new push replaces a notification still shown. getNotifyType feeds setDefaults and
 * also an earlier setPriority call.
 */
package com.zalratec.finding.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import java.util.List;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.market.DealDetailActivity;
import com.zalratec.finding.personal.skills.MySkillListActivity;
import com.zalratec.finding.setting.SettingPrefersUtil;

/**
 * 类描述：消息通知栏
 *
 */
public class PushNotifyUtils {
    /**
     * This id serves both as the notify id and as the PendingIntent request code, which is why
     * each new notification replaces the previous one.
     */
    protected static int notifyID = 342;

    public static void notification(SystemPushBean systemPushBean) {
        NotificationManager mNotificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getAppContext());
        Resources res = App.getAppContext().getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.launcher);
        // The builder keeps the last value set: the final setPriority(PRIORITY_MAX) wins over
        // getNotifyType(). setDefaults takes the sound and vibrate flags from the push settings.
        mBuilder.setContentTitle(systemPushBean.getTitle())  //设置通知栏标题
                .setContentText(systemPushBean.getContent()) //设置通知栏显示内容
                .setLargeIcon(bmp)//设置通知大小图标
                .setAutoCancel(true)//设置通知点击自动销毁
                .setTicker(systemPushBean.getTitle())//通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setPriority(getNotifyType())//设置该通知优先级
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(getNotifyType())//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                //Notification.DEFAULT_ALL  Notification.DEFAULT_SOUND 添加声音 // requires VIBRATE permission
                        /**
                         * Notification.DEFAULT_ALL：使用所有默认值，比如声音，震动，闪屏等等
                         * Notification.DEFAULT_LIGHTS：使用默认闪光 LED 灯
                         * Notification.DEFAULT_SOUND：使用默认提示声音
                         * Notification.DEFAULT_VIBRATE：使用默认手机震动，需加上<uses-permission
                         */
                .setSmallIcon(R.mipmap.launcher)
                .setPriority(Notification.PRIORITY_MAX);
        // Stays null for PERSION, ACTIVITY and OTHERPUSH, so tapping those notifications opens no
        // screen.
        PendingIntent pendingIntent = null;
        //点击消息提醒后启动的activity
        switch (PushEnum.getPushEnumByType(Integer.parseInt(systemPushBean.getType()))) {
            case SKILL:
                Intent intent;
                intent = MySkillListActivity.newIntent(App.getAppContext());
                // The flags here are 0, so an existing PendingIntent with the same request code
                // keeps its old extras; the other cases pass FLAG_UPDATE_CURRENT to replace them.
                pendingIntent = PendingIntent.getActivity(App.getAppContext(), PushNotifyUtils.notifyID, intent, 0);
                mBuilder.setContentIntent(pendingIntent);
                break;
            case DEMAND:
            case BIDDING:
            case DEMAND_FOR_YOU:

                // Demand, bidding and matched-demand pushes open the deal detail using the object
                // id and plan id.
                Intent intentD = DealDetailActivity.newDetailIntent(App.getAppContext(), systemPushBean.getObjectId(), systemPushBean.getPlanId());
                pendingIntent = PendingIntent.getActivity(App.getAppContext(), PushNotifyUtils.notifyID, intentD, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);

                break;
            case ORSER_STATE:

                // Order-state pushes open the same detail screen, but keyed by the order id.
                Intent intent2 = DealDetailActivity.newDetailIntent(App.getAppContext(), systemPushBean.getOrderId(), systemPushBean.getPlanId());
                pendingIntent = PendingIntent.getActivity(App.getAppContext(), PushNotifyUtils.notifyID, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);

                break;
        }


        // Sets again the value chosen in the switch, or null for types that have no case.
        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(PushNotifyUtils.notifyID, mBuilder.build());// 通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示


    }

    /**
     * 断定App是否处于前台
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        // Checks whether this app's process is running with foreground importance.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);//获得ActivityManager服务的对象
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();//获得当前运行的进程信息
        // A null process list is treated as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a foreground-importance process whose name equals the package name counts, so a
            // secondary process with a suffixed name does not match.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && !TextUtils.isEmpty(process.processName) && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据用户设置获得通知声音，震动等默认设置
     *
     * @return
     */
    public static int getNotifyType() {
        // DEFAULT_LIGHTS is the fallback when sound and vibrate are both off. Sound alone gives
        // DEFAULT_SOUND, vibrate alone gives DEFAULT_VIBRATE, and both give DEFAULT_ALL. Lights
        // are therefore included only in the fallback and in DEFAULT_ALL.
        int type = Notification.DEFAULT_LIGHTS;

        if (SettingPrefersUtil.ins(App.getAppContext()).isPushSoundAlertOpened()) {
            if (SettingPrefersUtil.ins(App.getAppContext()).isPushVibrateAlertOpened()) {
                type = Notification.DEFAULT_ALL;
            } else {
                type = Notification.DEFAULT_SOUND;
            }
        } else {
            if (SettingPrefersUtil.ins(App.getAppContext()).isPushVibrateAlertOpened()) {
                type = Notification.DEFAULT_VIBRATE;
            }
        }

        return type;
    }

}
