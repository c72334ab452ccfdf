/*
 * Push payload adding a user id and a skill id, both plain strings, to whatever PushDataBaseBean
 * carries; nothing here checks or converts them.
 */
package com.zalratec.finding.push.bean;

/**
 * 304 技能详情
 */
public class SkillDetailPushBean extends PushDataBaseBean {

    private String userId;
    private String skillId;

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
}
