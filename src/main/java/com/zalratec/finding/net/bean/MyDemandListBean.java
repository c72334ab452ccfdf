/*
 * Serializable row for the user's own demands: id, title, address, service date, bid count and
 * audit state, all kept as Strings.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 我的需求列表项
 */
public class MyDemandListBean implements Serializable {

    private String orderId;
    private String title;
    private String address;
    private String serviceDate;
    /**
     * The bid count is a String here, unlike the int bidSellerCount in DemandListItemNetBean, so
     * parse it before comparing or summing.
     */
    private String bidCount;
    /**
     * The audit state is held as text rather than a numeric code, so this bean offers nothing to
     * branch on numerically.
     */
    private String auditStateStr;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getBidCount() {
        return bidCount;
    }

    public void setBidCount(String bidCount) {
        this.bidCount = bidCount;
    }

    public String getAuditStateStr() {
        return auditStateStr;
    }

    public void setAuditStateStr(String auditStateStr) {
        this.auditStateStr = auditStateStr;
    }
}
