/*
 * Contract for objects that can report whether they are still valid and can be reset.
 */
package com.zalratec.finding.common.http;

public interface HttpCommonInterface {

    boolean isValid();

    void reset();
}
