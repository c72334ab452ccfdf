/*
 * Wraps the list of the user's skill items and builds itself from a response string through parse.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.List;

public class MySkillListNetBean {
	private List<MySkillListItemNetBean> myskilllist;

	public List<MySkillListItemNetBean> getMyskilllist() {
		return myskilllist;
	}

	public void setMyskilllist(List<MySkillListItemNetBean> myskilllist) {
		this.myskilllist = myskilllist;
	}

	@Override
	public String toString() {
		return "MySkillListNetBean{" +
				"myskilllist=" + myskilllist +
				'}';
	}

	/**
	 * Returns null for a blank string; otherwise the result is whatever JsonUtil.parseObject
	 * returns for it.
	 */
	public static MySkillListNetBean parse(String responseString) {
		return StringUtil.isBlank(responseString) ? null : JsonUtil.parseObject(responseString, MySkillListNetBean.class);
	}

}
