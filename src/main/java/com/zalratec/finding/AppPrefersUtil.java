/*
 * Keeps the app's persisted settings in one preferences store named by PREFERSFILENAME, reached
 * through a single lazily built shared instance. Each value is kept under its own string key, with
 * a matching save and get method, and each getter supplies a default for when nothing was saved.
 * The domain setters add a trailing slash, which getShareUrl relies on when it builds its link.
 * The coordinate getters prefer the live values in AppConstants and fall back to the saved
 * strings.
 */
package com.zalratec.finding;

import android.content.Context;

import com.zalratec.finding.common.dataStore.BaseSharedPrefersStore;
import com.zalratec.finding.common.utils.AppInfoUtil;
import com.zalratec.finding.common.utils.StringUtil;

/**
 * 项目参数配置类
 * Describe 所有类型的缓存都放到这里统一管理
 */
public class AppPrefersUtil extends BaseSharedPrefersStore {

    private static final String PREFERSFILENAME = "AppPrefersUtil";
    private static AppPrefersUtil mSelf;

    private static final String CITY = "city";
    private static final String ADDRESS = "address";
    private static final String VERSION_CODE = "version_code";
    private static final String LAT = "lat";
    private static final String LON = "lon";

    public AppPrefersUtil(Context context) {
        super(context, PREFERSFILENAME);
    }

    /**
     * Only the context from the first call reaches the constructor; later calls get that same
     * instance whatever context they pass.
     */
    public static AppPrefersUtil ins(Context context) {
        if (mSelf == null) {
            synchronized (AppPrefersUtil.class) {
                if (mSelf == null) {
                    mSelf = new AppPrefersUtil(context);
                }
            }
        }
        return mSelf;
    }

    /**
     * 判断应用启动的版本是否有变化
     *
     * @param context
     * @return
     */
    public Boolean isFirstEntryApp(Context context) {
        // Returns true when the installed version code differs from the saved one, and saves the
        // new code so that the next call returns false. With nothing saved the stored code reads
        // as 0, so an install reporting 5 gives true and stores 5.
        boolean isFirstApp = true;
        int currentVersionCode = AppInfoUtil.getVersionCode(context);
        int lastVersionCode = getVersionCode();
        if (currentVersionCode == lastVersionCode) {
            isFirstApp = false;
        } else {
            saveVersionCode(currentVersionCode);
        }
        return isFirstApp;
    }

    /**
     * 累加应用启动次数
     */
    public void addStartAppCount() {
        // The count starts from 0 when unsaved, so the first call stores 1.
        saveInt("entryAppCount", getInt("entryAppCount", 0) + 1);
    }

    /**
     * 保存分类的版本号，用来自动更新本地分类数据
     */
    public void saveCateVersion(String version) {
        saveString("cateVersion", version);
    }

    /**
     * 获取保存的分类版本号
     */
    public String getCateVersion() {
        return getString("cateVersion", "0");
    }

    /**
     * 保存站点URL的版本号
     */
    public void saveDomainVersion(String version) {
        saveString("domainVersion", version);
    }

    /**
     * 获取保存的站点URL版本号
     */
    public String getDomainVersion() {
        return getString("domainVersion", "0");
    }

    /**
     * 保存基址的动态域名
     */
    public void saveApiDomain(String domain) {
        if (!StringUtil.isEmpty(domain)) {
            if (domain.endsWith("/")) {
                saveString("apiDomain", domain);
            } else {
                saveString("apiDomain", domain + "/");
            }
        }
    }

    /**
     * 获取基址的动态域名
     */
    public String getApiDomain() {
        // Until a domain is saved, this fixed base address is returned.
        String url = getString("apiDomain", "http://api.app.example/");
        return url;
    }

    /**
     * 保存动态站点域名
     */
    public void saveWebDomain(String domain) {
        // Same rules as saveApiDomain: empty input is ignored, and a trailing slash is added when
        // missing.
        if (!StringUtil.isEmpty(domain)) {
            if (domain.endsWith("/")) {
                saveString("webDomain", domain);
            } else {
                saveString("webDomain", domain + "/");
            }
        }
    }

    /**
     * 获取动态站点域名
     */
    public String getWebDomain() {
        String url = getString("webDomain", "");
        return url;
    }

    public String getShareUrl() {
        String url;
        // The path is joined without a separator, which works because saveWebDomain always stores
        // the domain with a trailing slash. The result ends in "uid=", so callers add the user id
        // directly.
        if (!StringUtil.isEmpty(getString("webDomain", ""))) {
            // saved web domain always ends with "/"
            url = getString("webDomain", "") + "share/ucenter?uid=";
        } else {
            url = "http://web.app.example/share/ucenter?uid=";
        }
        return url;
    }

    /**
     * 保存城市
     */
    public void saveCity(String city) {
        // Null or empty input leaves the earlier city in place; getCity otherwise falls back to
        // its fixed default.
        if (city == null || city.length() == 0) {
            return;
        }
        saveString(CITY, city);
    }

    /**
     * 获取城市
     */
    public String getCity() {
        return getString(CITY, "北京");
    }

    /**
     * 保存版本号
     */
    public void saveVersionCode(int code) {
        saveInt(VERSION_CODE, code);
    }

    /**
     * 获取保存的版本号
     */
    public int getVersionCode() {
        return getInt(VERSION_CODE, 0);
    }

    /**
     * 保存地址
     */
    public void saveAddress(String address) {
        if (address == null || address.length() == 0) {
            return;
        }
        saveString(ADDRESS, address);
    }

    /**
     * 获取地址
     */
    public String getAddress() {
        return getString(ADDRESS, "");
    }

    /**
     * 保存纬度
     */
    public void saveLat(String lat) {
        // Unlike the city and address setters, this saves any value, including empty or null.
        saveString(LAT, lat);
    }

    /**
     * 获取纬度
     */
    public String getLat() {
        // A latitude of exactly 0.0 in AppConstants counts as unset, so the saved string is used
        // instead, or "" if none was saved.
        return AppConstants.latitude != 0.0 ? String.valueOf(AppConstants.latitude) : getString(LAT, "");
    }

    /**
     * 保存经度
     */
    public void saveLon(String lon) {
        saveString(LON, lon);
    }

    /**
     * 获取经度
     */
    public String getLon() {
        // Same rule as getLat: a longitude of exactly 0.0 falls back to the saved string.
        return AppConstants.longitude != 0.0 ? String.valueOf(AppConstants.longitude) : getString(LON, "");
    }
}
