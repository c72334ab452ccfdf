package com.zalratec.finding.utils;

/**
 * 公共常量
 */

public class CommonConstans {

    /**
     * 电话号长度
     */
    public static int LENGTH_PHONE = 11;
}
