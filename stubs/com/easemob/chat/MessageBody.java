// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: the common type of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
