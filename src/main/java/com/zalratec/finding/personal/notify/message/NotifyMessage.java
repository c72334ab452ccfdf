/*
 * Carries one notification's title, body text, type name and integer category as a plain mutable
 * bean; each field stays null, or zero for the category, until its setter is called.
 */
package com.zalratec.finding.personal.notify.message;

public class NotifyMessage {

    private String title;
    private String message;
    private String typeName;
    private int msgCate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getMsgCate() {
        return msgCate;
    }

    public void setMsgCate(int msgCate) {
        this.msgCate = msgCate;
    }
}
