/*
 * Adds to DataBaseNetBean a time string and a list of VosBean entries; the list is kept by
 * reference, stays null if never set, and is never sorted or filtered here.
 */
package com.zalratec.finding.net.bean;

import java.util.List;

/**
 * 启动页图片
 */
public class SplashBean extends DataBaseNetBean {

    private String lastLoadPicTime;
    private List<VosBean> vos;

    public String getLastLoadPicTime() {
        return lastLoadPicTime;
    }

    public void setLastLoadPicTime(String lastLoadPicTime) {
        this.lastLoadPicTime = lastLoadPicTime;
    }

    public List<VosBean> getVos() {
        return vos;
    }

    public void setVos(List<VosBean> vos) {
        this.vos = vos;
    }
}
