/*
 * Maps coupon status codes 1, 2 and 3 to bullet-prefixed labels for unused, used and expired; any
 * other code gives an empty string.
 */
package com.zalratec.finding.personal.coupon;

public class CouponStatus {
    public static String getStatusText(int status) {
        String text = "";

        if (status == 1) {
            text = "· 未使用";
        } else if (status == 2) {
            text = "· 已使用";
        } else if (status == 3) {
            text = "· 已过期";
        }

        return text;
    }
}
