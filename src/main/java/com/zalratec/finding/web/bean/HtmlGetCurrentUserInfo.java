/*
 * Single-flag payload; the flag stays false unless the data explicitly sets it.
 */
package com.zalratec.finding.web.bean;

import java.io.Serializable;

/**
 * getCurrentUserInfo 动作的数据：未登录时是否要求登录
 */
public class HtmlGetCurrentUserInfo implements Serializable {

    private boolean forceLogin;

    public boolean isForceLogin() {
        return forceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }
}
