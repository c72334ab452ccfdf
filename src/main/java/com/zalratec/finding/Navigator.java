/*
 * Static navigation helpers. Most build an intent through the target activity's own factory and
 * pass it to start, which makes the launch work from any context. Beyond page launches, the class
 * logs out, gates chats and calls on a locally stored block list, and opens the dialer or app
 * market.
 */
package com.zalratec.finding;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.zalratec.finding.comment.CommentDealActivity;
import com.zalratec.finding.comment.bean.CommentBean;
import com.zalratec.finding.common.cache.DbHelper;
import com.zalratec.finding.common.cache.QueryCondition;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.market.ALlCategoryActivity;
import com.zalratec.finding.market.SkillListActivity;
import com.zalratec.finding.message.activity.ChatActivity;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.net.CmdErrorActivity;
import com.zalratec.finding.net.bean.BankCardNetBean;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.DemandListItemNetBean;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.net.bean.UserBlackInfoBean;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.DemandDetailActivity;
import com.zalratec.finding.order.bean.DealPostInvokeBean;
import com.zalratec.finding.pay.PayActivity;
import com.zalratec.finding.pay.PayBean;
import com.zalratec.finding.photomodule.ImageBrowseActivity;
import com.zalratec.finding.photomodule.ImageBrowseParam;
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
import com.zalratec.finding.personal.note.NoteDetailActivity;
import com.zalratec.finding.personal.notify.NotifyActivity;
import com.zalratec.finding.personal.notify.NotifyTextActivity;
import com.zalratec.finding.personal.qrcode.MyQRCodeActivity;
import com.zalratec.finding.personal.skills.MySkillListActivity;
import com.zalratec.finding.personal.skills.SelectSkillTemplateActivity;
import com.zalratec.finding.personal.skills.ServicePostActivity;
import com.zalratec.finding.personal.wallet.BindingBankCardActivity;
import com.zalratec.finding.personal.wallet.MyWalletActivity;
import com.zalratec.finding.personal.wallet.ReflectActivity;
import com.zalratec.finding.personal.wallet.ReflectChooseBankActivity;
import com.zalratec.finding.setting.SettingActivity;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.web.WebBean;
import com.zalratec.finding.web.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转
 */
