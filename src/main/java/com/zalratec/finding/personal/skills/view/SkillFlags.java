/*
 * Mutable static flag that starts false and is shared process-wide.
 */
package com.zalratec.finding.personal.skills.view;

public class SkillFlags {

	public static boolean enabled = false;
}
