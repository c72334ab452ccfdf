/*
 * Filters and pages a skill list through package-private fields with accessors.
 */
package com.zalratec.finding.net.wrapper;

public class SkillListParams {
    /**
     * mySkill: 是否加载自己的技能
     * cateId: 类别ID
     * page: 页码
     */
    int mySkill;
    int cateId;
    /**
     * pageSize, cateId and mySkill start at 0, sort starts as the empty string, and page starts at
     * 1, so an untouched instance asks for the first page.
     */
    int pageSize;
    String sort = "";
    int page = 1;

    public int getMySkill() {
        return mySkill;
    }

    public void setMySkill(int myskill) {
        this.mySkill = myskill;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
