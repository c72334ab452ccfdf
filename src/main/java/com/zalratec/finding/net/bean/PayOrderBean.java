/*
 * Reply to placing and paying for an order: the common code and message, an int payment type and a
 * WeChatPayBean that is null until set.
 */
package com.zalratec.finding.net.bean;

/**
 * 下单支付结果
 */
public class PayOrderBean extends DataBaseNetBean {

    private int payType;
    private WeChatPayBean payOrderWXResult;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public WeChatPayBean getPayOrderWXResult() {
        return payOrderWXResult;
    }

    public void setPayOrderWXResult(WeChatPayBean payOrderWXResult) {
        this.payOrderWXResult = payOrderWXResult;
    }
}
