/*
 * Process-wide singleton that gates two server requests behind flags and stores or clears the
 * domains and settings returned by app initialisation. Each request is skipped only when its flag
 * is false and no listener is passed; the user info request also needs a completed login.
 * saveAppInit and clearAppConfig write the same five AppPrefs values under one lock.
 */
package com.zalratec.finding.net;

import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.net.bean.AppInitNetBean;
import com.zalratec.finding.personal.PersonalPrefs;

/**
 * 网络请求的API管理类
 */

public class NetManager {

    private static NetManager instance=new NetManager();
    private Object lock=new Object();
    private boolean canRequest=true;
    private boolean canRequestUserBriefInfo=true;

    private NetManager(){}

    public static NetManager getInstance(){
        return instance;
    }

    public boolean isCanRequest() {
        return canRequest;
    }

    public void setCanRequest(boolean canRequest) {
        this.canRequest = canRequest;
    }

    public boolean isCanRequestUserBriefInfo() {
        return canRequestUserBriefInfo;
    }

    public void setCanRequestUserBriefInfo(boolean canRequestUserBriefInfo) {
        this.canRequestUserBriefInfo = canRequestUserBriefInfo;
    }

    public void requestInitApp(RequestConfig httpReqParams, EventListener eventListener) {
        if(isCanRequest()||eventListener!=null) {
            ServerApi.initApp(httpReqParams, eventListener);
        }
    }

    public void requestUserBriefInfo(RequestConfig httpReqParams, EventListener eventListener){
        // With canRequestUserBriefInfo false and a null listener nothing is sent; with a listener
        // the request is sent only if login is complete, using the stored user id.
        if((isCanRequestUserBriefInfo() || eventListener != null) && PersonalPrefs.getInstance().isLoginComplete()){
            ServerApi.loadUserBriefInfo(httpReqParams, PersonalPrefs.getInstance().getUserId(), eventListener);
        }
    }

    public void clearAppConfig(){
        // Holding the lock keeps a clear and a save from interleaving, so these two methods cannot
        // leave the five values mixed between them.
        synchronized(lock) {
            AppPrefs.getInstance().setCateVersion("");
            AppPrefs.getInstance().setApiDomain("");
            AppPrefs.getInstance().setWebDomain("");
            AppPrefs.getInstance().setMDomain("");
            AppPrefs.getInstance().setServicePhone("");
        }
    }

    public void saveAppInit(AppInitNetBean appInitNetBean){
        // A null bean leaves the stored values unchanged.
        if(appInitNetBean!=null){
            synchronized(lock) {
                AppPrefs.getInstance().setCateVersion(appInitNetBean.getCateVersion());
                AppPrefs.getInstance().setApiDomain(appInitNetBean.getApiDomain());
                AppPrefs.getInstance().setWebDomain(appInitNetBean.getWebDomain());
                AppPrefs.getInstance().setMDomain(appInitNetBean.getmDomain());
                AppPrefs.getInstance().setServicePhone(appInitNetBean.getCustomServeTel());
            }
        }
    }
}
