/*
 * Serializable entry of SplashBean's vos list, holding an int id, picUrl and jumpUrl strings, and
 * an embedded ShareInfoNetBean. That embedded bean must itself be Serializable for an instance to
 * serialize, and it stays null when not supplied.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 启动页图片（存入数据库）
 */
public class VosBean implements Serializable {

    private int id;
    private String picUrl;
    private String jumpUrl;
    private ShareInfoNetBean shareInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public ShareInfoNetBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoNetBean shareInfo) {
        this.shareInfo = shareInfo;
    }
}
