/*
 * Holds the logged-in user's profile and settings as returned with a login, on top of the code and
 * msg fields from DataBaseNetBean, which toString reads. Most members are plain accessors. The
 * class also defines int constants for certification, user level, auth state and nickname-change
 * values, but none of its own methods compare a field against them.
 */
package com.zalratec.finding.net.bean;

public class LoginVONetBean extends DataBaseNetBean{
	/**
	 * These two constants match the 0 and 1 values noted on offlineCert; nothing in this class
	 * makes the field hold one of them.
	 */
	public static final int OFFLINECERT_CERTIFIED=1; // 已认证
	public static final int OFFLINECERT_UNCERT=0;  // 未认证
	
	private String createTime ;
	private int isFilled;
	private String loginTocken;
	private String mobile;
	private int refuseCall;
	private int remindUseMessage;
	private int remindUseShock;
	private int remindUseVoice;
	private int sex;
	private int skillCount;
	private int cardCount;
	/**
	 * Auth state as an int. The USER_AUTH_STATE constants below run from 0 to 5 but are not in
	 * workflow order: forbidden is 3, finished is 4 and exception is 5.
	 */
	private int auth;
	private String userid;
	private String nick;
	private String head;
	private String name;
	/**
	 * Level is kept as a String while the USER_LEVEL constants are ints from 1 to 5, so comparing
	 * the two needs a conversion such as Integer.parseInt.
	 */
	private String level;
	private int offlineCert  ;// 0是未认证，1是已认证
	public static final int USER_LEVEL_1 = 1;
	public static final int USER_LEVEL_2 = 2;
	public static final int USER_LEVEL_3 = 3;
	public static final int USER_LEVEL_4 = 4;
	public static final int USER_LEVEL_5 = 5;
	
	public static final int USER_AUTH_STATE_FORBIDDEN = 3;// 禁用
	
	public static final int USER_AUTH_STATE_NOT_AUTH = 0;// 未认证
	public static final int USER_AUTH_STATE_WAIT = 1;// 待审核
	public static final int USER_AUTH_STATE_FAILED = 2;// 认证失败
	public static final int USER_AUTH_STATE_FINISH = 4;// 认证完成
	public static final int USER_AUTH_STATE_EXCEPTION = 5; // 异常状态
	
	public static final int NAME_NOT_YET_MODIFY = 0;// 没有修改过昵称
	public static final int NAME_ALREADY_MODIFY = 1;// 修改过昵称
	
	/**
	 * Starts at -1 rather than Java's default 0, which equals neither NAME_NOT_YET_MODIFY (0) nor
	 * NAME_ALREADY_MODIFY (1), so a value that was never set differs from both.
	 */
	private int userNickCh   = -1;
	
	private String bangbangno;
	private String regDays;
	
	/**
	 * The balance is a String, so this class does no arithmetic or rounding on it.
	 */
	private String accountBalance;
	
	private String brief;
	private String brithday;
	/**
	 * Starts as the string "0" instead of null, so getConstellation returns "0" until a setter
	 * replaces it.
	 */
	private String constellation="0";
	
	public int getUserLikeCount() {
		return userLikeCount;
	}

	public void setUserLikeCount(int userLikeCount) {
		this.userLikeCount = userLikeCount;
	}

	public int getCardCount() {
		return cardCount;
	}

	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}

	/**
	 * Declared below the accessors that use it; in Java, field order does not affect them, and the
	 * field defaults to 0.
	 */
	private int userLikeCount;
	
	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public int getOfflineCert() {
		return offlineCert;
	}

	public void setOfflineCert(int offlineCert) {
		this.offlineCert = offlineCert;
	}

	public String getRegDays() {
		return regDays;
	}

	public void setRegDays(String regDays) {
		this.regDays = regDays;
	}

	public String getBangbangno() {
		return bangbangno;
	}

	public void setBangbangno(String bangbangno) {
		this.bangbangno = bangbangno;
	}

	/**
	 * setSex and setAuth each have an int overload and a short overload that write the same int
	 * field. An int argument selects the int overload, and a short argument selects the short one.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}
	
	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public int getAuth() {
		return auth;
	}

	/**
	 * The short value widens to int unchanged, so both overloads store the same number.
	 */
	public void setAuth(short auth) {
		this.auth = auth;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIsFilled() {
		return isFilled;
	}

	public void setIsFilled(int isFilled) {
		this.isFilled = isFilled;
	}

	public String getLoginTocken() {
		return loginTocken;
	}

	public void setLoginTocken(String loginTocken) {
		this.loginTocken = loginTocken;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getRefuseCall() {
		return refuseCall;
	}

	public void setRefuseCall(int refuseCall) {
		this.refuseCall = refuseCall;
	}

	public int getRemindUseMessage() {
		return remindUseMessage;
	}

	public void setRemindUseMessage(int remindUseMessage) {
		this.remindUseMessage = remindUseMessage;
	}

	public int getRemindUseShock() {
		return remindUseShock;
	}

	public void setRemindUseShock(int remindUseShock) {
		this.remindUseShock = remindUseShock;
	}

	public int getRemindUseVoice() {
		return remindUseVoice;
	}

	public void setRemindUseVoice(int remindUseVoice) {
		this.remindUseVoice = remindUseVoice;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(short sex) {
		this.sex = sex;
	}

	public int getSkillCount() {
		return skillCount;
	}

	public void setSkillCount(int skillCount) {
		this.skillCount = skillCount;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
	


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	

	public int getUserNickCh() {
		return userNickCh;
	}

	public void setUserNickCh(int userNickCh) {
		this.userNickCh = userNickCh;
	}

	/**
	 * Prints only a subset of the fields. cardCount, offlineCert, accountBalance, userLikeCount,
	 * bangbangno, regDays, brief, brithday and constellation are left out and never show up in
	 * this output.
	 */
	@Override
	public String toString() {
		return "LoginVONetBean{" +
				"auth=" + auth +
				", code=" + code +
				", createTime='" + createTime + '\'' +
				", isFilled=" + isFilled +
				", loginTocken='" + loginTocken + '\'' +
				", mobile='" + mobile + '\'' +
				", msg='" + msg + '\'' +
				", refuseCall=" + refuseCall +
				", remindUseMessage=" + remindUseMessage +
				", remindUseShock=" + remindUseShock +
				", remindUseVoice=" + remindUseVoice +
				", sex=" + sex +
				", skillCount=" + skillCount +
				", userid='" + userid + '\'' +
				", nick='" + nick + '\'' +
				", head='" + head + '\'' +
				", name='" + name + '\'' +
				", level='" + level + '\'' +
				", userNickCh=" + userNickCh +
				'}';
	}
}
