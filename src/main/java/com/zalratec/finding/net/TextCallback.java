/*
 * Single-method callback that receives a result as a string.
 */
package com.zalratec.finding.net;

public interface TextCallback {
    void onResult(String result);
}
