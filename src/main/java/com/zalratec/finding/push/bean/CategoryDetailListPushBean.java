package com.zalratec.finding.push.bean;

/**
 * 308 类目技能列表
 */
public class CategoryDetailListPushBean extends PushDataBaseBean {

    private int cateId;
    private String desc;

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
