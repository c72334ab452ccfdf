/*
 * Serializable row of a demand list. It holds the demand's id, title, text and categories, the
 * buyer's id, nickname and avatar URL, the number of bidding sellers, the service and creation
 * dates, a distance, a picture URL and a position. The bean does no conversion or checking of its
 * own; every value is stored exactly as set.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 需求列表项
 */
public class DemandListItemNetBean implements Serializable {

    private String orderId;
    private String title;
    private String content;
    private String cateName;
    /**
     * The category list is a single String, not a collection; any splitting is left to callers.
     */
    private String cateList;
    /**
     * Integer flag whose values this bean does not define; it is 0 when unset.
     */
    private int system;
    private String buyerId;
    private String buyNick;
    private String buyHeadUrl;
    /**
     * Count of bidding sellers, 0 when unset. MyDemandListBean holds its own bid count as a String
     * instead.
     */
    private int bidSellerCount;
    /**
     * Both dates are Strings, so ordering rows by date needs parsing first.
     */
    private String serviceDate;
    private String createDate;
    /**
     * The distance is a String, not a number; for arithmetic, work from latitude and longitude.
     */
    private String distance;
    private String picURL;
    /**
     * The coordinates are doubles that default to 0.0, so an unset position cannot be told apart
     * from a real one at 0,0.
     */
    private double latitude;
    private double longitude;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateList() {
        return cateList;
    }

    public void setCateList(String cateList) {
        this.cateList = cateList;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyNick() {
        return buyNick;
    }

    public void setBuyNick(String buyNick) {
        this.buyNick = buyNick;
    }

    public String getBuyHeadUrl() {
        return buyHeadUrl;
    }

    public void setBuyHeadUrl(String buyHeadUrl) {
        this.buyHeadUrl = buyHeadUrl;
    }

    public int getBidSellerCount() {
        return bidSellerCount;
    }

    public void setBidSellerCount(int bidSellerCount) {
        this.bidSellerCount = bidSellerCount;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
