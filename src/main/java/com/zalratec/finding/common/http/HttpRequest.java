/*
 * Volley request that sends form parameters and delivers the server reply as a NetBean. create
 * attaches headers from RequestSigner.buildHeaders. For POST, the parameters go into the body
 * through getParams; for every other method, getUrl appends them as an encoded query string.
 * parseNetworkResponse decodes the body into a NetBean on a Volley worker thread, and Volley then
 * calls deliverResponse, which hands the result to the listener. Caching is off, and the request
 * is tried once with a 10 second timeout.
 */
package com.zalratec.finding.common.http;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest extends Request {

    private Response.ErrorListener errorListener;
    private Response.Listener<NetBean> listener;

    private Map<String, String> headers;
    private Map<String, String> params;

    @Override
    protected void deliverResponse(Object o) {
        // The cast holds because parseNetworkResponse only builds successful responses that carry
        // a NetBean.
        deliverResult((NetBean) o);
    }

    public static HttpRequest create(int method, String url, Map<String, String> params, Response
                                         .Listener<NetBean>
                                         listener, Response.ErrorListener errorListener) {
        // Headers are built once at this point, so values such as the timestamp, location and
        // pending log event reflect when the request was created, not when it is sent.
        HttpRequest request = new HttpRequest(method, url, params, RequestSigner.buildHeaders(), listener,
                errorListener);
        return request;
    }

    public HttpRequest(int method, String url, Map<String, String> params, Map<String, String> headers, Response
                           .Listener<NetBean>
                           listener, Response
                           .ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.listener = listener;
        this.errorListener = errorListener;
        this.params = params;
        // With caching off, parseCacheEntry takes its parseCacheHeaders branch.
        setShouldCache(false);
        // Sets a 10000 ms initial timeout, 0 retries and a backoff multiplier of 1, so a timed-out
        // request fails without being resent.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
    }

    @Override
    protected Response<NetBean> parseNetworkResponse(NetworkResponse response) {
        Response<NetBean> resu;
        try {
            // A null response or body becomes a ParseError, as does any exception from decoding or
            // from parseNetBean. Malformed replies therefore reach the error listener rather than
            // the listener.
            if (response != null && response.data != null) {
                String json = new String(response.data, "UTF-8");
                NetBean netBean = JsonUtil.parseNetBean(json);
                resu = Response.success(netBean, CacheHeaderParser.parseCacheEntry(response, shouldCache()));
            } else {
                resu = Response.error(new ParseError());
            }
        } catch (UnsupportedEncodingException e) {
            resu = Response.error(new ParseError(e));
        } catch (Exception je) {
            resu = Response.error(new ParseError(je));
        }
        return resu;
    }

    /**
     * Maps an integer method code from 0 to 7 to a Volley Request.Method constant. Any other code
     * returns -1.
     */
    static public int toVolleyMethod(int httpApiMethodCode) {
        int volleyMethodCode = -1;
        switch (httpApiMethodCode) {
            case 0:
                volleyMethodCode = Request.Method.GET;
                break;
            case 1:
                volleyMethodCode = Request.Method.POST;
                break;
            case 2:
                volleyMethodCode = Request.Method.PUT;
                break;
            case 3:
                volleyMethodCode = Request.Method.PUT;
                break;
            case 4:
                volleyMethodCode = Request.Method.HEAD;
                break;
            case 5:
                volleyMethodCode = Request.Method.OPTIONS;
                break;
            case 6:
                volleyMethodCode = Request.Method.TRACE;
                break;
            case 7:
                volleyMethodCode = Request.Method.PATCH;
                break;
        }
        return volleyMethodCode;
    }

    protected void deliverResult(NetBean result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    // 非POST请求把参数拼接到url上
    @Override
    public String getUrl() {
        if (getMethod() == Method.POST
                || params == null || params.isEmpty()) {
            return super.getUrl();
        } else {
            return buildGetUrl();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When no headers were supplied, Volley's default header map is used instead.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // May be null; in that case Volley's getBody sends no body parameters.
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Delegates to Volley, which encodes the getParams() map as a form body using
        // getParamsEncoding.
        return super.getBody();
    }

    private String buildGetUrl() {
        String baseUrl = super.getUrl();
        String getUrl;
        // Avoids a doubled '?' when the URL already ends with one. For example, "/list?" and
        // "/list" with {a: "1"} both become "/list?a=1&".
        if (baseUrl.endsWith("?")) {
            getUrl = baseUrl + encodeParams(params, getParamsEncoding());
        } else {
            getUrl = super.getUrl() + "?" + encodeParams(params, getParamsEncoding());
        }
        Log.e("HttpGet", "url = " + getUrl);
        return getUrl;
    }

    protected static String encodeParams(Map<String, String> params, String paramsEncoding) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs with a blank key or value are dropped, and every kept pair ends with '&'.
                // For example, {a: "1", b: ""} encodes to "a=1&".
                if (StringUtil.isBlank(entry.getKey()) || StringUtil.isBlank(entry.getValue())) {
                    continue;
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // Wraps the checked exception so that callers such as getUrl need not declare it.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }


    /**
     * Header parser that, when caching is requested, builds an entry that always needs a refresh
     * yet never expires.
     */
    public static class CacheHeaderParser extends HttpHeaderParser {

        private static Cache.Entry buildCacheEntry(NetworkResponse response) {
            Cache.Entry entry = parseCacheHeaders(response);
            if (entry == null) {
                entry = new Cache.Entry();
            }
            // A softTtl of 0 makes Volley treat the entry as needing a refresh at once. A ttl of
            // Long.MAX_VALUE keeps it from ever counting as expired, so a cached reply can be
            // served while a new one is fetched.
            entry.softTtl = 0L;
            entry.ttl = Long.MAX_VALUE;
            return entry;
        }

        public static Cache.Entry parseCacheEntry(NetworkResponse response, boolean shouldCache) {
            // Uses plain header parsing when caching is off. Volley returns null from that parser
            // for no-cache or no-store replies.
            return shouldCache ? buildCacheEntry(response) : parseCacheHeaders(response);
        }
    }

}
