/*
 * shareUrl is an absolute share link and shareApi is the same path without a host; a user id is
 * appended to either.
 */
package com.zalratec.finding.personal.share;

public class ShareContants {

	public static final String shareUrl = "http://webapp.example/share/ucenter?uid=";
	public static final String shareApi = "/share/ucenter?uid=";
}
