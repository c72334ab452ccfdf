/*
 * Holds a Context and forwards deal-page requests: clickTel passes a call request to
 * NetReqManager, and judegeBlackList looks up the current user's local black list through
 * PushSqlUtil, reporting back through UICallBack.
 */
package com.zalratec.finding.personal.deal;

import android.content.Context;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.UISqlCallBack;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.push.PushSqlUtil;

/**
 * 我的订单中介者
 */

public class MyDealPresenter {
    private Context context;

    public MyDealPresenter(Context context) {
        this.context = context;
    }

    /**
     * 点击电话
     * @param destUid 被叫方uid
     */

    public void clickTel(String destUid,final UICallBack callBack){
        // The callback is handed to NetReqManager unchanged, so results go straight to the caller.
        NetReqManager.DealListTelphone(context,destUid,callBack);
    }

    /**
     * 是否在黑名单
     */
    public void judegeBlackList(String targetUserId, final UICallBack callBack) {
        // The current user's id comes from PersonalPrefersUtil, which is paired with the target id
        // for the lookup.
        PushSqlUtil.getBlackList(PersonalPrefersUtil.ins(context).getUserId(), targetUserId, new UISqlCallBack() {

            @Override
            public void dealDataSuccess(Object data) {
                // A null row means not blocked, giving success with black_list_no; any row gives
                // failure with black_list_has and error code 0.
                if(data == null) {
                    callBack.onLoadingSuccess(context.getString(R.string.black_list_no));
                } else {
                    callBack.onLoadingFailure(context.getString(R.string.black_list_has),0);
                }
            }

            @Override
            public void dealDataFailure() {
                // A failed query is reported as success with an empty string, not as a failure.
                callBack.onLoadingSuccess("");
            }
        });
    }
}
