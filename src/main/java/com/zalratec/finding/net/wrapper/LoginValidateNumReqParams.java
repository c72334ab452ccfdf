/*
 * Wraps one string that the constructor sets and that stays public for later change.
 */
package com.zalratec.finding.net.wrapper;

/**
 * 描述：获取验证码使用参数
 */
public class LoginValidateNumReqParams {
    public String validateNumber;

    public LoginValidateNumReqParams(String validateNumber) {
        this.validateNumber = validateNumber;
    }
}
