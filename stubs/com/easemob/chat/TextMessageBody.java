// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: a text message's body.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
