/*
 * Pairs a mobile number with a code, both assigned once by the constructor.
 */
package com.zalratec.finding.net.wrapper;

public class MobileCodeParams {
    public MobileCodeParams(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public String mobile;
    public String code;
}
