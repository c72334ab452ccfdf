/*
 * Pairs a phone number with the code the user typed, both as public strings.
 */
package com.zalratec.finding.net.wrapper;

/**
 * 描述：登录使用参数
 */
public class LoginParams {
    public String mobile;//用户手机号
    public String code;//用户输入得到验证码
    public LoginParams(String mobile, String code){
        this.mobile = mobile;
        this.code = code;
    }
}
