/*
 * Extends the submit parameters with the id of the order being modified and an int picture cap;
 * these start as null and 0.
 */
package com.zalratec.finding.net.wrapper;

public class DemandModifyParams extends DemandSubmitParams{

    protected String orderId;
    protected int picMaxCount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPicMaxCount() {
        return picMaxCount;
    }

    public void setPicMaxCount(int picMaxCount) {
        this.picMaxCount = picMaxCount;
    }
}
