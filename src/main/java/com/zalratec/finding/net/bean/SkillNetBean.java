/*
 * Serializable record for one skill list entry, flattening the skill, its category, its owner and
 * several counters into one object. Every field passes through plain accessors with no checks or
 * conversions. Prices, distance and coordinates therefore stay in whatever text form was supplied,
 * and unset ints read as 0.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 技能列表项
 */
public class SkillNetBean implements Serializable {

    private String skillId;
    private String userId;
    private String skillName;
    /**
     * Two price strings, skillPrice and price, are kept side by side; nothing here relates or
     * converts them, so each reader must pick the one it needs.
     */
    private String skillPrice;
    private String price;
    private String cateId;
    private String cateName;
    private String userName;
    private String headUrl;
    private String picUrl;
    /**
     * pics and imgCount are stored independently, and imgCount is never computed from pics.size(),
     * so the two can disagree; a missing list stays null rather than empty.
     */
    private List<String> pics;
    private int imgCount;
    private String distance;
    /**
     * sex is a raw int that this class never interprets, whereas UserBriefVONetBean reads 1 and 2
     * through isBoy and isGirl.
     */
    private int sex;
    private int offlineCert;
    /**
     * The counters are plain ints that default to 0 when absent, so a zero cannot be told apart
     * from a missing value.
     */
    private int likeCount;
    private int clickCount;
    private int messageCount;
    private String onlineDetail;
    /**
     * customTagList may be null, and the setter stores the caller's list reference, so later
     * changes to that list show through the getter.
     */
    private List<String> customTagList;
    private int skillOrderCount;
    /**
     * lat and lon are strings here, unlike the doubles in DemandSubmitParams, so any numeric use
     * needs parsing first.
     */
    private String lat;
    private String lon;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillPrice() {
        return skillPrice;
    }

    public void setSkillPrice(String skillPrice) {
        this.skillPrice = skillPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getOfflineCert() {
        return offlineCert;
    }

    public void setOfflineCert(int offlineCert) {
        this.offlineCert = offlineCert;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getOnlineDetail() {
        return onlineDetail;
    }

    public void setOnlineDetail(String onlineDetail) {
        this.onlineDetail = onlineDetail;
    }

    public List<String> getCustomTagList() {
        return customTagList;
    }

    public void setCustomTagList(List<String> customTagList) {
        this.customTagList = customTagList;
    }

    public int getSkillOrderCount() {
        return skillOrderCount;
    }

    public void setSkillOrderCount(int skillOrderCount) {
        this.skillOrderCount = skillOrderCount;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
