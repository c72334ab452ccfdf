/*
 * Callback for an async load that ends in success data or an error message and code.
 */
package com.zalratec.finding.common.vm;

/**
 * UI界面回调监听接口
 * 
 * 
 */
public interface UICallBack {

	public void onLoadingSuccess(Object datas);

	public void onLoadingFailure(String errorInfo, int errorCode);

}
