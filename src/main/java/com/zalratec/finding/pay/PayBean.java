/*
 * Serializable group of order, channel, buyer and seller ids, a category name, the other user's
 * name and url, two int mode codes, and a list of PrePayNoteVO notes. Because those notes are
 * Serializable, the whole object can be serialized together with its list.
 */
package com.zalratec.finding.pay;

import com.zalratec.finding.net.bean.PrePayNoteVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 打开支付页的参数. payType: 0 支付, 1 预付; finalPayType: 3 线下, 4 线上, 5 无需付款
 */
public class PayBean implements Serializable {
    private String orderId;
    private String channelId;
    private String buyerId;
    private String sellerId;
    private String cateName;
    private String targetUserName;
    private String targetUserUrl;
    /**
     * payType accepts any int without checks. When unset it reads 0, the same as the first
     * documented value, so a forgotten setter is indistinguishable from that choice.
     */
    private int payType;
    /**
     * finalPayType defaults to 0, which is none of the documented 3, 4 or 5, so an unset field
     * matches no documented case.
     */
    private int finalPayType;
    /**
     * preNoteList may be null, and the setter keeps the caller's ArrayList reference.
     */
    private ArrayList<PrePayNoteVO> preNoteList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetUserUrl() {
        return targetUserUrl;
    }

    public void setTargetUserUrl(String targetUserUrl) {
        this.targetUserUrl = targetUserUrl;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getFinalPayType() {
        return finalPayType;
    }

    public void setFinalPayType(int finalPayType) {
        this.finalPayType = finalPayType;
    }

    public ArrayList<PrePayNoteVO> getPreNoteList() {
        return preNoteList;
    }

    public void setPreNoteList(ArrayList<PrePayNoteVO> preNoteList) {
        this.preNoteList = preNoteList;
    }
}
