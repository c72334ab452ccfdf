/*
 * Holds the skill filter items for the demand list as DealSkillSelectItemNetBean entries. parse
 * returns null for blank JSON and otherwise the JsonUtil result.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.ArrayList;

/**
 * 需求列表类目下拉筛选网络包
 */
public class DealSkillSelectNetBean {

	private ArrayList<DealSkillSelectItemNetBean> myskilllist;

	public ArrayList<DealSkillSelectItemNetBean> getMyskilllist() {
		return myskilllist;
	}

	public void setMyskilllist(ArrayList<DealSkillSelectItemNetBean> myskilllist) {
		this.myskilllist = myskilllist;
	}

	public static DealSkillSelectNetBean parse(String pJson) {
		if (StringUtil.isBlank(pJson))
			return null;

		return JsonUtil.parseObject(pJson, DealSkillSelectNetBean.class);
	}

}
