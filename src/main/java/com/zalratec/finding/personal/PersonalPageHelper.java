/*
 * Static helpers that each open one screen by asking the target activity for its intent and
 * handing it to context.startActivity. They hold no state, so any caller with a Context can use
 * them.
 */
package com.zalratec.finding.personal;

import android.content.Context;

import com.zalratec.finding.personal.bean.DealSellerSkillBean;
import com.zalratec.finding.personal.deal.MyDealActivity;
import com.zalratec.finding.personal.skills.MySkillListActivity;
import com.zalratec.finding.personal.wallet.MyWalletActivity;
import com.zalratec.finding.setting.SettingActivity;

public class PersonalPageHelper {

    /**
     * The context given is the one that starts the activity, so it decides which task the new
     * screen joins.
     */
    public static void gotoSettingPage(Context context){
        context.startActivity(SettingActivity.newIntent(context));
    }

    //跳转到我的约会页面
    public static void gotoDealsPage(Context context){
        context.startActivity(MyDealActivity.newIntent(context));
    }

    //跳转到我的技能页面
    public static void gotoSkillsPage(Context context){
        context.startActivity(MySkillListActivity.newIntent(context));
    }

    //跳转到个人主页page
    public static void gotoPersonalHomePage(Context context, DealSellerSkillBean userSkillBean){
        // The bean is passed straight to the intent builder; this class neither reads nor checks
        // it.
        context.startActivity(PeronalHomeActivity.newIntent(context,userSkillBean));
    }

    /**
     * Opens the wallet screen, built the same way as the other pages.
     */
    public static void gotoWalletPage(Context context) {
        context.startActivity(MyWalletActivity.newIntent(context));
    }

    /**
     * Opens the feedback screen through its own newIntent.
     */
    public static void gotoFeedBack(Context context) {
        context.startActivity(FeedBackActivity.newIntent(context));
    }
}
