/*
 * Wraps one request. start checks the URL and the method code, then either turns the parameters
 * into a GET query string or hands them to HttpManager for a POST. Acting as HttpManager's
 * callback, it parses successful JSON into a NetBean before passing the result to the caller's
 * HttpRequestCallBack.
 */
package com.zalratec.finding.common.network;

import android.content.Context;
import android.util.Log;

import com.zalratec.finding.App;
import com.zalratec.finding.common.utils.JsonUtil;
import com.zalratec.finding.common.utils.StringUtil;

import java.util.Map;

public class HttpRequest implements HttpManagerCallBack {
    private String url;
    private int method;
    private Map<String, String> paramsMap;
    private HttpRequestCallBack callBack;
    private HttpManager httpManager;

    public HttpRequest(Context context, int method, String url, Map<String, String> paramsMap, HttpRequestCallBack callBack) {
        this.method = method;
        this.url = url;
        this.callBack = callBack;
        this.paramsMap = paramsMap;
        // HttpManager is given the application context. Requests made here are tagged with it and
        // can be cancelled only through that context.
        httpManager = HttpManager.getInstance(App.getAppContext());
    }

    public void start() {
        //urL不能为空
        if (StringUtil.isEmpty(url)) {
            callBack.onLoadingFailure("Error: httpRequest without url ");
        } else {
            //处理method=GET(1)/POST(2)两种场景
            if (method == 1) {
                String urlNew = getUrlWithParams();
                httpManager.get(urlNew, this);
                Log.e("GET Request URL:", urlNew);
            } else if (method == 2) {
                httpManager.post(url, paramsMap, this);
                Log.e("POST Request URL:", url);
            } else {
                callBack.onLoadingFailure("Error: httpRequest without method ");
            }
        }
    }

    /**
     * Example: url "base" with {a=1, b=2} gives "base?a=1&b=2", with pair order following the map.
     * An empty map leaves params as "", giving "base?" with nothing after it.
     */
    private String getUrlWithParams() {
        String urlNew;
        if (paramsMap == null) {
            urlNew = url;
        } else {
            StringBuffer paramsBuffer = new StringBuffer();
            //拼装url
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                paramsBuffer.append(entry.getKey() + "=" + entry.getValue());
                paramsBuffer.append("&");
            }
            String params = paramsBuffer.toString();
            if (params.endsWith("&")) {
                params = params.substring(0, params.length() - 1);
            }
            urlNew = url + "?" + params;
        }
        return urlNew;
    }

    @Override
    public void onLoadingSuccess(String result) {
        //解析Json结果。
        NetBean netBean = JsonUtil.jsonToNetBean(result);
        // The caller receives whatever JsonUtil.jsonToNetBean returns for the response text.
        callBack.onLoadingSuccess(netBean);
    }

    @Override
    public void onLoadingFailure(String err) {
        callBack.onLoadingFailure(err);
    }

}
