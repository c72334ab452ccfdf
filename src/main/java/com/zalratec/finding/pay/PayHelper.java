/*
 * Static helpers for the pay screen: one builds a WeChat PayReq from the server's pay data and
 * sends it, the other turns unusable price strings into "0.00".
 */
package com.zalratec.finding.pay;

import android.content.Context;
import android.util.Log;

import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.net.bean.WeChatPayBean;
import com.zalratec.finding.order.OrderActionHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayHelper {

    /**
     * All PayReq fields, including sign, are copied from the bean. A false return from sendReq
     * only shows a toast, and no other error is reported.
     */
    public static void startWxPay(Context context , WeChatPayBean weChatPayBean){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = weChatPayBean.getAppid();
        req.partnerId = weChatPayBean.getPartnerid();
        req.prepayId = weChatPayBean.getPrepayid();
        req.packageValue = weChatPayBean.getPackageWX();
        req.nonceStr = weChatPayBean.getNoncestr();
        req.timeStamp = weChatPayBean.getTimestamp();
        req.sign = weChatPayBean.getSign();
        Log.e("pay" ,"called");
        if(!msgApi.sendReq(req)){
            ToastUtil.showShort("微信异常");
        }
    }

    /**
     * Anything that isValidPrice rejects becomes "0.00", so callers can pass the result to
     * Double.parseDouble.
     */
    public static String normalizePrice(String price){
        if(!OrderActionHelper.isValidPrice(price)){
            price = "0.00";
        }
        return price;
    }
}
