/*
 * Plain, non-serializable set of profile fields: nickname, intro, birthday, gender and avatar URL.
 */
package com.zalratec.finding.net.bean;

/**
 * 修改个人资料的请求参数
 */
public class PersonalInfoNetBean {

    private String userNick;
    private String userIntro;
    /**
     * The birthday is a String, so its format is left entirely to the caller.
     */
    private String birthday;
    /**
     * Gender is an int that defaults to 0 when not set.
     */
    private int gender;
    private String headUrl;

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
