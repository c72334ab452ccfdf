/*
 * Holds a head image url, a nickname and an int sex through plain accessors. sex is not
 * interpreted here, unlike gender in UserBriefVONetBean, and it defaults to 0.
 */
package com.zalratec.finding.net.bean;

/**
 * 微信用户信息
 */
public class WXinfoNetBean {

    private String headImgUrl;
    private String nickName;
    private int sex;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
