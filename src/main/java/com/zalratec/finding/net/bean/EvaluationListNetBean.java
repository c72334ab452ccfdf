/*
 * Carries one page of evaluation items, its page number and a remindComment flag that hasMoreData
 * reads.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

public class EvaluationListNetBean extends DataBaseNetBean {

	private ArrayList<EvaluationListItemNetBean> commentUnitVOList;
	private int pageNum;
	private int remindComment;

	public ArrayList<EvaluationListItemNetBean> getCommentUnitVOList() {
		return commentUnitVOList;
	}

	public void setCommentUnitVOList(
			ArrayList<EvaluationListItemNetBean> commentUnitVOList) {
		this.commentUnitVOList = commentUnitVOList;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getRemindComment() {
		return remindComment;
	}

	public void setRemindComment(int remindComment) {
		this.remindComment = remindComment;
	}

	/**
	 * True only when remindComment is exactly 1; 0, 2 or any other value gives false, and an unset
	 * field keeps Java's default 0, so it reads as false.
	 */
	public boolean hasMoreData() {
		return (remindComment == 1);
	}
	
	

}
