package com.zalratec.finding;

/**
 * 页面状态
 */
public class PageStateHeloper {

    public static int readyState = AppConstants.appStateReady;
    public static int currentState = readyState;
}
