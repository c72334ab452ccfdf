/*
 * Wraps a single LoginVONetBean under checkCode and builds itself from a response string with
 * parse, which returns null for a blank string.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

public class LoginBean {
	
	private LoginVONetBean checkCode;

	public LoginVONetBean getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(LoginVONetBean checkCode) {
		this.checkCode = checkCode;
	}

	@Override
	public String toString() {
		// String concatenation calls checkCode's own toString, or prints null when it is unset.
		return "LoginBean{checkCode=" + checkCode + "}";
	}
	
	public static LoginBean parse(String responseString) {
		return StringUtil.isBlank(responseString) ? null : JsonUtil.parseObject(responseString, LoginBean.class);
	}
	
	
}
