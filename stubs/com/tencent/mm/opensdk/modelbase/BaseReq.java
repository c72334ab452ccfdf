// Stand-in for the WeChat OpenSDK's BaseReq: the common part of requests sent to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
