/*
 * Serializable pair of strings kept exactly as given, with no date parsing; PayBean carries a list
 * of these in its preNoteList field.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 预付款记录
 */
public class PrePayNoteVO implements Serializable {

    private String payDate;
    private String payInfo;

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
