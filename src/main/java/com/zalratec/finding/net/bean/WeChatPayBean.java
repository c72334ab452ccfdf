/*
 * Carries the string parameters of a WeChat pay request plus orderPayId. All values are stored as
 * given, with no signing, checking or formatting here. timestamp is also a string, so no numeric
 * conversion happens.
 */
package com.zalratec.finding.net.bean;

/**
 * 微信支付参数
 */
public class WeChatPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a reserved word in Java and cannot be a field name, so the value lives in
     * packageWX with matching accessors.
     */
    private String packageWX;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * CheckPayParams has orderPayId and prepayId fields of the same kind, so these values can be
     * carried into the result query.
     */
    private String orderPayId;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageWX() {
        return packageWX;
    }

    public void setPackageWX(String packageWX) {
        this.packageWX = packageWX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }
}
