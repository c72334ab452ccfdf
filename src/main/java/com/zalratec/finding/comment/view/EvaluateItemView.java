package com.zalratec.finding.comment.view;

import com.zalratec.finding.common.customview.ItemBindable;

/**
 * 评论条目view的通用接口
 */
public interface  EvaluateItemView extends ItemBindable{
}
