/*
 * Holds one party's review in a deal detail: who wrote it, the level, text, date, and picture,
 * voice and video attachments as counts plus url lists. commentUserType pairs with
 * COMMENT_USER_TYPE_BUYER (1) and COMMENT_USER_TYPE_SELLER (2) to tell whose review it is. Every
 * member is a plain accessor with no validation.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易详情页面-页面网络Bean-双方评价
 */
public class DealDetailCommentNetBean implements Serializable {
	
	/**评价人类型 - 买家*/
	public static final int COMMENT_USER_TYPE_BUYER = 1;
	/**评价人类型 - 卖家*/
	public static final int COMMENT_USER_TYPE_SELLER = 2;
	
	/**评价人Id*/
	private String commentUserId;
	/**评价人类型,1表示买家，2表示卖家*/
	private int commentUserType;
	/** 评价人头像 */
	private String commentHeadUrl;
	/**评价人昵称*/
	private String commentUserNick;
	/**评价等级*/
	private String commentLevel;
	/**评价内容信息*/
	private String commentContent;
	/**评价日期*/
	private String commentDate;
	
	/**评价图片数量*/
	private int commentPicCount;
	/** 评价图片url列表 */
	private ArrayList<String> commentPicUrlList;
	/**评价声音数量*/
	private int commentVoiceCount;
	/** 评价声音url列表 */
	private ArrayList<String> commentVoiceUrlList;
	/**评价视频数量*/
	private int commentVideoCount;
	/** 评价视频url列表 */
	private ArrayList<String> commentVideoUrlList;
	
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	/**
	 * The date is a String kept exactly as received; no parsing or formatting happens here, so
	 * callers that sort or compare dates must parse it themselves.
	 */
	public String getCommentDate() {
		return commentDate;
	}
	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}
	public String getCommentHeadUrl() {
		return commentHeadUrl;
	}
	public void setCommentHeadUrl(String commentHeadUrl) {
		this.commentHeadUrl = commentHeadUrl;
	}
	/**
	 * The level is a String rather than a number, so any numeric use needs a conversion by the
	 * caller.
	 */
	public String getCommentLevel() {
		return commentLevel;
	}
	public void setCommentLevel(String commentLevel) {
		this.commentLevel = commentLevel;
	}
	/**
	 * The three counts are independent of their url lists; nothing here keeps them equal, and a
	 * list stays null until its setter runs while its count stays 0.
	 */
	public int getCommentPicCount() {
		return commentPicCount;
	}
	public void setCommentPicCount(int commentPicCount) {
		this.commentPicCount = commentPicCount;
	}
	/**
	 * Returns the stored list itself, so changes made through it are seen by the bean and by any
	 * other holder of the same reference.
	 */
	public ArrayList<String> getCommentPicUrlList() {
		return commentPicUrlList;
	}
	public void setCommentPicUrlList(ArrayList<String> commentPicUrlList) {
		this.commentPicUrlList = commentPicUrlList;
	}
	public String getCommentUserId() {
		return commentUserId;
	}
	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}
	public String getCommentUserNick() {
		return commentUserNick;
	}
	public void setCommentUserNick(String commentUserNick) {
		this.commentUserNick = commentUserNick;
	}
	/**
	 * Defaults to 0 when unset, which matches neither buyer (1) nor seller (2).
	 */
	public int getCommentUserType() {
		return commentUserType;
	}
	public void setCommentUserType(int commentUserType) {
		this.commentUserType = commentUserType;
	}
	public int getCommentVideoCount() {
		return commentVideoCount;
	}
	public void setCommentVideoCount(int commentVideoCount) {
		this.commentVideoCount = commentVideoCount;
	}
	public ArrayList<String> getCommentVideoUrlList() {
		return commentVideoUrlList;
	}
	public void setCommentVideoUrlList(ArrayList<String> commentVideoUrlList) {
		this.commentVideoUrlList = commentVideoUrlList;
	}
	public int getCommentVoiceCount() {
		return commentVoiceCount;
	}
	public void setCommentVoiceCount(int commentVoiceCount) {
		this.commentVoiceCount = commentVoiceCount;
	}
	public ArrayList<String> getCommentVoiceUrlList() {
		return commentVoiceUrlList;
	}
	public void setCommentVoiceUrlList(ArrayList<String> commentVoiceUrlList) {
		this.commentVoiceUrlList = commentVoiceUrlList;
	}
	
}
