/*
 * Type codes LogAgent uses to choose real-time or non-real-time upload.
 */
package com.zalratec.finding.common.logStats;

public final class LogConstant {
	public static final int LOG_TYPE_REALTIME = 1;
	public static final int LOG_TYPE_NOTREALTIME = 2;
}
