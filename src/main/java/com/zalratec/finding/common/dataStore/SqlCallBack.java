/*
 * Callback reporting either a successful result object or a plain failure.
 */
package com.zalratec.finding.common.dataStore;

public interface SqlCallBack {
    void dealDataSuccess(Object data);

    void dealDataFailure();
}
