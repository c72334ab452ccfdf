/*
 * Callback that takes values through onValue and a completion signal through onFinish.
 */
package com.zalratec.finding.common.listener;

public interface Callback {

	void onValue(Object t);

	void onFinish();

}
