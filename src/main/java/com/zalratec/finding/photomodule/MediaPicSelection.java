package com.zalratec.finding.photomodule;

import com.zalratec.finding.multiMedias.bean.MediaPicBean;

import java.util.ArrayList;

public class MediaPicSelection {
    private int type = -1;
    private ArrayList<MediaPicBean> beans = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<MediaPicBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<MediaPicBean> beans) {
        this.beans = beans;
    }
}
