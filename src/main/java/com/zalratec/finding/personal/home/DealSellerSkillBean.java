/*
 * Serializable holder for a user id, a skill id and name, and a category id and name. Any field
 * may stay unset, leaving strings null and catId 0.
 */
package com.zalratec.finding.personal.home;

import java.io.Serializable;

/**
 * 打开商家主页/技能的参数
 */
public class DealSellerSkillBean implements Serializable {
    private String userId;
    private String skillId;
    private String skillName;
    /**
     * catId is an int, while SkillNetBean keeps cateId as a string, so passing one to the other
     * needs parsing.
     */
    private int catId;
    private String catName;

    public DealSellerSkillBean() {
    }

    /**
     * Sets only userId, leaving the skill and category fields at their defaults.
     */
    public DealSellerSkillBean(String userId) {
        this.userId = userId;
    }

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

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
