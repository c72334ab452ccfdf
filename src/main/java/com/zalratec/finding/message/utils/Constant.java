/*
 * String keys shared by the messaging code. They are pseudo-usernames for fixed list entries, an
 * account-removed flag, and message attribute names for robot message type and voice or video
 * calls.
 */
package com.zalratec.finding.message.utils;

public class Constant {

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	
	
}
