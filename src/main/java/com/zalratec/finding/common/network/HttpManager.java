/*
 * Sends GET and POST requests through one Volley RequestQueue and reports text results to an
 * HttpManagerCallBack. getInstance creates the singleton and queue on first use and stores the
 * caller's context in a static field on every call. get and post read that field for the request
 * tag when enqueuing, and for header values when Volley later asks for headers. Headers also
 * consume one-shot event and category values held by LogUtils. cancelRequests removes requests by
 * context tag.
 */
package com.zalratec.finding.common.network;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefersUtil;
import com.zalratec.finding.common.utils.AppInfoUtil;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.log.NetTypeUtils;
import com.zalratec.finding.personal.PersonalPrefersUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpManager {
    /**
     * Holds the last context passed to getInstance; each call overwrites it. Headers are read from
     * whichever context is stored at the moment Volley builds them.
     */
    private static Context TAG;
    private static RequestQueue mQueue;
    private static HttpManager httpManager;

    public static HttpManager getInstance(Context mCallerCtx) {
        if (httpManager == null) {
            synchronized (HttpManager.class) {
                if (httpManager == null) {
                    httpManager = new HttpManager();
                    // The queue is built on the application context, so it does not keep the first
                    // caller's context.
                    mQueue = getRequestQueue(App.getAppContext());
                }
            }
        }
        TAG = mCallerCtx;
        return httpManager;
    }

    public static RequestQueue getRequestQueue(Context context) {
        // Each call makes a new queue and replaces mQueue. Later get, post and cancelRequests
        // calls use only the newest queue.
        mQueue = Volley.newRequestQueue(context);
        return mQueue;
    }

    public void get(String url, final HttpManagerCallBack callBack) {
        // The three-argument StringRequest constructor issues a GET.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers responses on the main thread, so the callback runs
                        // there.
                        callBack.onLoadingSuccess(response);
                        Log.d("TAG", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback gets error.toString(), which names the error class even when
                // getMessage is null.
                callBack.onLoadingFailure(error.toString());
                Log.e("TAG", error.getMessage(), error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request. So the stored context, the getLon
                // and getLat values, the network type and the cq timestamp are read at send time,
                // not when get was called.
                HashMap<String, String> map = new HashMap<String, String>();
                TelephonyManager tel = (TelephonyManager) TAG.getSystemService(Context.TELEPHONY_SERVICE);
                map.put("ca", AppInfoUtil.getChannelName(TAG));
                map.put("cb", AppInfoUtil.getAppInnerId(TAG));
                map.put("cc", "android");
                map.put("cd", Build.VERSION.RELEASE);
                map.put("cf", AppPrefersUtil.ins(TAG).getLon());
                map.put("cg", AppPrefersUtil.ins(TAG).getLat());
                map.put("ci", NetTypeUtils.getNetType(TAG));
                map.put("cl", Build.MODEL);
                // getDeviceId needs the READ_PHONE_STATE permission; without it cm stays null.
                String cm = null;
                try {
                    cm = tel.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                // cm is null when the permission is missing; HashMap accepts the null value.
                map.put("cm", cm);
                map.put("cn", PersonalPrefersUtil.ins(TAG).getMobile());
                map.put("cq", "" + System.currentTimeMillis());
                //发送EventTag
                if (LogUtils.getEvent() != null) {
                    // The event code is sent only once. Clearing it right away means only the
                    // first request whose headers are built afterwards carries co.
                    map.put("co", LogUtils.getEvent().getCode());
                    LogUtils.clearEvent();
                }
                // Zero means there is no category order. A non-zero value is sent once in cp and
                // then reset.
                if (LogUtils.getCateOrder() != 0) {
                    map.put("cp", LogUtils.getCateOrder() + "");
                    LogUtils.clearCateOrder();
                }
                return map;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // 5000 ms timeout, no retries, backoff multiplier 1. Each request gets a single
                // attempt and fails after 5 seconds without a response.
                RetryPolicy policy = new DefaultRetryPolicy(5 * 1000,
                        0, 1);
                return policy;
            }
        };
        // Tagging the request with the stored context lets cancelRequests(context) find it. Volley
        // matches tags by identity, so the same Context object must be passed.
        stringRequest.setTag(TAG);
        mQueue.add(stringRequest);
    }

    public void post(String url, final Map<String, String> paramsMap, final HttpManagerCallBack callBack) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callBack.onLoadingSuccess(response);
                        Log.d("TAG", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onLoadingFailure(error.toString());
                Log.e("TAG", error.getMessage(), error);
            }
        }) {

            //重写getParams()方法，让Volley能够为我们传入参数
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = paramsMap;
                // A null paramsMap gives an empty form body. A non-null map is used as given, so
                // changes made to it before sending appear in the body.
                if (map == null) {
                    map = new HashMap<String, String>();
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same headers as in get, with the same one-shot clearing of co and cp.
                HashMap<String, String> map = new HashMap<String, String>();
                TelephonyManager tel = (TelephonyManager) TAG.getSystemService(Context.TELEPHONY_SERVICE);
                map.put("ca", AppInfoUtil.getChannelName(TAG));
                map.put("cb", AppInfoUtil.getAppInnerId(TAG));
                map.put("cc", "android");
                map.put("cd", Build.VERSION.RELEASE);
                map.put("cf", AppPrefersUtil.ins(TAG).getLon());
                map.put("cg", AppPrefersUtil.ins(TAG).getLat());
                map.put("ci", NetTypeUtils.getNetType(TAG));
                map.put("cl", Build.MODEL);
                String cm = null;
                try {
                    cm = tel.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                map.put("cm", cm);
                map.put("cn", PersonalPrefersUtil.ins(TAG).getMobile());
                map.put("cq", "" + System.currentTimeMillis());
                //发送EventTag
                if (LogUtils.getEvent() != null) {
                    map.put("co", LogUtils.getEvent().getCode());
                    LogUtils.clearEvent();
                }
                if (LogUtils.getCateOrder() != 0) {
                    map.put("cp", LogUtils.getCateOrder() + "");
                    LogUtils.clearCateOrder();
                }
                return map;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Same single 5-second attempt as in get.
                RetryPolicy policy = new DefaultRetryPolicy(5 * 1000,
                        0, 1);
                return policy;
            }
        };
        //在StringRequest中设置tag标签
        stringRequest.setTag(TAG);
        //加入队列准备执行请求
        mQueue.add(stringRequest);
    }

    public static void cancelRequests(Context context) {
        // Before the first getInstance call there is no queue, so this does nothing.
        if (mQueue != null) {
            mQueue.cancelAll(context);
        }
    }
}
