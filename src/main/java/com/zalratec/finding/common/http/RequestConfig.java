/*
 * Bundles the Context, request tag and HttpCommonInterface callback for one request. Each getter
 * returns whatever was last set, or null if nothing was.
 */
package com.zalratec.finding.common.http;

import android.content.Context;

public class RequestConfig {

    private Context context;

    private Object tag;

    private HttpCommonInterface callback;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public HttpCommonInterface getCallback() {
        return callback;
    }

    public void setCallback(HttpCommonInterface callback) {
        this.callback = callback;
    }
}
