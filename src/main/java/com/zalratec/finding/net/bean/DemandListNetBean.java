/*
 * Holds one page of demand list items plus the flags sent with them, and builds that object from a
 * response string through parse. Callers get null for a blank string, or whatever
 * JsonUtil.parseObject builds from it.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.ArrayList;

public class DemandListNetBean extends DataBaseNetBean {
	private ArrayList<DemandListItemNetBean> demandlist;
	private int remindDemand;
	private int myskill;
	private String sort;
	private int cateId  ;
	public DemandListNetBean() {}
	/**
	 * Sets the code and msg fields inherited from DataBaseNetBean, and leaves remindDemand,
	 * myskill and cateId at 0 and sort at null.
	 */
	public DemandListNetBean(ArrayList<DemandListItemNetBean> demandlist, int code, String msg) {
		this.demandlist = demandlist;
		this.code = code;
		this.msg = msg;
		}
	public ArrayList<DemandListItemNetBean> getDemandlist() {
		return demandlist;
	}
	public void setDemandlist(ArrayList<DemandListItemNetBean> demandlist) {
		this.demandlist = demandlist;
	}
	public int getRemindDemand() {
		return remindDemand;
	}
	public void setRemindDemand(int remindDemand) {
		this.remindDemand = remindDemand;
	}

	/**
	 * Tests for a blank string first, so JsonUtil is only handed non-blank text.
	 */
	public static DemandListNetBean parse(String responseString) {
		return StringUtil.isBlank(responseString) ? null : JsonUtil
				.parseObject(responseString, DemandListNetBean.class);
	}
	public int getMyskill() {
		return myskill;
	}
	public void setMyskill(int myskill) {
		this.myskill = myskill;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public int getCateId() {
		return cateId;
	}
	public void setCateId(int cateId) {
		this.cateId = cateId;
	}
	
}
