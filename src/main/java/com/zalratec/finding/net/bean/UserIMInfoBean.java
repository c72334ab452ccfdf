/*
 * Holds a chat peer's userId and a blackState string. The state is text rather than a boolean, so
 * callers match its value, and both fields start null.
 */
package com.zalratec.finding.net.bean;

/**
 * 聊天对象信息
 */
public class UserIMInfoBean {

    private String userId;
    private String blackState;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBlackState() {
        return blackState;
    }

    public void setBlackState(String blackState) {
        this.blackState = blackState;
    }
}
