/*
 * Media bean subclass that only sets its inherited type to 2.
 */
package com.zalratec.finding.multiMedias.bean;

public class MediaVolBean extends BaseMediaBean {

	public MediaVolBean() {
		type = 2;
	}

}
