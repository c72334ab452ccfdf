// Stand-in for the Getui push SDK (com.igexin.sdk): the keys and codes of the broadcast that the SDK hands
// to the app's receiver (declared with the action "com.igexin.sdk.action." + its PUSH_APPID).
package com.igexin.sdk;

public class PushConsts {

    /** Bundle key of the command code. */
    public static final String CMD_ACTION = "action";

    /** A passthrough message: its bytes under "payload" (with "taskid", "messageid", "appid"). */
    public static final int GET_MSG_DATA = 10001;

    /** The device's client id, under "clientid". */
    public static final int GET_CLIENTID = 10002;
}
