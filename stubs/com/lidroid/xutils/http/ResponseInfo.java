// Stand-in for xUtils 2.x (com.lidroid.xutils): what a successful request hands its callback.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The body as text (HttpUtils.send) or the downloaded file (HttpUtils.download). */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
