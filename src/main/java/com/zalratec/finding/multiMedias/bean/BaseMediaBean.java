/*
 * Abstract base for one cell of a media grid, holding its type code, URL, a local flag and a pixel
 * size; subclasses fix the type in their constructors, and the rest is set through the plain
 * accessors.
 */
package com.zalratec.finding.multiMedias.bean;

import java.io.Serializable;

/**
 * 多媒体条目. type: 0 添加, 1 图片, 2 语音, 3 添加封面, 4 封面
 */
public abstract class BaseMediaBean implements Serializable {
    /**
     * Type code from the class comment; MediaPicBean sets it to 1 and nothing here checks the
     * range.
     */
    protected int type;
    protected String url;
    protected boolean local;
    protected int width;
    protected int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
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
