// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: the server environment choice (kept, no server is reached).
package com.easemob.chat;

public class EMChatConfig {

    public enum EMEnvMode {
        EMSandboxMode, EMProductMode
    }
}
