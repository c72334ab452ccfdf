/*
 * Empty class in the statistics package; it declares no members.
 */
package com.zalratec.finding.common.logStats;

public class StatsConstant {
}
