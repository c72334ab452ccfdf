/*
 * Contract for an object told when an activity is destroyed, via onDestroy.
 */
package com.zalratec.finding.common.vm;

/**
 * - 监控activity销毁的接口
 *注意：接口中的方法应避免导致内存泄漏
 */
public interface ActivityDestoryMonitor {
	
	void onDestroy();
	

}
