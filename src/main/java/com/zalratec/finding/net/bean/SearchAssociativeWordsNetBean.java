/*
 * Pairs a search suggestion label with an int category id. The class is Serializable, and the
 * empty constructor leaves lable null and dispcateid 0.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 搜索 关键词 信息bean
 */
public class SearchAssociativeWordsNetBean implements Serializable {

    private String lable;
    private int dispcateid;

    public SearchAssociativeWordsNetBean() {
    }

    public SearchAssociativeWordsNetBean(String lable, int dispcateid) {
        this.lable = lable;
        this.dispcateid = dispcateid;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getDispcateid() {
        return dispcateid;
    }

    public void setDispcateid(int dispcateid) {
        this.dispcateid = dispcateid;
    }
}
