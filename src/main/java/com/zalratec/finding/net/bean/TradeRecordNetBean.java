/*
 * Serializable trade row in which every field, including amounts, dates and direction, is a string
 * stored exactly as supplied. No field is parsed, so sorting by date or summing amounts needs
 * conversion by the caller. Fields that are never set stay null.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 交易记录
 */
public class TradeRecordNetBean implements Serializable {

    private String createDate;
    private String desc;
    /**
     * inOrOut is a string, not a boolean or enum, so callers compare its text to tell the
     * direction.
     */
    private String inOrOut;
    /**
     * price and money are separate amount strings, and nothing here keeps them equal or derives
     * one from the other.
     */
    private String price;
    private String oppoUserId;
    /**
     * oppoUserHeadUrl and someoneHead are separate strings; neither is filled from the other.
     */
    private String oppoUserHeadUrl;
    /**
     * changeDate is independent of createDate and is never defaulted to it.
     */
    private String changeDate;
    private String money;
    private String remark;
    private String someoneHead;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(String inOrOut) {
        this.inOrOut = inOrOut;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOppoUserId() {
        return oppoUserId;
    }

    public void setOppoUserId(String oppoUserId) {
        this.oppoUserId = oppoUserId;
    }

    public String getOppoUserHeadUrl() {
        return oppoUserHeadUrl;
    }

    public void setOppoUserHeadUrl(String oppoUserHeadUrl) {
        this.oppoUserHeadUrl = oppoUserHeadUrl;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSomeoneHead() {
        return someoneHead;
    }

    public void setSomeoneHead(String someoneHead) {
        this.someoneHead = someoneHead;
    }
}
