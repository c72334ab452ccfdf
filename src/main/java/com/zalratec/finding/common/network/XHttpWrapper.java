package com.zalratec.finding.common.network;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 表单/文件上传请求（旧版网络层，xUtils）
 */
public class XHttpWrapper<T> {

    private HttpUtils httpUtils = new HttpUtils();

    public void post(String url, RequestParams params, RequestCallBack<T> callBack) {
        httpUtils.send(HttpMethod.POST, url, params, callBack);
    }
}
