// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: a command message's body (the action names the command).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
