/*
 * Event payload that pairs an EventType with optional data. The one-argument constructor leaves
 * data null, so receivers must check it.
 */
package com.zalratec.finding.common.event;

import com.zalratec.finding.thirdBean.EventType;

public class EventMessage {


    public EventType type;


    public Object data;

    public EventMessage(EventType type) {
        this.type = type;
    }

    public EventMessage(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public EventType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
