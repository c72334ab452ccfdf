package com.zalratec.finding.common.listener;

import java.io.Serializable;

/**
 * 传给BaseFrameView的视图参数; 每个视图默认持有一个空参数
 */
public class ViewParam implements Serializable {
}
