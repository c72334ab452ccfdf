/*
 * Holds one note: its content, ids, time, more and showStar strings, the author's nick, head and
 * role name, an int note type and the list of replies. Unlike NoteReplyItemNetBean it does not
 * implement Serializable, and it has no logic beyond accessors.
 */
package com.zalratec.finding.net.bean;

import java.util.List;

public class NoteItemNetBean {
	private String content;
	private String noteid;
	private String more;
	private String notetime;
	private String goalid;
	private String usernick;
	private String ownerid;
	private String showStar;
	private String userid;
	private String roleName;
	/**
	 * The userhead accessors sit above the field they use; declaration order has no effect on
	 * them.
	 */
	public String getUserhead() {
		return userhead;
	}
	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}
	private String userhead;
	/**
	 * The only int field. Every other scalar here, ids and notetime included, is a String, so
	 * comparing or sorting them is done on text unless converted first.
	 */
	private int notetype;
	/**
	 * Null until set. Each entry is a NoteReplyItemNetBean with its own sender and recipient
	 * fields.
	 */
	private List<NoteReplyItemNetBean> replyList;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUsernick() {
		return usernick;
	}
	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}
	public String getNotetime() {
		return notetime;
	}
	public void setNotetime(String notetime) {
		this.notetime = notetime;
	}
	public int getNotetype() {
		return notetype;
	}
	public void setNotetype(int notetype) {
		this.notetype = notetype;
	}
	public List<NoteReplyItemNetBean> getReplyList() {
		return replyList;
	}
	public void setReplyList(List<NoteReplyItemNetBean> replyList) {
		this.replyList = replyList;
	}
	public String getMore() {
		return more;
	}
	public void setMore(String more) {
		this.more = more;
	}
	public String getNoteid() {
		return noteid;
	}
	public void setNoteid(String noteid) {
		this.noteid = noteid;
	}
	public String getShowStar() {
		return showStar;
	}
	public void setShowStar(String showStar) {
		this.showStar = showStar;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getGoalid() {
		return goalid;
	}
	public void setGoalid(String goalid) {
		this.goalid = goalid;
	}
	public String getOwnerid() {
		return ownerid;
	}
	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
}
