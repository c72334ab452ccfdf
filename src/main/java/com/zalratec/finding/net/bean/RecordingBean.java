/*
 * Holds duration, recordUrl and startTime, all as raw strings with no parsing. Unlike most beans
 * in this package it is not Serializable, so it cannot go where a Serializable is required without
 * changing its declaration.
 */
package com.zalratec.finding.net.bean;

/**
 * 通话录音
 */
public class RecordingBean {

    private String duration;
    private String recordUrl;
    private String startTime;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
