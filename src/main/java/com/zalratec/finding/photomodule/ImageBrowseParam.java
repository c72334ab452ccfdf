package com.zalratec.finding.photomodule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 打开图片浏览页的参数
 */
public class ImageBrowseParam implements Serializable {
    private ArrayList<ImageBrowseBean> browseBeanList;
    private int index;
    private ImageBrowseShareBean shareBean;
    private int type;

    public ArrayList<ImageBrowseBean> getBrowseBeanList() {
        return browseBeanList;
    }

    public void setBrowseBeanList(ArrayList<ImageBrowseBean> browseBeanList) {
        this.browseBeanList = browseBeanList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ImageBrowseShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ImageBrowseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
