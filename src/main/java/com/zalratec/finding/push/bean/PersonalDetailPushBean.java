package com.zalratec.finding.push.bean;

/**
 * 307 个人主页
 */
public class PersonalDetailPushBean extends PushDataBaseBean {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
