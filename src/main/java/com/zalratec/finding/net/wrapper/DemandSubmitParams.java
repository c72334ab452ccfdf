/*
 * Serializable bundle of the demand fields plus a list of BaseMediaBean items. The fields are
 * protected, so subclasses can read and set them directly without the accessors. Serializing an
 * instance also serializes mediaList, so every BaseMediaBean it holds must be Serializable too.
 */
package com.zalratec.finding.net.wrapper;

import com.zalratec.finding.multiMedias.bean.BaseMediaBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发布需求的参数：标题、内容、地址、服务时间、经纬度及图片
 */
public class DemandSubmitParams implements Serializable {

    protected String title;
    protected String content;
    protected String address;
    protected String addressDetail;
    /**
     * serviceDate is a string, and no date format is checked here.
     */
    protected String serviceDate;
    /**
     * lon and lat are doubles defaulting to 0.0, so an unset position reads as 0,0 rather than
     * null.
     */
    protected double lon;
    protected double lat;
    /**
     * mediaList is typed as ArrayList, not List, and the setter keeps the given reference; it
     * stays null until set.
     */
    protected ArrayList<BaseMediaBean> mediaList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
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

    public ArrayList<BaseMediaBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<BaseMediaBean> mediaList) {
        this.mediaList = mediaList;
    }
}
