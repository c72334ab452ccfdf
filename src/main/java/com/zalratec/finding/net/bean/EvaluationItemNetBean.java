/*
 * Serializable single comment. It holds the author's id, user type, nickname and avatar, a rating
 * in two String fields, the text, picture URLs, date, an address and coordinates.
 * EvaluationListItemNetBean groups several of these into one list entry.
 * OrderDetailCommentListNetBean holds similar data under different field names.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一条评价
 */
public class EvaluationItemNetBean implements Serializable {

    private String commentId;
    /**
     * The comment kind and the author's user type are ints; this bean attaches no meaning to their
     * values, and both are 0 when unset.
     */
    private int commentType;
    private String commentUserId;
    private String commentUserNick;
    private int commentUserType;
    private String commentHeadUrl;
    /**
     * The rating is kept in two Strings that are set independently; nothing here keeps
     * commentLevel and commentLevelStr consistent.
     */
    private String commentLevel;
    private String commentLevelStr;
    /**
     * Named comContent here but commentContent in OrderDetailCommentListNetBean, so code that maps
     * between the two must use each name.
     */
    private String comContent;
    /**
     * Null unless set, and the getter returns the stored list itself, so changes made through it
     * show in the bean.
     */
    private ArrayList<String> comPicUrlList;
    /**
     * The date is an unparsed String.
     */
    private String commentDate;
    private String address;
    /**
     * The coordinates are doubles that default to 0.0 when never set, alongside the free-text
     * address.
     */
    private double latitude;
    private double longitude;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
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

    public int getCommentUserType() {
        return commentUserType;
    }

    public void setCommentUserType(int commentUserType) {
        this.commentUserType = commentUserType;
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

    public String getCommentLevelStr() {
        return commentLevelStr;
    }

    public void setCommentLevelStr(String commentLevelStr) {
        this.commentLevelStr = commentLevelStr;
    }

    public String getComContent() {
        return comContent;
    }

    public void setComContent(String comContent) {
        this.comContent = comContent;
    }

    public ArrayList<String> getComPicUrlList() {
        return comPicUrlList;
    }

    public void setComPicUrlList(ArrayList<String> comPicUrlList) {
        this.comPicUrlList = comPicUrlList;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
