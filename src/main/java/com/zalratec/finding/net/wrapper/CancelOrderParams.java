/*
 * Holds a cancellation request for an order: a numeric reason code, an optional free-text reason,
 * the order id, and a channel id set through its setter.
 */
package com.zalratec.finding.net.wrapper;

public class CancelOrderParams {
    /**
     * Starts at 1. As a non-final static, one value is shared by every caller.
     */
    public static int TYPE_DEFAULT = 1;
    /**
     * 取消原因
     */
    private int cancelReason;
    /**
     * 自定义取消原因
     */
    private String cancelReasonStr;
    private String orderId;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private String channelId;

    public int getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(int cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelReasonStr() {
        return cancelReasonStr;
    }

    public void setCancelReasonStr(String cancelReasonStr) {
        this.cancelReasonStr = cancelReasonStr;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
