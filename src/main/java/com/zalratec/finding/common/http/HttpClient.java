/*
 * Sends form or file-upload requests through an xUtils HttpUtils instance owned by this object.
 * Every call goes out as POST, and the callback receives results typed as T.
 */
package com.zalratec.finding.common.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 表单/文件上传请求（xUtils），以 POST 发送
 */
public class HttpClient<T> {

    private HttpUtils httpUtils = new HttpUtils();

    public void send(String url, RequestParams params, RequestCallBack<T> callBack) {
        httpUtils.send(HttpMethod.POST, url, params, callBack);
    }
}
