/*
 * Extends DataBaseNetBean with profile fields that mostly overlap UserBriefVONetBean. Unlike that
 * class, it has no isBoy, isGirl, liked, like or card counts, or accountBalance. Code moving data
 * between the two must therefore handle gender itself and fill the missing fields from elsewhere.
 */
package com.zalratec.finding.net.bean;

/**
 * 完善/修改资料后的用户信息
 */
public class UserInfoNetBean extends DataBaseNetBean {

    private String userId;
    private String userHead;
    private String userNick;
    /**
     * gender is a raw int, and the 1 and 2 checks from UserBriefVONetBean are not repeated here,
     * so callers compare values directly.
     */
    private int gender;
    private String userIntro;
    /**
     * brithday keeps the same spelling as in UserBriefVONetBean, so values copy across through
     * identically named accessors.
     */
    private String brithday;
    private String constellation;
    private String bangbangno;
    private String regDays;
    /**
     * offlineCert, auth and the counters are ints that read 0 when never set, so a 0 cannot be
     * told apart from a missing value.
     */
    private int offlineCert;
    /**
     * level and regDays are strings while skillCount is an int; only the ints can be compared
     * without parsing.
     */
    private String level;
    private int auth;
    private int skillCount;
    private int commentedcount;
    /**
     * userName is kept apart from userNick, and nothing here fills one from the other.
     */
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
