/*
 * Entry point that makes sure the chat helper is initialised before notifications are used.
 */
package com.zalratec.finding.message.utils;

import android.content.Context;

import com.zalratec.finding.message.helpermodel.BaseChatHelper;

/**
 * 消息通知
 */
public class MessageUtils {

    /**
     * 初始化消息通知：确保环信帮助类（SDK选项、连接和消息监听、通知器）已初始化。
     * 已初始化时直接返回；App 启动时因进程检查未初始化的，会在这里重试。
     */
    public static void init(Context context) {
        BaseChatHelper helper = BaseChatHelper.getInstance();
        // If getInstance returns null, the method does nothing.
        if (helper != null) {
            helper.init(context);
        }
    }
}
