// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: SDK set-up; logged in means EMChatManager.login succeeded in this process.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    Context context;
    boolean debugMode;
    boolean autoLogin;
    EMChatConfig.EMEnvMode env = EMChatConfig.EMEnvMode.EMProductMode;
    boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * The flag is only stored, so nothing logs in by itself, unlike the Easemob SDK, which logs
     * the last user back in during init.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setEnv(EMChatConfig.EMEnvMode env) {
        this.env = env;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().currentUser != null;
    }

    /** The app's listeners are in place: messages that waited for the logged-in user are delivered now. */
    public void setAppInited() {
        appInited = true;
        EMChatManager.getInstance().deliverPending();
    }
}
