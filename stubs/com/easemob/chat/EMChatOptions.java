// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: chat options, kept as set (this local stand-in has no roster, receipts or paging to apply them to).
package com.easemob.chat;

public class EMChatOptions {

    boolean acceptInvitationAlways;
    boolean useRoster;
    boolean requireAck;
    boolean requireDeliveryAck;
    int numberOfMessagesLoaded;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setUseRoster(boolean value) {
        useRoster = value;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public void setNumberOfMessagesLoaded(int count) {
        numberOfMessagesLoaded = count;
    }
}
