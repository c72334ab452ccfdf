/*
 * Holds one left message: the author's head image, nickname, text, time and type, plus the ids of
 * the message, author, goal and owner, and a list of ReplyBean replies. Each field is a plain
 * value reached through its own getter and setter, with no checks or conversion.
 */
package com.zalratec.finding.personal.bean;

import java.util.List;

public class LeaveWordsBean {
    private String userhead;//头像地址
    private String content;//留言内容
    private String usernick;//昵称
    private String notetime;//留言时间
    /**
     * Values match PersonalMultiItemData.NOTE_TYPE_DEMAND and NOTE_TYPE_SKILL; an unset value
     * stays 0, which matches neither.
     */
    private int notetype;//留言类型：2技能留言，1需求留言
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it affect
     * this object.
     */
    private List<ReplyBean> replyList;//回复列表
    private String more;
    private String noteid;//留言id
    /**
     * Kept as a string, not a boolean; no parsing happens in this class.
     */
    private String showStar;//是否显示星
    private String userid;//用户id
    private String goalid;//目标id
    private String ownerid;
    private String roleName;
    
    public String getUserhead() {
        return userhead;
    }
    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }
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
    public List<ReplyBean> getReplyList() {
        return replyList;
    }
    public void setReplyList(List<ReplyBean> replyList) {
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
