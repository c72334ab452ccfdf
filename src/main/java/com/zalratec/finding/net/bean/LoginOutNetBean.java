package com.zalratec.finding.net.bean;

/**
 * 退出登录结果（旧接口）
 */
public class LoginOutNetBean extends DataBaseNetBean {

}
