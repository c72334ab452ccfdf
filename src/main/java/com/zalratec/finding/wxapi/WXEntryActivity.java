/*
 * Has no UI of its own. onCreate gives the launching intent to the WeChat SDK's handleIntent with
 * this activity as handler, then finishes at once. Of the responses, only SendAuth results are
 * forwarded, as EVENT_WX_CODE on the default EventBus, so the receiving screen needs no reference
 * to this activity.
 */
package com.zalratec.finding.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.thirdBean.EventType;

import de.greenrobot.event.EventBus;

/**
 * 微信登录授权的回调页面：把授权码(EVENT_WX_CODE, 拒绝时为null)交给完善信息页面后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests coming from WeChat are not handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type, for example share results, are ignored.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new EventMessage(EventType.EVENT_WX_CODE, ((SendAuth.Resp) resp).code));
        }
    }
}
