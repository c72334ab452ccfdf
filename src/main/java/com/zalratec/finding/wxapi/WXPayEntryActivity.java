/*
 * Same pattern for WeChat Pay. The SDK routes the launching intent to onResp, which posts the
 * payment's errCode on the default EventBus; onCreate finishes without showing anything.
 */
package com.zalratec.finding.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.thirdBean.EventType;

import de.greenrobot.event.EventBus;

/**
 * 微信支付的回调页面：把支付结果码(EVENT_WXPAY_RESULT)交给支付页面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Chosen by command type rather than response class. errCode is passed on unchanged for
        // the receiver to interpret, e.g. BaseResp.ErrCode.ERR_OK, 0, on success.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventMessage(EventType.EVENT_WXPAY_RESULT, resp.errCode));
        }
    }
}
