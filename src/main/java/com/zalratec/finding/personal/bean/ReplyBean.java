/*
 * Holds one reply to a message as plain strings: its id, time and text, plus the user id, nickname
 * and role name of both the sender and the target, and a star flag. LeaveWordsBean keeps a list of
 * these.
 */
package com.zalratec.finding.personal.bean;

import java.io.Serializable;

/**
 * Implements Serializable, and since every field is a String, the whole reply can be written and
 * read back with Java serialization.
 */
public class ReplyBean implements Serializable{
	    private String replytime;//回复时间
	    /**
	     * The from fields describe the user who wrote the reply and the to fields the user it
	     * answers; each side has an id, a nickname and a role name.
	     */
	    private String fromuserid;//回复我的userid
	    private String tousernick;//目标用户昵称
	    /**
	     * A string, not a boolean, like the same field in LeaveWordsBean.
	     */
	    private String showStar;//是否显示星
	    private String fromusernick;//回复我的用户昵称
	    private String touserid;//目标用户id
	    private String replyid;//回复id
	    private String content;//回复内容
	    private String toRoleName;//目标用户角色名
	    private String fromRoleName;//回复我的用户角色名
	    
	    public String getReplytime() {
	        return replytime;
	    }
	    public void setReplytime(String replytime) {
	        this.replytime = replytime;
	    }
	    public String getFromuserid() {
	        return fromuserid;
	    }
	    public void setFromuserid(String fromuserid) {
	        this.fromuserid = fromuserid;
	    }
	    public String getTousernick() {
	        return tousernick;
	    }
	    public void setTousernick(String tousernick) {
	        this.tousernick = tousernick;
	    }
	    public String getShowStar() {
	        return showStar;
	    }
	    public void setShowStar(String showStar) {
	        this.showStar = showStar;
	    }
	    public String getFromusernick() {
	        return fromusernick;
	    }
	    public void setFromusernick(String fromusernick) {
	        this.fromusernick = fromusernick;
	    }
	    public String getTouserid() {
	        return touserid;
	    }
	    public void setTouserid(String touserid) {
	        this.touserid = touserid;
	    }
	    public String getReplyid() {
	        return replyid;
	    }
	    public void setReplyid(String replyid) {
	        this.replyid = replyid;
	    }
	    
	    public String getContent() {
	        return content;
	    }
	    public void setContent(String content) {
	        this.content = content;
	    }
	    public String getToRoleName() {
	        return toRoleName;
	    }
	    public void setToRoleName(String toRoleName) {
	        this.toRoleName = toRoleName;
	    }
	    public String getFromRoleName() {
	        return fromRoleName;
	    }
	    public void setFromRoleName(String fromRoleName) {
	        this.fromRoleName = fromRoleName;
	    }
}
