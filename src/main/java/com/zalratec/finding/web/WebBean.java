/*
 * Parameter bundle for opening a web page. Being Serializable, it can be put whole into an Intent
 * extra.
 */
package com.zalratec.finding.web;

import com.zalratec.finding.net.bean.ShareInfoNetBean;

import java.io.Serializable;

/**
 * 打开网页的参数：地址、标题、类型（WebType）和分享信息
 */
public class WebBean implements Serializable {

    private String url;
    private String title;
    /**
     * Defaults to 0 when never set.
     */
    private int webType;
    /**
     * Serializing a WebBean serializes this too, so ShareInfoNetBean must be Serializable or
     * writing throws NotSerializableException; null is fine.
     */
    private ShareInfoNetBean shareInfoNetBean;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWebType() {
        return webType;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    public ShareInfoNetBean getShareInfoNetBean() {
        return shareInfoNetBean;
    }

    public void setShareInfoNetBean(ShareInfoNetBean shareInfoNetBean) {
        this.shareInfoNetBean = shareInfoNetBean;
    }
}
