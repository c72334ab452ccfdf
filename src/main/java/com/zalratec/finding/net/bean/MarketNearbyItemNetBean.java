/*
 * Plain, non-serializable entry for a nearby skill: user and skill ids, category id and name, a
 * distance and an avatar URL, all Strings.
 */
package com.zalratec.finding.net.bean;

/**
 * 首页附近技能项（旧）
 */
public class MarketNearbyItemNetBean {

    private String userId;
    private String skillId;
    /**
     * A String category id, as in MarketCategoryItemNetBean, so the two can be matched without
     * conversion.
     */
    private String cateId;
    private String cateName;
    /**
     * The distance is a String, so sorting items by it needs parsing first.
     */
    private String distance;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
