/*
 * Exposes the shared response bean to the older network layer under the getter name geterrCode.
 */
package com.zalratec.finding.common.network;

/**
 * 通信对象（旧版网络层），与 common.http.NetBean 相同，错误码经 geterrCode 读取
 */
public class NetBean extends com.zalratec.finding.common.http.NetBean {

    public String geterrCode() {
        return getErrCode();
    }
}
