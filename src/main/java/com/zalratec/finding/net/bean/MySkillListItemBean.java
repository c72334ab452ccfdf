/*
 * Describes one entry in the user's skill list: id, name, category, service time, media url lists,
 * description, service area, map location and radius, order and comment counts, and two state
 * values. It extends SkillBaseBean, and its constructor sets the inherited type to 1. Strings
 * start empty and lists start as empty ArrayLists, so a fresh bean reads without null checks until
 * a setter stores null.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.personal.skills.bean.SkillBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *	我的技能列表中的每一个item对应的实体类
 */
public class MySkillListItemBean extends SkillBaseBean implements Serializable {


	/**
	 * 技能Id
	 */
	private String skillId = "";
	/**
	 * 技能名称
	 */
	private String skillName = "";
	/**
	 * 技能分类id
	 */
	private int cateId;
	/**
	 * 技能分类名称
	 */
	private String cateName = "";
	/**
	 * 技能服务时间信息
	 */
	private String skillSerTime = "";
	/**
	 * 技能图片url列表
	 */
	private List<String> pics = new ArrayList<>();
	/**
	 * 技能语音url列表
	 */
	private List<String> voices = new ArrayList<>();
	/**
	 * 技能视频url列表
	 */
	private List<String> videos = new ArrayList<>();
	/**
	 * 技能描述
	 */
	private String skillDesc = "";
	/**
	 * 技能服务地址
	 */
	private String areas = "";
	/**
	 * 技能地图缩放比例
	 */
	private float mapScale;
	/**
	 * 技能定位经度
	 */
	private String skillLon = "0.0";
	/**
	 * 技能定位纬度
	 */
	private String skillLat = "0.0";
	/**
	 * 技能服务半径
	 */
	private int skillSerRadius;
	/**
	 * 被购买数量
	 */
	private long skillOrderCount;
	/**
	 * 被评论数量
	 */
	private long skillComCount;
	/**
	 * 技能服务状态（实名认证状态）
	 */
	private int skillAuthState;



	/**
	 * <p>技能认证状态
	 * <p> 0：未认证	1：已认证	2：未通过</p>
	 */
	private int skillState;

	/**
	 * This is the only constructor declared, so each instance created with new carries type 1.
	 */
	public MySkillListItemBean() {
		this.type = 1;
	}

	public String getSkillId() {
		return skillId;
	}

	public void setSkillId(String skillId) {
		this.skillId = skillId;
	}

	public String getSkillName() {
		return skillName;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change the bean.
	 */
	public List<String> getPics() {
		return pics;
	}

	/**
	 * Replaces the default empty list with the given one as is; passing null ends the empty-list
	 * guarantee for later getPics calls.
	 */
	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public List<String> getVoices() {
		return voices;
	}

	public void setVoices(List<String> voices) {
		this.voices = voices;
	}

	public List<String> getVideos() {
		return videos;
	}

	public void setVideos(List<String> videos) {
		this.videos = videos;
	}

	public String getAreas() {
		return areas;
	}

	public void setAreas(String areas) {
		this.areas = areas;
	}

	/**
	 * Defaults to 0.0f when unset.
	 */
	public float getMapScale() {
		return mapScale;
	}

	public void setMapScale(float mapScale) {
		this.mapScale = mapScale;
	}

	/**
	 * Longitude and latitude are Strings that start as "0.0", so an untouched bean reports the
	 * point 0.0, 0.0, and callers must parse them to use them as numbers.
	 */
	public String getSkillLon() {
		return skillLon;
	}

	public void setSkillLon(String skillLon) {
		this.skillLon = skillLon;
	}

	public String getSkillLat() {
		return skillLat;
	}

	public void setSkillLat(String skillLat) {
		this.skillLat = skillLat;
	}

	/**
	 * The radius is an int with no unit or range check here and defaults to 0.
	 */
	public int getSkillSerRadius() {
		return skillSerRadius;
	}

	public void setSkillSerRadius(int skillSerRadius) {
		this.skillSerRadius = skillSerRadius;
	}

	public long getSkillOrderCount() {
		return skillOrderCount;
	}

	public void setSkillOrderCount(long skillOrderCount) {
		this.skillOrderCount = skillOrderCount;
	}

	public long getSkillComCount() {
		return skillComCount;
	}

	public void setSkillComCount(long skillComCount) {
		this.skillComCount = skillComCount;
	}

	public int getSkillAuthState() {
		return skillAuthState;
	}

	public void setSkillAuthState(int skillAuthState) {
		this.skillAuthState = skillAuthState;
	}

	/**
	 * Defaults to 0 when unset, the first value listed in the field's comment.
	 */
	public int getSkillState() {
		return skillState;
	}

	public void setSkillState(int skillState) {
		this.skillState = skillState;
	}

	public String getSkillSerTime() {
		return skillSerTime;
	}

	public void setSkillSerTime(String skillSerTime) {
		this.skillSerTime = skillSerTime;
	}

	public String getSkillDesc() {
		return skillDesc;
	}

	public void setSkillDesc(String skillDesc) {
		this.skillDesc = skillDesc;
	}

	@Override
	public String toString() {
		// Builds a debug string of every field declared here; string fields are wrapped in single
		// quotes except skillId, lists print through their own toString, and inherited fields such
		// as type are left out.
		return "MySkillListItemBean{" +
				"skillId=" + skillId +
				", skillName='" + skillName + '\'' +
				", cateId=" + cateId +
				", cateName='" + cateName + '\'' +
				", skillSerTime='" + skillSerTime + '\'' +
				", pics=" + pics +
				", voices=" + voices +
				", videos=" + videos +
				", skillDesc='" + skillDesc + '\'' +
				", areas='" + areas + '\'' +
				", mapScale=" + mapScale +
				", skillLon='" + skillLon + '\'' +
				", skillLat='" + skillLat + '\'' +
				", skillSerRadius=" + skillSerRadius +
				", skillOrderCount=" + skillOrderCount +
				", skillComCount=" + skillComCount +
				", skillAuthState=" + skillAuthState +
				", skillState=" + skillState +
				'}';
	}


}
