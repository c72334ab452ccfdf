/*
 * Media bean whose constructor sets the inherited type field to 3.
 */
package com.zalratec.finding.multiMedias.bean;

public class MediaAddCoverBean extends BaseMediaBean {
    public MediaAddCoverBean() {
        type = 3;
    }
}
