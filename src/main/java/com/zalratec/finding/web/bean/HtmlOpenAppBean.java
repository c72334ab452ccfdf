/*
 * Payload of the openApp action. toView stays 0 unless set, and userId and skillId identify the
 * user and skill to show.
 */
package com.zalratec.finding.web.bean;

import java.io.Serializable;

/**
 * openApp 动作的数据：toView为1时打开技能详情
 */
public class HtmlOpenAppBean implements Serializable {

    private int toView;
    private String userId;
    private String skillId;

    public int getToView() {
        return toView;
    }

    public void setToView(int toView) {
        this.toView = toView;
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
}
