/*
 * Callback receiving one or more saved image URLs as varargs.
 */
package com.zalratec.finding.multiMedias.crop;

public interface SetImageCallback {
    void onImageSave(String... url);
}
