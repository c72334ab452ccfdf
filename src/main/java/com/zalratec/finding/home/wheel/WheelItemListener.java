/*
 * Callback that receives the WheelItemNetBean of a tapped ad item.
 */
package com.zalratec.finding.home.wheel;

import com.zalratec.finding.net.bean.WheelItemNetBean;

/**
 * 轮播或固定广告被点击时回调
 */
public interface WheelItemListener {

    void onItemSelected(WheelItemNetBean itemNetBean);
}
