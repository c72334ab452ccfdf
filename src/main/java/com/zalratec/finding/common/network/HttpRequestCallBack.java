/*
 * Callback receiving a parsed NetBean on success or an error message on failure.
 */
package com.zalratec.finding.common.network;

public interface HttpRequestCallBack {
    void onLoadingSuccess(NetBean result);

    void onLoadingFailure(String err);
}
