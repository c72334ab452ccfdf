package com.zalratec.finding.pay;

import android.content.Context;
import android.util.Log;

import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.net.bean.WeChatPayBean;
import com.zalratec.finding.order.OrderActionHelper;
import com.tencent.b.b.h.d;

public class PayHelper {

    /**
     * Copies the bean fields, signature included, into the request unchanged. A false send result
     * only shows a toast, and the caller has already re-enabled payment.
     */
    public static void startWxPay(Context context , WeChatPayBean weChatPayBean){
        com.tencent.b.b.h.a_2 msgApi = d.a(context, null);
        msgApi.a("YOUR_WECHAT_APP_ID");
        com.tencent.b.b.g.a_2 req = new com.tencent.b.b.g.a_2();
        req.c = weChatPayBean.getAppid();
        req.d = weChatPayBean.getPartnerid();
        req.e = weChatPayBean.getPrepayid();
        req.h = weChatPayBean.getPackageWX();
        req.f = weChatPayBean.getNoncestr();
        req.g = weChatPayBean.getTimestamp();
        req.i = weChatPayBean.getSign();
        Log.e("pay" ,"called");
        if(!msgApi.a(req)){
            ToastUtil.showShort("微信异常");
        }
    }

    /**
     * Invalid or missing prices become "0.00" so callers can always parse the result.
     */
    public static String normalizePrice(String price){
        if(!OrderActionHelper.isValidPrice(price)){
            price = "0.00";
        }
        return price;
    }
}
