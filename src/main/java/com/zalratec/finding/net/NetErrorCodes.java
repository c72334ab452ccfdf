package com.zalratec.finding.net;

/**
 * 客户端返回的响应码
 */
public class NetErrorCodes {
	/**提交评论错误*/
	public static final int SUBMIT_COMMENT_ERROR = 0x0001;
	/**提交评论码 - 成功*/
	public static final int SUBMIT_COMMENT_SUCCESS = 0;
	/**提交评论码 - 含有敏感词*/
	public static final int SUBMIT_COMMENT_ERROR_SENSITIVE = 0x0002;
	/**提交评论码 - 重复评价*/
	public static final int SUBMIT_COMMENT_ERROR_COMMENTED = 0x0003;
	/**提交评论码 - 服务未完成*/
	public static final int SUBMIT_COMMENT_ERROR_SERVICE_NOT_DONE = 0x0004;
	/**接单错误 - 技能数不足*/
	public static final int DEAL_ERROR_BID_NO_SKILL = 34;
	/**<p>请求处于queue中的失败</p>*/
	public static int REQUEST_FAILURE = -2;
	/**<p>未知错误</p>*/
	public static int UNKNOWN_FAILURE = -3;
	/**<p>网络请求错误</p>*/
	public static int UNCONNECT = 10;
	/**<p>必要请求参数为null</p> */
	public static int NOT_NULL_PARAMS = 11;
	/**<p>网络请求处于等待的CallBack为null</p> */
	public static int NOT_NULL_CALLBACK = 12;
	/**<p>服务器返回数据解析错误</p> */
	public static int SERVER_RESPONSE_ERROR = 13;
	/**<p>服务器返回JSON数据解析错误</p> */
	public static int JSON_PARSE_FAILURE = 14;
	
	
	
	/**<p>用户登录token失效</p>*/
	public static int LOGIN_TOKEN_INVALIDATE = 101;
	/**<p>用户禁发</p>*/
	public static int USER_FORBIDDEN = 102;
	
	
	
	/**<p>登录验证码非法</p>*/
	public static int LOGIN_ERROR_VALIDATE_NUMBER = -2;
	/**<p>请求用户登录失败</p>*/
	public static int LOGIN_FAILURE = -1;
	/**<p>成功请求用户登录</p>*/
	public static int LOGIN_SUCCESS = 0;
	
	
	
	/**<p>校验码发送成功</p>*/
	public static int VALIDATE_NUMBER_SEND_SUCCESS = 0;
	/**<p>手机号非法</p>*/
	public static int VALIDATE_PHONE_NUMBER_ERROR = -1;
	/**<p>校验码请求超过限制</p>*/
	public static int VALIDATE_COUNT_BEYOND_LIMIT = -2;
	/**<p>校验码发送失败</p>*/
	public static int VALIDATE_SEND_FALIURE = -3;
	
	
	
	/**<p>完善用户信息错误</p>*/
	public static int IMPROVE_USER_INFO_ERROR = -1;
	/**<p>用户昵称错误</p>*/
	public static int IMPROVE_USER_INFO_NICK_ERROR = -2;
	/**<p>用户昵称非法</p>*/
	public static int IMPROVE_USER_INFO_NICK_INVALID = -3;
	/**<p>用户昵称已存在</p>*/
	public static int IMPROVE_USER_INFO_NICK_EXIST = -4;
	/**<p>用户昵称修改次数超出限制</p>*/
	public static int IMPROVE_USER_INFO_NICK_MODIFY_COUNT_EXCEED = -5;
}
