/*
 * Holds one page of skills with an int cursor and can build itself from JSON text through parse.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.ArrayList;

public class SkillListNetBean{
	/**
	 * Int cursor as received; 0 when never set.
	 */
	private int cursor;
	private ArrayList<SkillNetBean> skilllist;

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public ArrayList<SkillNetBean> getSkilllist() {
		return skilllist;
	}

	public void setSkilllist(ArrayList<SkillNetBean> skilllist) {
		this.skilllist = skilllist;
	}

	/**
	 * Returns null when StringUtil.isBlank reports the text blank. Otherwise it returns whatever
	 * JsonUtil.parseObject builds for this class.
	 */
	public static SkillListNetBean parse(String json){
    	return StringUtil.isBlank(json)?null:JsonUtil.parseObject(json, SkillListNetBean.class);
    }
	
	
}
