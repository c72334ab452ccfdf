package com.zalratec.finding.photomodule;

import java.io.Serializable;

/**
 * 图片浏览的一张图: 地址与原图尺寸
 */
public class ImageBrowseBean implements Serializable {
    private String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
