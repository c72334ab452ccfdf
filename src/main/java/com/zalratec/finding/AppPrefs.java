/*
 * Wraps a preferences store, named by the string passed to BasePreferences, as a lazily created
 * singleton holding first-show flags, version-update dot flags, server domains, location and
 * assorted user strings. The consume methods read a flag that defaults to true and write false, so
 * each returns true once. markVersionUpdate raises three update flags together, and the clear
 * methods unwind them in a cascade: clearing the settings-check flag also clears the settings flag
 * and the home-center flag. Domain setters store values with a trailing slash, which the URL
 * builders below rely on.
 */
package com.zalratec.finding;

import android.content.Context;

import com.zalratec.finding.common.cache.BasePreferences;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.net.ApiUrls;

public class AppPrefs extends BasePreferences {

	private static AppPrefs instance;

	public AppPrefs(Context context) {
		super(context, "AppPrefersUtil");
	}

	/**
	 * Created on first call with App.getAppContext(), so App must be set up before anything asks
	 * for the instance.
	 */
	public static AppPrefs getInstance() {
		if (instance == null) {
			synchronized (AppPrefs.class) {
				if (instance == null) {
					instance = new AppPrefs(App.getAppContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 检测是否服务范围第一次展示
	 */
	public boolean consumeServiceRangeFirst() {
		// First call returns true and writes false; every later call returns false until
		// setServiceRangePage(true) is called again.
		boolean isFirst = isServiceRangePage();
		if (isFirst) {
			setServiceRangePage(false);
		}
		return isFirst;

	}

	/**
	 * 检测是否首页第一次展示
	 */
	public boolean consumeHomeFirst() {
		boolean isFirst = isHomePage();
		if (isFirst) {
			setHomePage(false);
		}
		return isFirst;

	}

	/**
	 * 判断是否升级
	 */
	public Boolean checkFirstAppVersion(Context context) {
		// The stored code defaults to 0, so a fresh install counts as first. Example: stored 5,
		// installed 6 saves 6 and returns true; the next launch sees 6 and 6 and returns false.
		// Any change, including a downgrade, counts as first.
		boolean isFirstApp = true;
		int currentVersionCode = DeviceInfo.getVersionCode(context);
		int lastVersionCode = getVersionCode();
		if (currentVersionCode == lastVersionCode) {
			isFirstApp = false;
		} else {
			setVersionCode(currentVersionCode);
		}
		return isFirstApp;
	}

	public void setVersionUpdateFlag(String newVersion) {
		saveString("version_update_dot_flag", newVersion);
	}

	public String getVersionUpdateFlag() {
		return getString("version_update_dot_flag", "");
	}

	public final static String HOME_CENTER_VERSION_UPDATE = "home_center_version_update";
	public final static String SETTING_VERSION_UPDATE = "setting_version_update";
	public final static String SETTING_CHECK_VERSION_UPDATE = "setting_check_version_update";

	public int getHomeCenterVersionUpdate() {
		return getInt(HOME_CENTER_VERSION_UPDATE, 0);
	}

	/**
	 * 标志有新版本，需要更新小红点<br>
	 * 更新版本号，主页中心消息有新版本小红点<br>
	 * 设置页面，检测版本后有更新小红点
	 * 
	 * @param newVersion
	 *            新版本号
	 */
	public void markVersionUpdate(String newVersion) {
		// Blank versions are ignored, and a version equal to the last one, ignoring case, changes
		// nothing, so dots the user already cleared stay cleared for that same version.
		if (!StringUtil.isBlank(newVersion)) {
			String lastVersion = getVersionUpdateFlag();
			if (!newVersion.equalsIgnoreCase(lastVersion)) {
				setVersionUpdateFlag(newVersion);
				saveInt(HOME_CENTER_VERSION_UPDATE, 1);
				setSettingVersionUpdate();
				setSettingCheckVersionUpdate();
			}
		}
	}

	public void clearHomeCenterVersionUpdate() {
		saveInt(HOME_CENTER_VERSION_UPDATE, 0);
	}

	public int getSettingVersionUpdate() {
		return getInt(SETTING_VERSION_UPDATE, 0);
	}

	public void setSettingVersionUpdate() {
		saveInt(SETTING_VERSION_UPDATE, 1);
	}

	/**
	 * Clearing the settings dot also clears the home-center dot.
	 */
	public void clearSettingVersionUpdate() {
		saveInt(SETTING_VERSION_UPDATE, 0);
		clearHomeCenterVersionUpdate();
	}

	public int getSettingCheckVersionUpdate() {
		return getInt(SETTING_CHECK_VERSION_UPDATE, 0);
	}

	public void setSettingCheckVersionUpdate() {
		saveInt(SETTING_CHECK_VERSION_UPDATE, 1);
	}

	/**
	 * Clears all three dots; used by SplashActivity when the update dialog closes or no new
	 * version exists.
	 */
	public void clearSettingCheckVersionUpdate() {
		saveInt(SETTING_CHECK_VERSION_UPDATE, 0);
		clearHomeCenterVersionUpdate();
		clearSettingVersionUpdate();
	}

	public void setCateVersion(String version) {
		saveString("cateVersion", version);
	}

	public String getCateVersion() {
		// Default is the string "0" when nothing was stored.
		return getString("cateVersion", "0");
	}

	public void setApiDomain(String domain) {
		if (!StringUtil.isBlank(domain)) {
			// Stored with exactly one trailing slash added when missing, e.g. "host/api" becomes
			// "host/api/"; blank input leaves the stored value untouched.
			if (domain.endsWith("/")) {
				saveString("apiDomain", domain);
			} else {
				saveString("apiDomain", domain + "/");
			}
		}
	}

	public String getApiDomain() {
		// When ApiUrls.baseUrl equals this one fixed address, any stored domain is ignored;
		// otherwise the stored domain wins and baseUrl is only the fallback.
		if (ApiUrls.baseUrl.equalsIgnoreCase("http://staging-api.example/")) {
			return ApiUrls.baseUrl;
		} else {
			return getString("apiDomain", ApiUrls.baseUrl);
		}
	}

	public void setWebDomain(String domain) {
		if (!StringUtil.isBlank(domain)) {
			if (domain.endsWith("/")) {
				saveString("webDomain", domain);
			} else {
				saveString("webDomain", domain + "/");
			}
		}
	}

	public void setMDomain(String domain) {
		if (!StringUtil.isBlank(domain)) {
			if (domain.endsWith("/")) {
				saveString("mDomain", domain);
			} else {
				saveString("mDomain", domain + "/");
			}
		}
	}

	public String getMDomain() {
		return getString("mDomain", "http://m-site.example/");
	}

	public void setServicePhone(String phone) {
		if (!StringUtil.isBlank(phone)) {
			saveString("servicePhone", phone);
		}
	}

	public String getServicePhone() {
		// The resource default is looked up on every call, even when a stored number exists.
		return getString("servicePhone", App.getAppContext().getString(R.string.service_phone_number));
	}

	/**
	 * Strips one trailing slash, e.g. "m/" becomes "m"; a blank value becomes the empty string.
	 */
	public String getMDomainBase() {
		String mDomain = getMDomain();
		if (!StringUtil.isBlank(mDomain)) {
			if (mDomain.endsWith("/")) {
				mDomain = mDomain.substring(0, mDomain.length() - 1);
			}
		} else {
			mDomain = "";
		}
		return mDomain;
	}

	/**
	 * The result always ends in "userId=", whether built from the stored domain (with or without
	 * its slash) or from the fixed fallback.
	 */
	public String getSkillUrlBase() {
		String mDomain = getMDomain();
		if (!StringUtil.isBlank(mDomain)) {
			if (mDomain.endsWith("/")) {
				mDomain += "user/skill?userId=";
			} else {
				mDomain += "/user/skill?userId=";
			}
		} else {
			mDomain = "http://m-site.example/user/skill?userId=";
		}
		return mDomain;
	}

	/**
	 * Example: base "m/user/skill?userId=", userId "7", skillId "9" gives
	 * "m/user/skill?userId=7&skillId=9". A blank userId returns the base unchanged and drops
	 * skillId too.
	 */
	public String buildSkillUrl(String userId, String skillId) {
		String base = getSkillUrlBase();
		if (!StringUtil.isBlank(userId)) {
			if (base.endsWith("?")) {
				base += ("userId=" + userId);
			} else if (base.endsWith("userId=")) {
				base += userId;
			} else {
				base += ("&userId=" + userId);
			}

			if (!StringUtil.isBlank(skillId)) {
				base += ("&skillId=" + skillId);
			}
		}
		return base;
	}

	public void setCity(String city) {
		// Null or empty input leaves the previously stored city in place.
		if (city == null || city.length() == 0) {
			return;
		}
		saveString("city", city);
	}

	public String getCity() {
		return getString("city", "北京");
	}

	public void setVersionCode(int code) {
		saveInt("version_code", code);
	}

	public int getVersionCode() {
		return getInt("version_code", 0);
	}

	public void setAddress(String address) {
		if (address == null || address.length() == 0) {
			return;
		}
		saveString("address", address);
	}

	public String getAddress() {
		return getString("address", "");
	}

	public void setLat(String lat) {
		saveString("lat", lat);
	}

	public String getLat() {
		// The stored lat is returned only when defaultLatitude is 0; with its initial value the
		// default is returned.
		if (AppConstants.defaultLatitude != 0) {
			return String.valueOf(AppConstants.defaultLatitude);
		}
		return getString("lat", "");
	}

	public void setLon(String lon) {
		saveString("lon", lon);
	}

	public String getLon() {
		// Same rule as getLat: the stored lon is used only when defaultLongitude is 0.
		if (AppConstants.defaultLongitude != 0) {
			return String.valueOf(AppConstants.defaultLongitude);
		}
		return getString("lon", "");
	}

	public void setServiceRangePage(boolean isFirst) {
		saveBoolean("service_range_page", isFirst);
	}

	public boolean isServiceRangePage() {
		return getBoolean("service_range_page", true);
	}

	public void setHomePage(boolean isFirst) {
		saveBoolean("home_page", isFirst);
	}

	public boolean isHomePage() {
		return getBoolean("home_page", true);
	}

	public void setBidNoTip(boolean isTip) {
		saveBoolean("bid_no_tip", isTip);
	}

	public boolean isBidNoTip() {
		return getBoolean("bid_no_tip", true);
	}

	public void setCid(String cid) {
		saveString("cid", cid);
	}

	public String getCid() {
		// Default is null, so callers must handle a missing client id.
		return getString("cid", null);
	}
	/**
	 *  最后启动图片下载时间
	 */
	public void setLastLoadPicTime(String lastLoadPicTime) {
		saveString("lastLoadPicTime",lastLoadPicTime);
	}

	public String getLastLoadPicTime() {
		return getString("lastLoadPicTime","0");
	}

	public int getCancelCommentCount() {
		// The key string is what is persisted; changing it would lose counts already stored.
		return getInt("cancle_comment_count", 0);
	}

	public void setCancelCommentCount(int key) {
		saveInt("cancle_comment_count", key);
	}

	public String getCommentVersion() {
		return getString("comment_version", "");
	}

	public void setCommentVersion(String key) {
		saveString("comment_version", key);
	}

	/**
	 * True for counts 0, 1 and 2; SplashActivity resets the count to 0 whenever the version name
	 * changes.
	 */
	public static boolean canShowCancelComment() {
		return getInstance().getCancelCommentCount() < 3;
	}
	
	public void setFeedBackContent(String content){
		saveString("feed_back_content_HIS", content);
	}
	
	public String getFeedBackContent(){
		return getString("feed_back_content_HIS","");
	}
	

}
