/*
 * Plain, non-serializable set of an order's edited fields: title, address, content, service date
 * and service price, all Strings.
 */
package com.zalratec.finding.net.bean;

/**
 * 订单修改后的信息
 */
public class OrderModifyInfoBean {

    private String title;
    private String address;
    private String content;
    private String serviceDate;
    /**
     * The price is a String, so any format or range checks must happen outside this bean.
     */
    private String servicePrice;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }
}
