/*
 * Cleanup hook; MonitorFragmentActivity calls destroy() on each registered one during onDestroy.
 */
package com.zalratec.finding.common.listener;

public interface OnDestroyListener {
	void destroy();
}
