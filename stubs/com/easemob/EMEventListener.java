// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: told of incoming messages and receipts.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
