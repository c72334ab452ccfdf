package com.zalratec.finding.net.wrapper;

import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import java.util.ArrayList;

/**
 * 投标的参数（旧接口）
 */
public class DealBidParams {

    private String orderId;
    private String sellerId;
    private String content;
    private int picMaxCount;
    private ArrayList<BaseMediaBean> mediaList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPicMaxCount() {
        return picMaxCount;
    }

    public void setPicMaxCount(int picMaxCount) {
        this.picMaxCount = picMaxCount;
    }

    public ArrayList<BaseMediaBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<BaseMediaBean> mediaList) {
        this.mediaList = mediaList;
    }
}
