/*
 * Holds one page of the user's own demands. It declares its own code, msg and pageNum as strings
 * instead of extending DataBaseNetBean, and adds a remindDemand flag that hasMoreData reads.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;
import java.util.List;

public class MyDemandMainBean {
	private String code;
	private ArrayList<MyDemandListBean> demandMyVOList;
	private String msg;
	private String pageNum;
	private int remindDemand;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Returns the field through the List interface, while the setter requires an ArrayList.
	 */
	public List<MyDemandListBean> getDemandMyVOList() {
		return demandMyVOList;
	}
	public void setDemandMyVOList(ArrayList<MyDemandListBean> demandMyVOList) {
		this.demandMyVOList = demandMyVOList;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	public int getRemindDemand() {
		return remindDemand;
	}
	public void setRemindDemand(int remindDemand) {
		this.remindDemand = remindDemand;
	}
	
	
	/**
	 * True only for remindDemand 1; any other value, including an unset 0, means there is no
	 * further page.
	 */
	public boolean hasMoreData() {
		return (remindDemand == 1);
	}
	
}
