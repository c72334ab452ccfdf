/*
 * Serializable record of one of the user's skills. It holds the skill's id, category, name, price
 * and description, where and when it is offered, which service modes it supports, its pictures and
 * cover, and its state and counters. Every field has a plain getter and setter. The only field
 * given a starting value is pics.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的技能
 */
public class MySkillListItemNetBean implements Serializable {

    private String skillId;
    /**
     * The category id is an int here, matching CategoryNetBean, while DealSkillSelectItemNetBean
     * and the market beans keep it as a String.
     */
    private int cateId;
    private String skillName;
    /**
     * The price is a String, so parse it before comparing.
     */
    private String skillPrice;
    private String skillDesc;
    private String cateName;
    private String areas;
    /**
     * Map scale stored as a float, 0.0f when unset.
     */
    private float mapScale;
    /**
     * The coordinates are Strings here, while DemandListItemNetBean uses doubles, so convert them
     * before any distance work.
     */
    private String skillLat;
    private String skillLon;
    /**
     * The service radius is an int, 0 when unset; this bean fixes no unit for it.
     */
    private int skillSerRadius;
    private String skillSerTime;
    /**
     * Three separate int flags for the service modes, each 0 when unset; this bean sets no rule on
     * which combinations are allowed.
     */
    private int custHomeMode;
    private int specSiteMode;
    private int onlineMode;
    /**
     * Starts as an empty list, so getPics is non-null unless setPics is passed null; the getter
     * returns this same list, so callers' edits change the bean.
     */
    private ArrayList<String> pics = new ArrayList<String>();
    /**
     * The cover picture URL is kept apart from pics.
     */
    private String coverPic;
    /**
     * The state and counters are ints that default to 0; this bean attaches no meaning to their
     * values.
     */
    private int skillAuthState;
    private int skillClickCount;
    private int skillOrderCount;
    private int skillState;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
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

    public String getSkillDesc() {
        return skillDesc;
    }

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public float getMapScale() {
        return mapScale;
    }

    public void setMapScale(float mapScale) {
        this.mapScale = mapScale;
    }

    public String getSkillLat() {
        return skillLat;
    }

    public void setSkillLat(String skillLat) {
        this.skillLat = skillLat;
    }

    public String getSkillLon() {
        return skillLon;
    }

    public void setSkillLon(String skillLon) {
        this.skillLon = skillLon;
    }

    public int getSkillSerRadius() {
        return skillSerRadius;
    }

    public void setSkillSerRadius(int skillSerRadius) {
        this.skillSerRadius = skillSerRadius;
    }

    public String getSkillSerTime() {
        return skillSerTime;
    }

    public void setSkillSerTime(String skillSerTime) {
        this.skillSerTime = skillSerTime;
    }

    public int getCustHomeMode() {
        return custHomeMode;
    }

    public void setCustHomeMode(int custHomeMode) {
        this.custHomeMode = custHomeMode;
    }

    public int getSpecSiteMode() {
        return specSiteMode;
    }

    public void setSpecSiteMode(int specSiteMode) {
        this.specSiteMode = specSiteMode;
    }

    public int getOnlineMode() {
        return onlineMode;
    }

    public void setOnlineMode(int onlineMode) {
        this.onlineMode = onlineMode;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getSkillAuthState() {
        return skillAuthState;
    }

    public void setSkillAuthState(int skillAuthState) {
        this.skillAuthState = skillAuthState;
    }

    public int getSkillClickCount() {
        return skillClickCount;
    }

    public void setSkillClickCount(int skillClickCount) {
        this.skillClickCount = skillClickCount;
    }

    public int getSkillOrderCount() {
        return skillOrderCount;
    }

    public void setSkillOrderCount(int skillOrderCount) {
        this.skillOrderCount = skillOrderCount;
    }

    public int getSkillState() {
        return skillState;
    }

    public void setSkillState(int skillState) {
        this.skillState = skillState;
    }
}
