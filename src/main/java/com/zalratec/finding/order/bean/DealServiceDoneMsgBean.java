/*
 * Adds a title and three price strings to DealSendMsgBean. The prices stay strings, so nothing
 * here computes or checks them.
 */
package com.zalratec.finding.order.bean;

/**
 * 服务完成时发给对方的消息: 服务标题与各项价格 (元, 字符串)
 */
public class DealServiceDoneMsgBean extends DealSendMsgBean {
    private String serviceTitle;
    private String servicePrice;
    private String prePayPrice;
    /**
     * remainPrice is stored independently, not computed as servicePrice minus prePayPrice. For
     * example, 100 and 30 do not produce 70 here unless the sender sets it.
     */
    private String remainPrice;

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getPrePayPrice() {
        return prePayPrice;
    }

    public void setPrePayPrice(String prePayPrice) {
        this.prePayPrice = prePayPrice;
    }

    public String getRemainPrice() {
        return remainPrice;
    }

    public void setRemainPrice(String remainPrice) {
        this.remainPrice = remainPrice;
    }
}
