// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: told when the IM connection comes up or goes down.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
