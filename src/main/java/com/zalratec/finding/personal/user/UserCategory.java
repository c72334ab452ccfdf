/*
 * String key names for user profile fields, kept as constants so that readers and writers of a
 * field share one key.
 */
package com.zalratec.finding.personal.user;

public class UserCategory {
    public static final String TOKEN="token";
    public static final String USERID="userid";
    public static final String NICK="nick";
    public static final String MOBILE="mobile";
    public static final String NAME="name";
    public static final String REFUSECALL="refuse_call";
    public static final String CODE="code";
    public static final String HEAD="head";
    public static final String LEVEL="level";
    public static final String SKILLCOUNT="skill_count";
    public static final String ISFILLED="isFilled";
    public static final String BIRTHDAY="birthday";
    public static final String COMMENT_COUNT="comment_count";
    public static final String SEX="sex";
    public static final String CONSTELLATION="constellation";
    public static final String AUTH="auth";
    /**
     * The stored key text does not always follow the constant name, as here and for USER_INTRO, so
     * use the constant rather than rebuilding a key from the name.
     */
    public static final String REMINDUSEVOICE="remind_user_voice";
    public static final String REMINDUSEMESSAGE="remind_use_message";
    public static final String REMINGUSESHOCK="reming_use_shock";
    public static final String USER_INTRO="usrIntro";
    public static final String USER_BANGBANG_NUMBER="user_bangbang_number";
    public static final String USER_REGISTER_DAYS="user_register_days";
    public static final String USER_NICK_CHECK="user_nick_check";
    public static final String CREATETIME="create_time";
}
