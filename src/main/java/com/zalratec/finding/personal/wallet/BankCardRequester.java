/*
 * Keeps one RequestConfig from construction and passes it, with a destination user id, a channel
 * id and a listener, to ServerApi.callUser on every callUser call.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;

import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.net.ServerApi;

/**
 * 以给定的请求参数向目标用户发起请求
 */
public class BankCardRequester {

    private Context context;
    private RequestConfig requestParams;

    public BankCardRequester(Context context, RequestConfig httpReqParams) {

        this.context = context;
        this.requestParams = httpReqParams;

    }

    public void callUser(String destUid, String channelId, EventListener callBack) {
        ServerApi.callUser(requestParams, destUid, channelId, callBack);
    }

}
