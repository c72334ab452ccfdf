/*
 * Serializable profile summary for one user, mixing identity strings, counters and flags. Values
 * pass through plain accessors unchanged. The only derived logic is isBoy and isGirl, which both
 * read gender. level, regDays and accountBalance are kept as text, so any numeric use needs
 * parsing.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 用户简要信息
 */
public class UserBriefVONetBean implements Serializable {

    private String userId;
    private String userNick;
    private String userName;
    private String userHead;
    /**
     * gender is the int read by isBoy and isGirl. Only 1 and 2 match either method; any other
     * value, including the default 0, makes both return false.
     */
    private int gender;
    private String userIntro;
    private String brithday;
    private String constellation;
    /**
     * skillCount and the other int counters default to 0 when never set.
     */
    private int skillCount;
    private int commentedcount;
    private String level;
    /**
     * auth and offlineCert are raw ints with no named values here, and both default to 0.
     */
    private int auth;
    private String bangbangno;
    private String regDays;
    private int offlineCert;
    private int userLikeCount;
    private int cardCount;
    /**
     * accountBalance is a string, so this class never rounds or parses the balance.
     */
    private String accountBalance;
    /**
     * liked defaults to false and is read through isLiked.
     */
    private boolean liked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getSkillCount() {
        return skillCount;
    }

    public void setSkillCount(int skillCount) {
        this.skillCount = skillCount;
    }

    public int getCommentedcount() {
        return commentedcount;
    }

    public void setCommentedcount(int commentedcount) {
        this.commentedcount = commentedcount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getBangbangno() {
        return bangbangno;
    }

    public void setBangbangno(String bangbangno) {
        this.bangbangno = bangbangno;
    }

    public String getRegDays() {
        return regDays;
    }

    public void setRegDays(String regDays) {
        this.regDays = regDays;
    }

    public int getOfflineCert() {
        return offlineCert;
    }

    public void setOfflineCert(int offlineCert) {
        this.offlineCert = offlineCert;
    }

    public int getUserLikeCount() {
        return userLikeCount;
    }

    public void setUserLikeCount(int userLikeCount) {
        this.userLikeCount = userLikeCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * True only when gender is exactly 1. For example, gender 2 returns false here and true in
     * isGirl.
     */
    public boolean isBoy() {
        return gender == 1;
    }

    /**
     * True only when gender is exactly 2. For 0 or 3, both isBoy and isGirl return false, so
     * callers need a third branch.
     */
    public boolean isGirl() {
        return gender == 2;
    }
}
