/*
 * Opens the app's main screens through static helpers that build each screen's intent and start it
 * from the given context. Before chat opens, the target user is checked against the blacklist
 * stored in the push database, keyed by the current user id from PersonalPrefersUtil. Logout
 * clears the push alias, push records and personal preferences before login opens again.
 */
package com.zalratec.finding;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.message.activity.ChatActivity;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.pay.PayActivity;
import com.zalratec.finding.pay.PayBean;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.personal.information.PersonalInfoActivity;
import com.zalratec.finding.personal.login.LoginActivity;
import com.zalratec.finding.personal.skills.ModifySkillDetailsActivity;
import com.zalratec.finding.personal.skills.MySkillListActivity;
import com.zalratec.finding.push.PushSqlUtil;
import com.zalratec.finding.push.PushUtils;
import com.zalratec.finding.web.WebBean;
import com.zalratec.finding.web.WebViewActivity;

/**
 * Describe App中主要页面的跳转以及逻辑判断的
 */
public class PageSwitchHelper {

    /**
     * 跳转到聊天页面
     *
     * @param params 跳转参数
     */
    public static void gotoChatPage(Context context, ChatBean params) {
        // A null params does nothing, with no message. A blocked user gets a long toast instead of
        // the chat screen.
        if (params != null) {
            if (isAllowToChat(context, params.getUserId())) {
                context.startActivity(ChatActivity.newIntent(context, params));
            } else {
                Toast.makeText(context, App.getAppContext().getString(R.string.black_list_has), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 判断是否可电话
     *
     * @param targetUserId 对方的用户Id
     * @return 是否可电话
     */
    public static boolean isAllowToCall(Context context, String targetUserId) {
        boolean isAllowToCall = false;
        // An empty target id shows a short toast and returns false without a database lookup.
        if (StringUtil.isEmpty(targetUserId)) {
            Toast.makeText(context, "获取对方信息失败！", Toast.LENGTH_SHORT).show();
        } else {
            // Calling is allowed only when the blacklist lookup for this user pair returns false.
            boolean isForbid = PushSqlUtil.getBlackListNoCall(PersonalPrefersUtil.ins(context).getUserId(), targetUserId);
            if (!isForbid) {
                isAllowToCall = true;
            }
        }
        return isAllowToCall;
    }

    /**
     * 判断是否可聊天
     *
     * @param targetUserId 聊天对象的用户Id
     * @return 是否可聊天
     */
    public static boolean isAllowToChat(Context context, String targetUserId) {
        boolean isAllowToChat = false;
        // This applies the same empty-id check and the same getBlackListNoCall lookup as
        // isAllowToCall, so both give the same answer for a given pair.
        if (StringUtil.isEmpty(targetUserId)) {
            Toast.makeText(context, "获取对方信息失败！", Toast.LENGTH_SHORT).show();
        } else {
            boolean isForbid = PushSqlUtil.getBlackListNoCall(PersonalPrefersUtil.ins(context).getUserId(), targetUserId);
            if (!isForbid) {
                isAllowToChat = true;
            }
        }
        return isAllowToChat;
    }

    /**
     * 跳转到支付页面
     */
    public static void gotoPay(Context context, PayBean payBean) {
        context.startActivity(PayActivity.newIntent(context, payBean));
    }

    /**
     * 跳转到我的技能页面
     *
     * @param context 上下文
     */
    public static void gotoMySkills(Context context) {
        context.startActivity(MySkillListActivity.newIntent(context));
    }

    /**
     * 跳转到WebView
     */
    public static void gotoWebViewPage(Context context, WebBean data) {
        context.startActivity(WebViewActivity.newIntent(context, data));
    }

    public static void goToPersonalInfoActivity(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(intent);
    }

    public static void gotoPublishSkillActivity(Context context) {
        Intent intent = ModifySkillDetailsActivity.onNewIntent(context, 1, null);
        context.startActivity(intent);
    }

    public static void gotoLoginActivity(Context context) {
        context.startActivity(LoginActivity.newIntent(context));
    }

    /**
     * 重新登陆
     *
     * @param context 上下文
     */
    public static void gotoReLogin(Context context) {
        // Login info is cleared before the login screen opens, so that screen never sees the old
        // user's stored data.
        clearLoginInfo(context);
        gotoLoginActivity(context);
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo(Context context) {
        // This unbinds the push alias with the current user id, so it must run before clear() on
        // the next lines wipes that id.
        PushManager.getInstance().unBindAlias(context, PersonalPrefersUtil.ins(context).getUserId(), false);
        PushSqlUtil.deleteAllSystemPush();//删除数据库信息
        PushUtils.deleteUnReadHelp();//更新帮助未读信息
        PersonalPrefersUtil.ins(context).clear();
    }

    /**
     * 跳转到首页
     *
     * @param context 上下文
     */
    public static void gotoMainActivity(Context context) {
        context.startActivity(MainActivity.newIntent(context));
    }
}
