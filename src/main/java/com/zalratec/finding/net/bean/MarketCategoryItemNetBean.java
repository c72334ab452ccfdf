/*
 * Plain, non-serializable category item with a String id, a name and a picture URL; unlike
 * CategoryNetBean it has no selection flag and no int id.
 */
package com.zalratec.finding.net.bean;

/**
 * 首页分类项（旧）
 */
public class MarketCategoryItemNetBean {

    private String cateId;
    private String cateName;
    private String picUrl;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
