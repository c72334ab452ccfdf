/*
 * Serializable item holding a picture string, a content string, an int type and an embedded
 * ShareInfoNetBean, which must stay Serializable too.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 首页轮播/固定广告项
 */
public class WheelItemNetBean implements Serializable {

    private String picUrl;
    private String content;
    /**
     * type is a raw int with no constants defined here, so callers branch on its value; it reads 0
     * when unset.
     */
    private int type;
    private ShareInfoNetBean shareInfo;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShareInfoNetBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoNetBean shareInfo) {
        this.shareInfo = shareInfo;
    }
}
