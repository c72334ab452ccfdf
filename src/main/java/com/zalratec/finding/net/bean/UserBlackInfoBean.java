/*
 * Pairs an int id with two user id strings, myUserId and userId. Duplicates of the same pair are
 * not prevented here, and id stays 0 until set.
 */
package com.zalratec.finding.net.bean;

/**
 * 黑名单记录（存入数据库）
 */
public class UserBlackInfoBean {

    private int id;
    private String myUserId;
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
