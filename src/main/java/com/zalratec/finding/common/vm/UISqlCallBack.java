/*
 * Callback for a data operation that reports success with a result, or failure with no details.
 */
package com.zalratec.finding.common.vm;

/**
 * UI界面回调监听接口 - 处理数据库操作结果
 * 
 * 
 */
public interface UISqlCallBack {
	
	public void dealDataSuccess(Object data);
	
	public void dealDataFailure();

}
