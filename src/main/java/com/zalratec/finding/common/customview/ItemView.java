package com.zalratec.finding.common.customview;

/**
 * 列表条目视图：按数据和位置填充自己
 */
public interface ItemView {
    void bindData(Object data, int position);
}
