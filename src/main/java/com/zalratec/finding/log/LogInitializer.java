/*
 * Holds a static init method that takes the Application and has an empty body.
 */
package com.zalratec.finding.log;

import android.app.Application;

/**
 * 日志初始化（空实现）
 */
public class LogInitializer {

    public static void init(Application application){
    }
}
