/*
 * Maps a version-check response. The nested appVersion section holds the changelog, force type,
 * platform, release time, url and version, and the outer getters read it with empty-string, zero
 * or false defaults when it is absent. hasNewVersion uses the response code from DataBaseNetBean,
 * and parse builds an instance from JSON.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

public class AppVersionNetBean extends DataBaseNetBean{
	private AppVersionVOBetBean appVersion;
	private int authVersion;

	public class AppVersionVOBetBean {

		private String changeLog;
		private int force;
		private String platform;
		private String releaseTime;
		private String url;
		private String version;

		public String getChangeLog() {
			return changeLog;
		}

		public void setChangeLog(String changeLog) {
			this.changeLog = changeLog;
		}

		public int getForce() {
			return force;
		}

		public boolean isNeedForce() {
			return force == 1;
		}

		public void setForce(int force) {
			this.force = force;
		}

		public String getReleaseTime() {
			return releaseTime;
		}

		public void setReleaseTime(String releaseTime) {
			this.releaseTime = releaseTime;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

	}
	
	public AppVersionNetBean() {
		super();
	}
	
	public AppVersionNetBean(String version, String releaseTime,
			String changLog, String url) {
		
		// Builds the nested section locally. Force stays 0, so isNeedForce and isManualForce both
		// return false for an instance made this way.
		appVersion = new AppVersionVOBetBean();
		appVersion.setVersion(version);
		appVersion.setReleaseTime(releaseTime);
		appVersion.setChangeLog(changLog);
		appVersion.setUrl(url);
	}
	
	public String getChangeLog() {
		return appVersion != null ? appVersion.getChangeLog() : "";
	}
	
	/**
	 * 
	 * 更新类型：1-强制，2-建议，0-无 
	 * */
	public int getForce() {
		return appVersion != null ? appVersion.getForce() : 0;
	}
	
	public boolean isNeedForce() {
		// Compares with 1 only: force 2 gives false here and true in isManualForce.
		return appVersion != null ? appVersion.getForce() == 1 : false ;
	}
	
	public boolean isManualForce() {
		return appVersion != null ?appVersion.getForce() == 2 : false;
	}
	
	public String getReleaseTime() {
		return appVersion != null ? appVersion.getReleaseTime() : "";
	}
	
	public String getUrl() {
		return appVersion != null ? appVersion.getUrl() : "";
	}
	
	public int getAuthVersion() {
		return authVersion;
	}
	
	public void setAuthVersion(int value) {
		authVersion = value;
	}
	
	public String getVersion() {
		return appVersion != null ? appVersion.getVersion() : "";
	}
	
	/**
	 *  返回码为0表示有新版本
	 * */
	public boolean hasNewVersion(){

		// Depends on the code field inherited from DataBaseNetBean; any nonzero code, such as 1,
		// gives false.
		return code == 0 ? true : false;
	}
	
	public AppVersionVOBetBean getAppVersion() {
		return appVersion;
	}
	
	public void setAppVersion(AppVersionVOBetBean value) {
		appVersion = value;
	}

	public static AppVersionNetBean parse(String pJson)
	{
		// Blank input returns null instead of an empty bean.
		if (StringUtil.isBlank(pJson))
			return null;

		return JsonUtil.parseObject(pJson, AppVersionNetBean.class);
	}
}
