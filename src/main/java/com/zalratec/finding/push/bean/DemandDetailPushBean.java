package com.zalratec.finding.push.bean;

/**
 * 305 需求详情
 */
public class DemandDetailPushBean extends PushDataBaseBean {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
