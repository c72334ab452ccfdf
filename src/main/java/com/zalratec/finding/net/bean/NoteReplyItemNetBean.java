/*
 * Holds one reply to a note and pairs a sender with a recipient: each side has a user id, nick and
 * role name, alongside the reply id, time, content and a showStar string.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping fields changes it, and instances serialized earlier will then fail to deserialize.
 */
public class NoteReplyItemNetBean implements Serializable {

	private String replytime;
	private String fromuserid;
	private String touserid;
	private String tousernick;
	private String fromusernick;
	private String replyid;
	private String content;
	/**
	 * Two fields share one declaration: the recipient's role name and the sender's role name.
	 */
	private String toRoleName, fromRoleName;

	public String
	getReplytime() {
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

	/**
	 * Declared in the middle of the class next to its accessors; its position has no effect.
	 */
	private String showStar;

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
