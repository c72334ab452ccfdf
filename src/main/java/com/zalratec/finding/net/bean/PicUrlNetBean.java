/*
 * Serializable holder of one string, u, and two floats, w and h, each set and read through plain
 * accessors with no checks, so an unset float reads 0.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 图片地址及宽高
 */
public class PicUrlNetBean implements Serializable {

    private String u;
    private float w;
    private float h;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }
}
