/*
 * Holds the content of one share request: the caller fills it, ShareHelper reads it for whichever
 * platform the user picks, and SharePlatformView reads its log enum.
 */
package com.zalratec.finding.personal.share;

import com.zalratec.finding.log.LogEnum;

public class ShareBean {
    private String title;
    private String titleUrl;
    private String url;
    private String text; // share content
    private String imageUrl;
    /**
     * Local file path; the QR screen points it at its saved PNG, and each platform method in
     * ShareHelper passes it on together with imageUrl.
     */
    private String imagePath;
    private String site;
    private String siteUrl;

    /**
     * Stays 0 unless set; shareWechatMoments falls back to a webpage share whenever this is not
     * positive.
     */
    private int shareType; //分享类型
    /**
     * SharePlatformView passes it to AppLogger on each platform tap.
     */
    private LogEnum logEnum; // 分享时记录日志用

    public LogEnum getLogEnum() {
        return logEnum;
    }

    public void setLogEnum(LogEnum logEnum) {
        this.logEnum = logEnum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
