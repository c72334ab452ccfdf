package com.zalratec.finding.message.domain;

/**
 * 消息实体
 *
 */
public class MessageInfo {
    /**
     * 消息类型
     */
    public int msgType;
    /**
     * 消息内容
     */
    public String content;
    /**
     * 用户环信id
     */
    public String fromUser;
    /**
     * 消息条数 或者 缓存页数
     */
    public int count;
    /**
     * 已读未读状态
     */
    public int state;
}
