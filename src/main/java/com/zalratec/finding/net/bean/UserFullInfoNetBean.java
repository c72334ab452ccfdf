/*
 * Combines a user summary with the list of that user's skill details and can build itself from
 * JSON text.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.ArrayList;

public class UserFullInfoNetBean {
	private UserBriefVONetBean userBriefVO;
	private ArrayList<PersonalSkillDetailNetBean> skillDetailVOs;

	/**
	 * Reads the count from the user summary and falls back to 0 when userBriefVO is null, so
	 * callers need no null check for the count.
	 */
	public int getCommentCount() {
		return userBriefVO!=null ? userBriefVO.getCommentedcount() :0;
	}

	public UserBriefVONetBean getUserBriefVO() {
		return userBriefVO;
	}

	public void setUserBriefVO(UserBriefVONetBean userBriefVO) {
		this.userBriefVO = userBriefVO;
	}

	public ArrayList<PersonalSkillDetailNetBean> getSkillDetailVOs() {
		return skillDetailVOs;
	}

	public void setSkillDetailVOs(ArrayList<PersonalSkillDetailNetBean> skillDetailVOs) {
		this.skillDetailVOs = skillDetailVOs;
	}

	/**
	 * Returns null for text that StringUtil.isBlank reports blank. Otherwise it returns whatever
	 * JsonUtil.parseObject builds for this class.
	 */
	public static UserFullInfoNetBean parse(String json){
    	return StringUtil.isBlank(json)?null:JsonUtil.parseObject(json, UserFullInfoNetBean.class);
    }
}
