/*
 * Media bean whose constructor sets the inherited type field to 0.
 */
package com.zalratec.finding.multiMedias.bean;

public class MediaAddBean extends BaseMediaBean {
    public MediaAddBean() {
        type = 0;
    }
}
