/*
 * Serializable comment as shown inside an order's details. It holds the author's id, user type,
 * nickname and avatar, a rating, the text, date, address, picture URLs and a comment type. It
 * carries data similar to EvaluationItemNetBean, but under different field names and without
 * coordinates or a second rating string.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情中的评价
 */
public class OrderDetailCommentListNetBean implements Serializable {

    private String commentUserId;
    /**
     * The user type, like commentType further down, is an int with no meaning assigned here and is
     * 0 when unset.
     */
    private int commentUserType;
    private String commentUserNick;
    private String commentHeadUrl;
    /**
     * The rating is a single String here.
     */
    private String commentLevel;
    /**
     * Named commentContent here but comContent in EvaluationItemNetBean, so code that maps between
     * the two must use each name.
     */
    private String commentContent;
    private String commentDate;
    /**
     * An address only, with no latitude or longitude alongside it.
     */
    private String commentAddress;
    /**
     * Null until set; the getter returns the stored list itself, so edits made through it change
     * the bean.
     */
    private ArrayList<String> commentPicUrlList;
    private int commentType;

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public int getCommentUserType() {
        return commentUserType;
    }

    public void setCommentUserType(int commentUserType) {
        this.commentUserType = commentUserType;
    }

    public String getCommentUserNick() {
        return commentUserNick;
    }

    public void setCommentUserNick(String commentUserNick) {
        this.commentUserNick = commentUserNick;
    }

    public String getCommentHeadUrl() {
        return commentHeadUrl;
    }

    public void setCommentHeadUrl(String commentHeadUrl) {
        this.commentHeadUrl = commentHeadUrl;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getCommentAddress() {
        return commentAddress;
    }

    public void setCommentAddress(String commentAddress) {
        this.commentAddress = commentAddress;
    }

    public ArrayList<String> getCommentPicUrlList() {
        return commentPicUrlList;
    }

    public void setCommentPicUrlList(ArrayList<String> commentPicUrlList) {
        this.commentPicUrlList = commentPicUrlList;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }
}
