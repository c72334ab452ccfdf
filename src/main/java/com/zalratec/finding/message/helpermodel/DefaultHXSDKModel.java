/*
 * Fixed SDK settings for this app. The SDK runs in the process named after the package, outside
 * sandbox mode, and debug mode follows the app's debuggable flag. Friend invitations are not
 * auto-accepted, the roster is off, and read and delivery acks are both on.
 */
package com.zalratec.finding.message.helpermodel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 默认配置：主进程为应用包名，正式环境，调试模式随应用是否可调试；
 * 不用环信好友体系（用户来自自己的服务器），需要已读和已送达回执（ChatEventHelper 处理这两种事件）。
 */
public class DefaultHXSDKModel extends HXSDKModel {

    /**
     * Protected so subclasses can read app info from the same context.
     */
    protected Context context;

    public DefaultHXSDKModel(Context context) {
        this.context = context;
    }

    @Override
    public String getAppProcessName() {
        // The main process of an Android app is named after its package, so this returns the main
        // process.
        return context.getPackageName();
    }

    @Override
    public boolean isSandboxMode() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        // Tests the FLAG_DEBUGGABLE bit. A debuggable build gives true and a release build gives
        // false.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean getAcceptInvitationAlways() {
        return false;
    }

    @Override
    public boolean getUseRoster() {
        return false;
    }

    @Override
    public boolean getRequireAck() {
        return true;
    }

    @Override
    public boolean getRequireDeliveryAck() {
        return true;
    }
}
