/*
 * Wraps the result of a code request as a DataBaseNetBean named getCode and can build itself from
 * JSON text.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

public class ValidateNumberBean{
	
	private DataBaseNetBean getCode;
	
	public DataBaseNetBean getGetCode() {
		return getCode;
	}

	public void setGetCode(DataBaseNetBean getCode) {
		this.getCode = getCode;
	}

	/**
	 * String concatenation uses getCode's own toString, or prints null when getCode is unset.
	 */
	@Override
	public String toString() {
		return "ValidateNumberBean{getCode=" + getCode + "}";
	}
	
	/**
	 * Returns null for blank text. Otherwise it returns whatever JsonUtil.parseObject builds.
	 */
	public static ValidateNumberBean parse(String json){
		return StringUtil.isBlank(json)?null:JsonUtil.parseObject(json, ValidateNumberBean.class);
	}
}
