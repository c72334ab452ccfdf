/*
 * Wraps one page of demand results: a code, a message, a page number, the list of demand items and
 * a flag that tells whether more pages remain.
 */
package com.zalratec.finding.personal.bean;

import java.util.ArrayList;
import java.util.List;

public class MyDemandMainBean {
    
    private String code;
    
    private ArrayList<MyDemandListBean> demandMyVOList;
    
    private String msg;

    private String pageNum;

    private int remindDemand;
    
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored ArrayList itself, typed as List, while the setter accepts only an
     * ArrayList.
     */
    public List<MyDemandListBean> getDemandMyVOList() {
        return demandMyVOList;
    }

    public void setDemandMyVOList(ArrayList<MyDemandListBean> demandMyVOList) {
        this.demandMyVOList = demandMyVOList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public int getRemindDemand() {
        return remindDemand;
    }

    public void setRemindDemand(int remindDemand) {
        this.remindDemand = remindDemand;
    }
    
    /**
     * True only when remindDemand is exactly 1; 0, any other number or an unset field gives false.
     */
    public boolean hasMoreData() {
        return remindDemand == 1;
    }
}
