/*
 * Wraps one validation number, set by the constructor.
 */
package com.zalratec.finding.net.wrapper;

public class ValidateParams {
    public String validateNumber;

    public ValidateParams(String validateNumber) {
        this.validateNumber = validateNumber;
    }
}
