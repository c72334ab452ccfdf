/*
 * Callback interface that receives an incoming push as a PushBean.
 */
package com.zalratec.finding.push;

public interface PushListener {
    public void onPushCome(PushBean pushBean);
}
