/*
 * Callback for database operations: onSuccess receives the result or null, and onFailure signals
 * an error.
 */
package com.zalratec.finding.common.cache;

public interface DataCallback {
    void onSuccess(Object data);

    void onFailure();
}
