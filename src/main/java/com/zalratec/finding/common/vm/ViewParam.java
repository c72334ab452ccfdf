package com.zalratec.finding.common.vm;

/**
 * 传给BaseFrameView页面的参数（由具体页面扩展）
 */
public class ViewParam {
}
