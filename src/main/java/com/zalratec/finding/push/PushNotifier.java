package com.zalratec.finding.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.market.SkillListActivity;
import com.zalratec.finding.net.bean.ShareInfoNetBean;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.DemandDetailActivity;
import com.zalratec.finding.personal.PeronalHomeActivity;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.coupon.CouponActivity;
import com.zalratec.finding.personal.demand.MyDemandListActivity;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.personal.note.NoteDetailActivity;
import com.zalratec.finding.personal.notify.NotifyTextActivity;
import com.zalratec.finding.personal.skills.MySkillListActivity;
import com.zalratec.finding.push.bean.CategoryDetailListPushBean;
import com.zalratec.finding.push.bean.DemandDetailPushBean;
import com.zalratec.finding.push.bean.HtmlPushBean;
import com.zalratec.finding.push.bean.NoteDetailPushBean;
import com.zalratec.finding.push.bean.OrderDetailPushBean;
import com.zalratec.finding.push.bean.PersonalDetailPushBean;
import com.zalratec.finding.push.bean.PushCountBean;
import com.zalratec.finding.push.bean.PushDataBaseBean;
import com.zalratec.finding.push.bean.PushSqlBean;
import com.zalratec.finding.push.bean.SkillDetailPushBean;
import com.zalratec.finding.setting.PushSettingPrefs;
import com.zalratec.finding.web.WebBean;
import com.zalratec.finding.web.WebType;
import com.zalratec.finding.web.WebViewActivity;

import java.util.List;

/**
 * 通知处理类
 */
public class PushNotifier {

    protected static int notifyId = 342;
    public static String notifyExtraKey = "notify_click_push_bean";

    /**
     * show notification of push
     *
     * @param pushBean
     */
    public static void showNotification(PushSqlBean pushBean) {
        if (pushBean != null) {
            NotificationManager mNotificationManager =
                    (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    App.getAppContext());

            Resources res = App.getAppContext().getResources();
            Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.launcher);

            mBuilder.setContentTitle(pushBean.getPushTitle())
                    .setContentText(pushBean.getPushMessage()).setLargeIcon(bmp).setAutoCancel(true)
                    .setTicker(pushBean.getPushTitle())
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false)
                    .setDefaults(PushNotifier.getNotifySetting())
                    .setSmallIcon(R.mipmap.launcher).setPriority(NotificationCompat.PRIORITY_MAX);

            Intent intent = buildIntent(pushBean);

