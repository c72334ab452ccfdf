/*
 * Abstract set of SDK settings. Subclasses answer each option, and the Flag methods mirror the
 * matching option unless they are overridden on their own.
 */
package com.zalratec.finding.message.helpermodel;

/**
 * 环信SDK的配置数据：主进程名、运行环境和聊天选项。BaseChatHelper 初始化时读取。
 */
public abstract class HXSDKModel {

    /** 只在这个进程中初始化SDK */
    public abstract String getAppProcessName();

    /**
     * Chooses between the sandbox environment and production.
     */
    public abstract boolean isSandboxMode();

    /**
     * Controls the SDK's debug mode.
     */
    public abstract boolean isDebugMode();

    /** 添加好友时是否自动接受 */
    public abstract boolean getAcceptInvitationAlways();

    /** 是否使用环信好友体系 */
    public abstract boolean getUseRoster();

    /** 是否需要已读回执 */
    public abstract boolean getRequireAck();

    /** 是否需要已送达回执 */
    public abstract boolean getRequireDeliveryAck();

    /** 以下为帮助类自己记录的开关，默认与上面的SDK选项相同 */
    public boolean getAcceptInvitationFlag() {
        return getAcceptInvitationAlways();
    }

    public boolean getUseRosterFlag() {
        return getUseRoster();
    }

    public boolean getRequireAckFlag() {
        return getRequireAck();
    }
}
