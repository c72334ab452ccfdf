/*
 * Holds one comment: its text, picture URLs, date, location and level, plus the commenter's id,
 * nick, avatar and type. It is Serializable and appears as latestComment inside
 * PersonalSkillDetailNetBean. Getters return the stored values unchanged, and the picture list is
 * returned by reference.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserFullInfoCommentVONetBean implements Serializable{
    private String comContent;//评论内容
    private ArrayList<String> comPicUrlList;//评论图片地址列表
    /**
     * Date as text; no parsing or ordering happens here.
     */
    private String commentDate;//评论日期
    private String commentHeadUrl;//评论人头像
    private String commentLocation;//评论位置
    /**
     * Level is text, not a number, so ordering or averaging needs parsing outside this class.
     */
    private String commentLevel;//评论等级
    private String commentUserId;//评论人ID
    private String commentUserNick;//评论人昵称
    /**
     * Int type code, not interpreted here.
     */
    private int commentUserType;//评论人类型
    public ArrayList<String> getComPicUrlList() {
        return comPicUrlList;
    }

    public String getCommentLocation() {
        return commentLocation;
    }

    public void setCommentLocation(String commentLocation) {
        this.commentLocation = commentLocation;
    }

    public void setComPicUrlList(ArrayList<String> comPicUrlList) {
        this.comPicUrlList = comPicUrlList;
    }

    public String getComContent() {
        return comContent;
    }

    public void setComContent(String comContent) {
        this.comContent = comContent;
    }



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

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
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
}
