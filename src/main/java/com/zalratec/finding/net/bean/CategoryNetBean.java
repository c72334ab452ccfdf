/*
 * Serializable category with an int id, a name and a logo URL, plus a selection flag that only its
 * setter changes.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 首页/全部分类中的一个分类
 */
public class CategoryNetBean implements Serializable {

    private int cateId;
    private String cateName;
    private String logo;

    public CategoryNetBean() {
    }

    /**
     * Takes the name before the id, unlike the field order, so callers must pass (name, id, logo).
     */
    public CategoryNetBean(String cateName, int cateId, String logo) {
        this.cateName = cateName;
        this.cateId = cateId;
        this.logo = logo;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Defaults to false; its setter is named setIsSelected rather than setSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
