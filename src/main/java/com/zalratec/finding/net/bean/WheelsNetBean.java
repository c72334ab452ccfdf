/*
 * Pairs an int code with a WheelListNetBean named positionInfos.
 */
package com.zalratec.finding.net.bean;

public class WheelsNetBean {
	
	/**
	 * Stays 0 when never set; this class does not interpret the code.
	 */
	private int code;
	
	private WheelListNetBean positionInfos;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public WheelListNetBean getPositionInfos() {
		return positionInfos;
	}

	public void setPositionInfos(WheelListNetBean positionInfos) {
		this.positionInfos = positionInfos;
	}
}