public class Navigator {

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context that
        // is not an Activity, such as the application. An Activity launches into its own task
        // without the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openWeb(Context context, WebBean webBean) {
        // Every page launch goes through start, so the same flag rule applies everywhere.
        start(context, WebViewActivity.newIntent(context, webBean));
    }

    public static void openLogin(Context context) {
        start(context, LoginActivity.newIntent(context));
    }

    /**
     * 退出登录: 解绑推送别名, 清除登录信息
     */
    public static void logout(Context context) {
        // The alias is unbound with the stored user id before clearAll wipes that id. Reversing
        // the two calls would leave nothing to unbind.
        PushManager.getInstance().unBindAlias(context, PersonalPrefs.getInstance().getUserId(), false);
        PersonalPrefs.getInstance().clearAll();
        // Posted last, so subscribers reacting to the account change already read cleared
        // preferences.
        EventBus.getDefault().post(new EventMessage(EventType.EVENT_ACCOUNT_CHANGE));
    }

    public static void toHome(Context context) {
        // Because it goes through start, this also works from a service or the application
        // context.
        start(context, MainActivity.newIntent(context));
    }

    /**
     * 广告等网页关闭后进入主页
     */
    public static void handleWebFinish(Context context) {
        // Home is launched first. finish applies only when the caller is an Activity; other
        // contexts just get the home page.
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
        // Same page as openSellerSkill; this factory overload also carries from.
        start(context, PeronalHomeActivity.newIntent(context, bean, from));
    }

    /**
     * 发布服务
     */
    public static void openPostService(Context context, int from) {
        // The factory gets 1 and no skill bean here. openSkillEdit passes 2 with the bean, and
        // openAddSkill calls this with from set to 0.
        start(context, ServicePostActivity.createIntent(context, 1, null, from));
    }

    /**
     * 发布需求
     */
    public static void openPostDemand(Context context) {
        start(context, DemandDetailActivity.newPostIntent(context));
    }

    public static void openDemandDetail(Context context, DemandListItemNetBean bean) {
        // Only the order id is passed on; the page does not receive the rest of the list item.
        openDemandDetail(context, bean.getOrderId());
    }

    public static void openDemandDetail(Context context, String orderId) {
        start(context, DemandDetailActivity.newDetailIntent(context, orderId));
    }

    /**
     * 订单详情
     */
    public static void openOrderDetail(Context context, String channelId) {
        start(context, DealDetailActivity.newDealDetailIntent(context, channelId));
    }

    /**
     * 订单详情, 打开后直接输入价格
     */
    public static void openPriceInput(Context context, String channelId) {
        // Opens the same DealDetailActivity as openOrderDetail for the same channel id, but
        // through a different factory.
        start(context, DealDetailActivity.newFragmentIntent(context, channelId));
    }

    public static void openInvoke(Context context, DealPostInvokeBean postParams) {
        start(context, DealDetailActivity.newPostIntent(context, postParams));
    }

    public static void openComment(Context context, CommentBean commentBean) {
        start(context, CommentDealActivity.createIntent(context, commentBean));
    }

    public static void openPay(Context context, PayBean payBean) {
        start(context, PayActivity.createIntent(context, payBean));
    }

    /**
     * 聊天, 被对方拉黑时不能进入
     */
    public static void openChat(Context context, ChatBean chatBean) {
        // For a blank id, isCallAllowed already shows its own toast, so the block-list toast below
        // is skipped to avoid two messages.
        if (canChatWith(context, chatBean.getUserId())) {
            start(context, ChatActivity.newIntent(context, chatBean));
        } else if (!StringUtil.isBlank(chatBean.getUserId())) {
            Toast.makeText(context, context.getString(R.string.black_list_has), Toast.LENGTH_LONG).show();
        }
    }

    public static boolean canChatWith(Context context, String userId) {
        // Chat follows the same block rule as calls.
        return isCallAllowed(context, userId);
    }

    /**
     * 对方没有把自己拉黑时可以电话、聊天
     */
    public static boolean isCallAllowed(Context context, String userId) {
        // A blank id cannot be checked against the block list, so it is refused with a toast.
        if (StringUtil.isBlank(userId)) {
            Toast.makeText(context, context.getString(R.string.error_get_user_info), Toast.LENGTH_SHORT).show();
            return false;
        }
        List<QueryCondition> conditions = new ArrayList<QueryCondition>();
        // Matches a row whose myUserId is the logged-in user and whose userId is the other party.
        // Any match refuses; a null result from findFirst allows.
        conditions.add(new QueryCondition("myUserId", "=", PersonalPrefs.getInstance().getUserId()));
        conditions.add(new QueryCondition("userId", "=", userId));
        return DbHelper.getInstance().findFirst(UserBlackInfoBean.class, "id", true, conditions) == null;
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void openImageBrowser(Context context, ImageBrowseParam param) {
        start(context, ImageBrowseActivity.createIntent(context, param));
    }

    public static void openAllCategories(Context context) {
        start(context, new Intent(context, ALlCategoryActivity.class));
    }

    public static void openCategory(Context context, int cateId, String cateName, String text) {
        start(context, SkillListActivity.createIntent(context, cateId, cateName, text));
    }

    public static void openNoteDetail(Context context, String noteId, int from) {
        // from is passed on unchanged, as in openDealSkill and openPostService.
        start(context, NoteDetailActivity.createIntent(context, noteId, from));
    }

    public static void openTextPage(Context context, String title, String text) {
        start(context, NotifyTextActivity.createIntent(context, title, text));
    }

    public static void openSkillTemplate(Context context) {
        start(context, SelectSkillTemplateActivity.createIntent(context));
    }

    /**
     * 编辑已发布的服务
     */
    public static void openSkillEdit(Context context, MySkillListItemNetBean skillBean, int from) {
        // Same factory as openPostService, with 2 and the existing skill instead of 1 and null.
        start(context, ServicePostActivity.createIntent(context, 2, skillBean, from));
    }

    /**
     * 提现: 先选银行卡
     */
    public static void startWithdrawPage(Context context, String balance) {
        // Withdrawal starts at the bank-card chooser with the balance; startReflect opens the
        // withdrawal page once a card is known.
        start(context, ReflectChooseBankActivity.newIntent(context, balance));
    }

    public static void startReflect(Context context, BankCardNetBean bankCard, String balance) {
        start(context, ReflectActivity.createIntent(context, bankCard, balance));
    }

    public static void startAddBankCard(Activity activity, int requestCode) {
        // Bypasses start because the result must come back to this activity.
        // startActivityForResult needs an Activity for that, and no new-task flag is added.
        activity.startActivityForResult(BindingBankCardActivity.createIntent(activity), requestCode);
    }

    public static void openAddSkill(Context context) {
        // Opens the same posting page as openPostService, with from set to 0.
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
