/*
 * Int result codes for a payment: 0 means success and 1 means failure.
 */
package com.zalratec.finding.pay;

public class PayContants {
	    public static final int PAY_SUCCESS = 0;
	    public static final int PAY_FAILURE = 1;
}
