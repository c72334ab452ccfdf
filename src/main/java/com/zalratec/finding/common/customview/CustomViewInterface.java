/*
 * Lets a dynamically added view receive a data object plus an int flag.
 */
package com.zalratec.finding.common.customview;

/**
 * 为动态添加的view添加数据的接口。
 */

public interface CustomViewInterface {
    public void onInitData(Object oData, int flag);
}
