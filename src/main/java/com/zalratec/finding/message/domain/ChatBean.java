/*
 * Serializable argument bundle for opening a chat or call, passed whole through intent extras. It
 * carries the other user, the conversation channel, the skill and category being discussed, and
 * the black state.
 */
package com.zalratec.finding.message.domain;

import java.io.Serializable;

/**
 * 打开聊天/通话的参数: 对方用户与会话, 及当前谈的技能
 */
public class ChatBean implements Serializable {
    /**
     * The four-argument constructor leaves this null. ChatActivity refuses to open unless it is
     * set to something non-blank.
     */
    private String channelId;
    private String userId;
    private String userNick;
    private String userHead;
    private String skillId;
    private String skillName;
    /**
     * An int that defaults to 0 when never set.
     */
    private int catId;
    private String catName;
    // 拉黑状态, 0 未拉黑
    private int blackState;

    public ChatBean() {
    }

    /**
     * Sets the user, nick, black state and head. The channel, skill and category must be set
     * separately.
     */
    public ChatBean(String userId, String userNick, int blackState, String userHead) {
        this.userId = userId;
        this.userNick = userNick;
        this.blackState = blackState;
        this.userHead = userHead;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getBlackState() {
        return blackState;
    }

    /**
     * ChatActivity calls this with the value returned from the "More" screen.
     */
    public void setBlackState(int blackState) {
        this.blackState = blackState;
    }
}
