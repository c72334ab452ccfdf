/*
 * Carries the app start-up response: version info, the category list, domain settings and
 * parameter versions, each as a nested bean filled by JsonUtil. The static parse method turns the
 * JSON into this object and writes the raw category list to FileCache. It then copies the category
 * version and three domains into AppPrefs, so later code can read them from prefs or the cache.
 * Convenience getters hide null nested sections behind defaults, so parse can copy values even
 * when a section is missing.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.common.cache.FileCache;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class AppInitNetBean {

    /**
     * Serves twice in parse: as the map key used to read the raw category JSON, and as the
     * FileCache key that text is written under.
     */
    public static String key_cateList = "cateList";
    public static String key_appVersion = "appVersionEntity";

    private AppVersionNetBean vo;
    private ArrayList<CategoryDBNetBean> cateList;
    private DomainVONetBean domainVO;
    private AppParamVersionVONetBean appParamVersionVO;

    private LoadingPicFlagVo loadingPicFlagVo;

    public AppParamVersionVONetBean getAppParamVersionVO() {
        return appParamVersionVO;
    }

    public void setAppParamVersionVO(AppParamVersionVONetBean appParamVersionVO) {
        this.appParamVersionVO = appParamVersionVO;
    }

    public AppVersionNetBean getVo() {
        return vo;
    }

    public void setVo(AppVersionNetBean vo) {
        this.vo = vo;
    }

    public ArrayList<CategoryDBNetBean> getCateList() {
        return cateList;
    }

    public void setCateList(ArrayList<CategoryDBNetBean> cateList) {
        this.cateList = cateList;
    }

    public DomainVONetBean getDomainVO() {
        return domainVO;
    }

    public void setDomainVO(DomainVONetBean domain) {
        this.domainVO = domain;
    }

    /**
     * Returns an empty string, not null, when the parameter section is absent.
     */
    public String getCustomServeTel() {
        return appParamVersionVO != null ? appParamVersionVO.getCustomServeTel() : "";
    }

    /**
     * Falls back to "0" when the parameter section is absent, and parse stores whatever this
     * returns in AppPrefs.
     */
    public String getCateVersion() {
        return appParamVersionVO != null ? appParamVersionVO.getCateVersion() : "0";
    }

    /**
     * True only when vo exists, vo.hasNewVersion() holds (its response code is 0) and its force
     * type is 1. For example, code 0 with force 2 gives false, and code 1 with force 1 also gives
     * false.
     */
    public boolean isNeedForceUpdate() {

        boolean isNeedForceUpdate = false;

        if (vo != null && vo.hasNewVersion()) {
            isNeedForceUpdate = vo.isNeedForce();
        }

        return isNeedForceUpdate;
    }

    /**
     * Empty string when the domain section is absent; parse writes this result to AppPrefs either
     * way.
     */
    public String getApiDomain() {

        String apiDomain = "";

        if (domainVO != null) {
            apiDomain = domainVO.getApiDomain();
        }

        return apiDomain;
    }

    public String getWebDomain() {

        String domain = "";

        if (domainVO != null) {
            domain = domainVO.getWebDomain();
        }

        return domain;
    }

    public String getmDomain() {
        String domain = "";

        if (domainVO != null) {
            domain = domainVO.getmDomain();
        }

        return domain;
    }

    public LoadingPicFlagVo getLoadingPicFlagVo() {
        return loadingPicFlagVo;
    }

    public void setLoadingPicFlagVo(LoadingPicFlagVo loadingPicFlagVo) {
        this.loadingPicFlagVo = loadingPicFlagVo;
    }

    /**
     * Domain section mapped from JSON. The outer class reads back only apiDomain, webDomain and
     * mDomain from it, through its own getters.
     */
    private class DomainVONetBean {
        private String mDomain;
        private String pcWebDomain;
        private String uploadDomain;
        private String apiDomain;
        private String picDomain;
        private String webDomain;

        public String getmDomain() {
            return mDomain;
        }

        public void setmDomain(String mDomain) {
            this.mDomain = mDomain;
        }

        public String getPcWebDomain() {
            return pcWebDomain;
        }

        public void setPcWebDomain(String pcWebDomain) {
            this.pcWebDomain = pcWebDomain;
        }

        public String getUploadDomain() {
            return uploadDomain;
        }

        public void setUploadDomain(String uploadDomain) {
            this.uploadDomain = uploadDomain;
        }

        public String getApiDomain() {
            return apiDomain;
        }

        public void setApiDomain(String apiDomain) {
            this.apiDomain = apiDomain;
        }

        public String getPicDomain() {
            return picDomain;
        }

        public void setPicDomain(String picDomain) {
            this.picDomain = picDomain;
        }

        public String getWebDomain() {
            return webDomain;
        }

        public void setWebDomain(String webDomain) {
            this.webDomain = webDomain;
        }
    }

    public class AppParamVersionVONetBean {
        private String customServeTel;
        private String cateVersion;
        private String domainVersion;

        public String getCustomServeTel() {
            return customServeTel;
        }

        public void setCustomServeTel(String customServeTel) {
            this.customServeTel = customServeTel;
        }

        public String getCateVersion() {
            return cateVersion;
        }

        public void setCateVersion(String cateVersion) {
            this.cateVersion = cateVersion;
        }

        public String getDomainVersion() {
            return domainVersion;
        }

        public void setDomainVersion(String domainVersion) {
            this.domainVersion = domainVersion;
        }
    }

    /**
     * isNeedUpate is an int flag kept as received; nothing in this class interprets its values.
     */
    public class LoadingPicFlagVo {
        private int isNeedUpate;

        public int getIsNeedUpate() {
            return isNeedUpate;
        }

        public void setIsNeedUpate(int isNeedUpate) {
            this.isNeedUpate = isNeedUpate;
        }
    }

    /**
     * Returns null for blank input without touching the cache or prefs.
     */
    public static AppInitNetBean parse(String pJson) {
        if (StringUtil.isBlank(pJson))
            return null;
        // The same JSON is parsed twice: once into the bean and once into a string map, so the
        // category list can be cached as its raw text.
        AppInitNetBean initbean = JsonUtil.parseObject(pJson, AppInitNetBean.class);
        Map<String,String >jsonMap = JsonUtil.parseMap(pJson);
        if (jsonMap != null && !jsonMap.isEmpty()) {
            String catelistJson = jsonMap.get(key_cateList);
            if (!StringUtil.isBlank(catelistJson)) {
                // Writes only when the value is non-blank, so an empty or missing list leaves any
                // earlier cached file untouched.
                FileCache.get(App.getAppContext()).writeFile(key_cateList, catelistJson);
            }
        }
        // Runs after the cache write. The getters supply "0" or empty strings for missing
        // sections, so those defaults overwrite earlier prefs values.
        AppPrefs.getInstance().setCateVersion(initbean.getCateVersion());
        AppPrefs.getInstance().setApiDomain(initbean.getApiDomain());
        AppPrefs.getInstance().setWebDomain(initbean.getWebDomain());
        AppPrefs.getInstance().setMDomain(initbean.getmDomain());
        return initbean;
    }
}
