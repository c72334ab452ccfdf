package com.zalratec.finding.common.vm;

/**
 * 网络请求回调：成功时带回数据，失败时带回错误信息和错误码
 */
public interface ResponseCallback {
    void onSuccess(Object data);

    void onFailure(String err, int errorCode);
}
