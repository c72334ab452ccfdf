/*
 * Plain, non-Serializable holder of order, buyer, seller, orderPayId and prepayId strings plus two
 * int codes. The order, buyer and seller ids match fields in PayBean, and orderPayId and prepayId
 * match fields in WeChatPayBean, so a query can be filled from those objects.
 */
package com.zalratec.finding.net.wrapper;

/**
 * 查询支付结果的参数
 */
public class CheckPayParams {

    private String orderId;
    private String buyerId;
    private String sellerId;
    private String orderPayId;
    private String prepayId;
    /**
     * wxPayResult has no meaning assigned in this class, and its default 0 is indistinguishable
     * from an explicit 0.
     */
    private int wxPayResult;
    /**
     * payType is a raw int; PayBean documents 0 and 1 for its own payType, but nothing here ties
     * the two together.
     */
    private int payType;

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

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public int getWxPayResult() {
        return wxPayResult;
    }

    public void setWxPayResult(int wxPayResult) {
        this.wxPayResult = wxPayResult;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