            if (intent != null) {
                /**主要在此处加入点击通知之后的事件**/
                PendingIntent mPendingIntent = PendingIntent.getActivity(App.getAppContext(),
                        notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT); // 只使用最新的PendingIntent
                mBuilder.setContentIntent(mPendingIntent);

                mNotificationManager.notify(notifyId, mBuilder.build());
            }
        }
    }

    /**
     * 由推送类型决定推送内容
     *
     * @param pushBean
     * @return
     */
    private static Intent buildIntent(PushSqlBean pushBean) {
        if (pushBean == null) {
            return null;
        }

        Intent intent = null;
        int pushType = pushBean.getPushType();
        switch (pushType) {
            case 301: {
                DealSellerSkillBean sellerSkillBean = new DealSellerSkillBean();
                sellerSkillBean.setUserId(PersonalPrefs.getInstance().getUserId());
                intent = PeronalHomeActivity.newIntent(App.getAppContext(), sellerSkillBean);
            }
            break;
            case 302: {
                intent = MySkillListActivity.createIntent(App.getAppContext());
            }
            break;
            case 303: {
                intent = MyDemandListActivity.newIntent(App.getAppContext());
            }
            break;
            case 304: {
                SkillDetailPushBean skillDetailPushBean = JsonUtil.parseObject(pushBean.getData(), SkillDetailPushBean.class);
                if (skillDetailPushBean == null) {
                    return null;
                }
                DealSellerSkillBean sellerSkillBean = new DealSellerSkillBean();
                sellerSkillBean.setUserId(skillDetailPushBean.getUserId());
                sellerSkillBean.setSkillId(skillDetailPushBean.getSkillId());
                intent = PeronalHomeActivity.newIntent(App.getAppContext(), sellerSkillBean);
            }
            break;
            case 305: {
                DemandDetailPushBean demandDetailPushBean = JsonUtil.parseObject(pushBean.getData(), DemandDetailPushBean.class);
                if (demandDetailPushBean == null) {
                    return null;
                }
                intent = DemandDetailActivity.newDetailIntent(App.getAppContext(), demandDetailPushBean.getOrderId());
            }
            break;
            case 306: {
                OrderDetailPushBean dealDetailPushBean = JsonUtil.parseObject(pushBean.getData(), OrderDetailPushBean.class);
                if (dealDetailPushBean == null) {
                    return null;
                }
                intent = DealDetailActivity.newDealDetailIntent(App.getAppContext(), dealDetailPushBean.getChannelId());
            }
            break;
            case 307: {
                PersonalDetailPushBean personalHomePushBean = JsonUtil.parseObject(pushBean.getData(), PersonalDetailPushBean.class);
                if (personalHomePushBean == null) {
                    return null;
                }
                DealSellerSkillBean sellerSkillBean = new DealSellerSkillBean();
                sellerSkillBean.setUserId(personalHomePushBean.getUserId());
                intent = PeronalHomeActivity.newIntent(App.getAppContext(), sellerSkillBean);
            }
            break;
            case 308: {
                CategoryDetailListPushBean categoryPushBean = JsonUtil.parseObject(pushBean.getData(), CategoryDetailListPushBean.class);
                if (categoryPushBean == null) {
                    return null;
                }
                intent = SkillListActivity.createIntent(App.getAppContext(), categoryPushBean.getCateId(), categoryPushBean.getDesc(), "");
            }
            break;
            case 309: {
                NoteDetailPushBean notePushBean = JsonUtil.parseObject(pushBean.getData(), NoteDetailPushBean.class);
                if (notePushBean == null) {
                    return null;
                }
                intent = NoteDetailActivity.createIntent(App.getAppContext(), notePushBean.getNoteId(), 1);
            }
            break;
            case 310: {
                HtmlPushBean htmlPushBean = JsonUtil.parseObject(pushBean.getData(), HtmlPushBean.class);
                if (htmlPushBean == null) {
                    return null;
                }
                WebBean webBean = new WebBean();
                webBean.setWebType(WebType.defaultType);
                webBean.setUrl(htmlPushBean.getDetail());
                webBean.setTitle(htmlPushBean.getTitle());
                if (htmlPushBean.isShare()) {
                    ShareInfoNetBean shareInfoNetBean = new ShareInfoNetBean();
                    shareInfoNetBean.setShareDesc(htmlPushBean.getShareDesc());
                    shareInfoNetBean.setShareFlag(htmlPushBean.getShareFlag());
                    shareInfoNetBean.setShareIcon(htmlPushBean.getShareIcon());
                    shareInfoNetBean.setShareTitle(htmlPushBean.getShareTitle());
                    shareInfoNetBean.setShareUrl(htmlPushBean.getShareUrl());
                    webBean.setShareInfoNetBean(shareInfoNetBean);
                }
                intent = WebViewActivity.newIntent(App.getAppContext(), webBean);
            }
            break;
            case 311: {
                PushDataBaseBean textPushBean = JsonUtil.parseObject(pushBean.getData(), PushDataBaseBean.class);
                if (textPushBean == null) {
                    return null;
                }
                String singleTitle = getTitleForType(pushBean.getMsgCate());
                intent = NotifyTextActivity.createIntent(App.getAppContext(), singleTitle, textPushBean.getDetail());
            }
            break;
            case 312:
                intent = CouponActivity.createIntent(App.getAppContext());
                break;
            default:
                break;
        }

        if (intent != null) {
            PushCountBean pushCountBean = new PushCountBean();
            PushSqlBean resultBean = PushMessageManager.findExistingPush(pushBean);
            int id = -1;
            if (resultBean != null) {
                id = resultBean.getId();
            }

            pushCountBean.setPushId(id);
            pushCountBean.setMsgCate(pushBean.getMsgCate());
            pushCountBean.setPushType(pushBean.getPushType());
            pushCountBean.setBusiCode(pushBean.getBusiCode());
            intent.putExtra(notifyExtraKey, pushCountBean);

        }
        return intent;
    }

    /**
     * Determine the application is in foreground
     *
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取推送声音设置
     *
     * @return
     */
    public static int getNotifySetting() {
        int setting = Notification.DEFAULT_LIGHTS;
        if (PushSettingPrefs.getInstance(App.getAppContext()).isPushSoundEnabled()) {
            if (PushSettingPrefs.getInstance(App.getAppContext()).isPushVibrateEnabled()) {
                setting = Notification.DEFAULT_ALL;
            } else {
                setting = Notification.DEFAULT_SOUND;
            }
        } else {
            if (PushSettingPrefs.getInstance(App.getAppContext()).isPushVibrateEnabled()) {
                setting = Notification.DEFAULT_VIBRATE;
            }
        }

        return setting;
    }

    /**
     * 根据消息分类获取通知标题
     *
     * @return
     */
    public static String getTitleForType(int type) {
        String singleTitle;
        switch (type) {
            case 1:
                singleTitle = App.getAppContext().getString(R.string.notify_system_title);
                break;
            case 2:
                singleTitle = App.getAppContext().getString(R.string.notify_activity_title);
                break;
            case 3:
                singleTitle = App.getAppContext().getString(R.string.notify_note_title);
                break;
            default:
                singleTitle = App.getAppContext().getString(R.string.notify_other_title);
                break;
        }
        return singleTitle;
    }
}
