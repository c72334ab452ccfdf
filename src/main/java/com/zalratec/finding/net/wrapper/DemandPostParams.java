/*
 * Collects the fields of a new demand post: channel, service date, address text with longitude and
 * latitude as doubles, price and description as strings, a picture cap and media items. The media
 * list is created once and never replaced, so every reader of getMediaList sees the same instance.
 */
package com.zalratec.finding.net.wrapper;

import com.zalratec.finding.multiMedias.bean.BaseMediaBean;

import java.util.ArrayList;

/**
 * 发布订单接口参数
 */
public class DemandPostParams {
    private String channelId;
    /**
     * 服务日期
     */
    private String serviceDate;
    /**
     * 详细地址
     */
    private String addressDetail;
    /**
     * 地址信息
     */
    private String address;
    /**
     * 经度
     */
    private double lon;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 服务金额
     */
    private String price;
    /**
     * 描述
     */
    private String content;
    private int picMaxCount;
    private ArrayList<BaseMediaBean> mediaList = new ArrayList<BaseMediaBean>();

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicMaxCount(int picMaxCount) {
        this.picMaxCount = picMaxCount;
    }

    /**
     * Returns the live list, so changes the caller makes are changes to this object.
     */
    public ArrayList<BaseMediaBean> getMediaList() {
        return mediaList;
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list. A null
     * argument throws from addAll. Passing the list returned by getMediaList leaves it empty,
     * because it is cleared before the copy.
     */
    public void setMediaList(ArrayList<BaseMediaBean> mediaList) {
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
    }
}
