package com.zalratec.finding;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.igexin.sdk.PushManager;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.net.CmdErrorActivity;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.DemandListItemNetBean;
import com.zalratec.finding.order.DemandDetailActivity;
import com.zalratec.finding.personal.PeronalHomeActivity;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.auth.RealAuthActivity;
import com.zalratec.finding.personal.coupon.CouponActivity;
import com.zalratec.finding.personal.demand.MyDemandListActivity;
import com.zalratec.finding.personal.feedback.FeedBackActivity;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.personal.ilike.ILikeListActivity;
import com.zalratec.finding.personal.information.PersonalInfoActivity;
import com.zalratec.finding.personal.invite.InviteActivity;
import com.zalratec.finding.personal.login.LoginActivity;
import com.zalratec.finding.personal.notify.NotifyActivity;
import com.zalratec.finding.personal.qrcode.MyQRCodeActivity;
import com.zalratec.finding.personal.skills.MySkillListActivity;
import com.zalratec.finding.personal.skills.ServicePostActivity;
import com.zalratec.finding.personal.wallet.MyWalletActivity;
import com.zalratec.finding.setting.SettingActivity;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.web.WebBean;
import com.zalratec.finding.web.WebViewActivity;

import de.greenrobot.event.EventBus;

/**
 * 页面跳转
 */
public class Navigator {

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openWeb(Context context, WebBean webBean) {
        start(context, WebViewActivity.newIntent(context, webBean));
    }

    public static void openLogin(Context context) {
        start(context, LoginActivity.newIntent(context));
    }

    /**
     * 退出登录: 解绑推送别名, 清除登录信息
     */
    public static void logout(Context context) {
        PushManager.getInstance().unBindAlias(context, PersonalPrefs.getInstance().getUserId(), false);
        PersonalPrefs.getInstance().clearAll();
        EventBus.getDefault().post(new EventMessage(EventType.EVENT_ACCOUNT_CHANGE));
    }

    public static void toHome(Context context) {
        start(context, MainActivity.newIntent(context));
    }

    /**
     * 广告等网页关闭后进入主页
     */
    public static void handleWebFinish(Context context) {
        toHome(context);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void handleErrorBean(Context context, DataBaseNetBean errorBean) {
        start(context, CmdErrorActivity.createIntent(context, errorBean));
    }

    public static void openSellerSkill(Context context, DealSellerSkillBean bean) {
        start(context, PeronalHomeActivity.newIntent(context, bean));
    }

    public static void openDealSkill(Context context, DealSellerSkillBean bean, int from) {
        start(context, PeronalHomeActivity.newIntent(context, bean, from));
    }

    /**
     * 发布服务
     */
    public static void openPostService(Context context, int from) {
        start(context, ServicePostActivity.createIntent(context, 1, null, from));
    }

    /**
     * 发布需求
     */
    public static void openPostDemand(Context context) {
        start(context, DemandDetailActivity.newPostIntent(context));
    }

    public static void openDemandDetail(Context context, DemandListItemNetBean bean) {
        start(context, DemandDetailActivity.newDetailIntent(context, bean.getOrderId()));
    }

    public static void openAddSkill(Context context) {
        openPostService(context, 0);
    }

    public static void openRightButtonPage(Context context) {
        openSkills(context);
    }

    public static void openSkills(Context context) {
        start(context, MySkillListActivity.createIntent(context));
    }

    public static void openWallet(Context context) {
        start(context, MyWalletActivity.createIntent(context));
    }

    public static void openCoupon(Context context) {
        start(context, CouponActivity.createIntent(context));
    }

    public static void openLikeList(Context context) {
        start(context, ILikeListActivity.newIntent(context));
    }

    public static void openDemands(Context context) {
        start(context, MyDemandListActivity.newIntent(context));
    }

    public static void openQrCode(Context context) {
        start(context, MyQRCodeActivity.createIntent(context));
    }

    public static void openNotify(Context context) {
        start(context, new Intent(context, NotifyActivity.class));
    }

    public static void openInvite(Context context) {
        start(context, InviteActivity.getStartIntent(context));
    }

    public static void openFeedback(Context context) {
        start(context, FeedBackActivity.newIntent(context));
    }

    public static void openSetting(Context context) {
        start(context, SettingActivity.newIntent(context));
    }

    public static void openUserProfile(Context context) {
        start(context, new Intent(context, PersonalInfoActivity.class));
    }

    public static void openRealNameAuth(Context context) {
        start(context, RealAuthActivity.newIntent(context));
    }

    /**
     * 去应用市场评分
     */
    public static void openRateApp(Context context) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
