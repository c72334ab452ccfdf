package com.zalratec.finding.photomodule;

import java.io.Serializable;

/**
 * 共享元素: 被点击的缩略图在屏幕上的位置与大小
 */
public class ImageBrowseShareBean implements Serializable {
    private float x;
    private float y;
    private float width;
    private float height;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
