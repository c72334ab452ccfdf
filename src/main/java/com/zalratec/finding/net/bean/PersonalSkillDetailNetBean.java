/*
 * Carries the details of one skill a person offers: price, category, areas, cover and picture
 * list, description, counts, service radius, map scale, location, service time, state and the
 * latest comment. UserFullInfoNetBean holds a list of these beans next to a user summary. The
 * latest comment is a nested UserFullInfoCommentVONetBean. The class is Serializable, and its
 * fields are stored and read back unchanged through setters and getters.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalSkillDetailNetBean implements Serializable{
    /**
     * Price text. The price field below is stored separately, and no code here keeps the two
     * equal.
     */
    private String skillPrice;
    /**
     * Comment count for this skill, 0 when never set. UserFullInfoNetBean takes its own count from
     * the user summary, not from here.
     */
    private int commentCount;
    private String areas;	//地区
    private int cateId;//类目ID
    private String cateName;//类目名称
    private String coverPic;//封面图片
    /**
     * Picture beans; the getter returns the stored reference, which is null if the list was never
     * set.
     */
    private List<PicUrlNetBean> picList;//图片列表
    /**
     * Int state code, not interpreted here.
     */
    private int skillAuthState;//技能认证状态
    private int skillClickCount;//技能被点击量
    private String skillDesc;//技能描述
    private String skillId;//技能ID
    private String skillName;//技能名称
    private int skillOrderCount;//技能被订量
    /**
     * Radius as an int; this class gives it no unit.
     */
    private int skillSerRadius;//技能服务半径
    /**
     * Float scale kept next to the coordinates below; nothing here derives one from the other.
     */
    private float mapScale; //地图比例
    /**
     * Latitude and longitude as doubles with no range check; both are 0.0 when never set.
     */
    private double skillLat;//纬度
    private double skillLon;//经度
    /**
     * Service time as text with no format check.
     */
    private String skillSerTime;
    /**
     * Int state code, separate from skillAuthState.
     */
    private int skillState;
    private String price;//价格
    /**
     * Latest comment; null when none was set.
     */
    private UserFullInfoCommentVONetBean latestComment;

    public String getSkillPrice() {
        return skillPrice;
    }

    public void setSkillPrice(String skillPrice) {
        this.skillPrice = skillPrice;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public List<PicUrlNetBean> getPicList() {
        return picList;
    }

    public void setPicList(List<PicUrlNetBean> picList) {
        this.picList = picList;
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

    public String getSkillDesc() {
        return skillDesc;
    }

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public int getSkillOrderCount() {
        return skillOrderCount;
    }

    public void setSkillOrderCount(int skillOrderCount) {
        this.skillOrderCount = skillOrderCount;
    }

    public int getSkillSerRadius() {
        return skillSerRadius;
    }

    public void setSkillSerRadius(int skillSerRadius) {
        this.skillSerRadius = skillSerRadius;
    }

    public float getMapScale() {
        return mapScale;
    }

    public void setMapScale(float mapScale) {
        this.mapScale = mapScale;
    }

    public double getSkillLat() {
        return skillLat;
    }

    public void setSkillLat(double skillLat) {
        this.skillLat = skillLat;
    }

    public double getSkillLon() {
        return skillLon;
    }

    public void setSkillLon(double skillLon) {
        this.skillLon = skillLon;
    }

    public String getSkillSerTime() {
        return skillSerTime;
    }

    public void setSkillSerTime(String skillSerTime) {
        this.skillSerTime = skillSerTime;
    }

    public int getSkillState() {
        return skillState;
    }

    public void setSkillState(int skillState) {
        this.skillState = skillState;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public UserFullInfoCommentVONetBean getLatestComment() {
        return latestComment;
    }

    public void setLatestComment(UserFullInfoCommentVONetBean latestComment) {
        this.latestComment = latestComment;
    }
}
