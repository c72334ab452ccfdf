package com.zalratec.finding.common.listener;

public interface EventListener {

	/**
	 * Result arrives as Object; implementations cast it to the expected type.
	 */
	void onResult(Object result);

	/**
	 * @param status 状态信息
	 * @param type 状态类型
	 */
	void onStatus(String status, int type);
}
