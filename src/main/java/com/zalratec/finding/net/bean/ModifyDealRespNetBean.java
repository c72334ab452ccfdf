/*
 * Response holder that adds channelId and modify strings to DataBaseNetBean.
 */
package com.zalratec.finding.net.bean;

public class ModifyDealRespNetBean extends DataBaseNetBean{
	
	private String channelId;

	private String modify;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getModify() {
		return modify;
	}

	public void setModify(String modify) {
		this.modify = modify;
	}
	
	/**
	 * Code 34 named for a bid refused on skill mismatch; this class only declares it.
	 */
	public static final int BID_ERROR_CODE_NO_SKILL_MATCH=34;
}
