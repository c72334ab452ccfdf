/*
 * Holds one skill payload for an upload request, reachable only through its getter and setter.
 */
package com.zalratec.finding.net.bean;

/**
 * 上传技能
 *
 */
public class AddSkillNetBean {

	private AddSkillVONetBean skilllist;

	public AddSkillVONetBean getSkilllist() {
		return skilllist;
	}

	public void setSkilllist(AddSkillVONetBean skilllist) {
		this.skilllist = skilllist;
	}
}
