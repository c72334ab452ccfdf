// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: the result of login and send.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
