package com.zalratec.finding.net.wrapper;

/**
 * 订单操作（取消、确认、选标）的参数（旧接口）
 */
public class DealActionParams {

    private String orderId;
    private String buyerId;
    private String sellerId;
    private String planId;
    private int loginRole;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getLoginRole() {
        return loginRole;
    }

    public void setLoginRole(int loginRole) {
        this.loginRole = loginRole;
    }
}
