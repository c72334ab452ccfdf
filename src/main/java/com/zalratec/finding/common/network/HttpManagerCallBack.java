package com.zalratec.finding.common.network;

/**
 * 创建回调接口
 */
public interface HttpManagerCallBack
{
	/**
	 * 成功的时候调用
	 * @param  result 服务器返回的Json串
	 */
	void onLoadingSuccess(String result);

	/**
	 * 失败的时候调用
	 * @param err 错误的异常信息
	 */
	void onLoadingFailure(String err);
}
