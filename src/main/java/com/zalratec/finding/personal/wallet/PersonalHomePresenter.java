/*
 * Presenter for a personal home screen that keeps a Context and uses it for a phone-call request,
 * a local blacklist check and opening a chat. clickTel hands off to NetReqManager. judegeBlackList
 * queries the local store for the current user and target pair and turns the outcome into success
 * or failure strings. goToChatActivity builds a ChatBean and starts ChatActivity with it.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;
import android.content.Intent;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.UISqlCallBack;
import com.zalratec.finding.message.activity.ChatActivity;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.push.PushSqlUtil;

public class PersonalHomePresenter {
    private Context context;

    public PersonalHomePresenter(Context cotext){
        this.context=cotext;
    }

    public void clickTel(String destUid, UICallBack callBack){
        NetReqManager.DealListTelphone(context,destUid,callBack);
    }

    public void judegeBlackList(String targetUserId, final UICallBack callBack){
        PushSqlUtil.getBlackList(PersonalPrefersUtil.ins(context).getUserId(),targetUserId, new UISqlCallBack() {
            @Override
            public void dealDataSuccess(Object t) {
                // A null result means no blacklist row exists for this pair, and it is reported as
                // success; a found row is reported as failure with code 0.
                if(t==null){
                    callBack.onLoadingSuccess(context.getString(R.string.black_list_no));
                }else{
                    callBack.onLoadingFailure(context.getString(R.string.black_list_has), 0);
                }
            }

            @Override
            public void dealDataFailure() {
                // A failed lookup also goes to onLoadingSuccess, but with an empty message, so it
                // follows the same path as a user who is not blacklisted.
                callBack.onLoadingSuccess("");
            }
        });
    }

    public void goToChatActivity(String userId, String userNick, String userHead){
        ChatBean chatBean = new ChatBean(userId,userNick,0,userHead);
        Intent intent = ChatActivity.newIntent(context, chatBean);
        context.startActivity(intent);
    }
}
