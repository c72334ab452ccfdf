/*
 * Wraps fastjson to turn server responses into NetBean objects and to convert between JSON text
 * and lists, objects, maps and strings. parseNetBean reads the envelope fields and the nested
 * result's data and other. The remaining methods are one-call conversions; the toJsonString
 * overloads return an empty string when serialization throws.
 */
package com.zalratec.finding.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.common.http.NetBean;
import com.zalratec.finding.log.LogEventBean;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtil {
    
    public static NetBean parseNetBean(String json) throws JSONException {
        NetBean netBean = new NetBean();
        
        // Blank input, including "null", returns an empty bean rather than null.
        if (!StringUtil.isBlank(json)) {
            try {
                
                JSONObject obj = JSON.parseObject(json);
                netBean.setMsg(obj.getString("msg"));
                // A missing or non-numeric status makes parseInt throw. That is caught below,
                // leaving msg set but errCode, data and other unset.
                netBean.setStatus(Integer.parseInt(obj.getString("status")));
                netBean.setErrCode(obj.getString("errCode"));
                
                // The result field is read back as text and parsed a second time as its own
                // object.
                JSONObject result = JSON.parseObject(obj.getString("result"));
                
                // the response may carry no 'result' object
                if (result != null) {
                    netBean.setData(result.getString("data"));
                    // This is a substring test on the raw result text, so "other" appearing
                    // anywhere in it, even inside a value, triggers the lookup, which may store
                    // null.
                    if (obj.getString("result").indexOf("other") != -1) {
                        netBean.setOther(result.getString("other"));
                    }
                    
                }
                
            } catch (Exception e) {
                // The raw response goes to the Bugly log, and the partly filled bean is still
                // returned.
                BuglyLog.e("Json_from_service", json);
            }
        }
        
        return netBean;
    }
    
    /**
     * No catch here, so fastjson parse errors reach the caller.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
    
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
    
    /**
     * Returns null, not an empty map, for blank input or input that parses to null. Nested objects
     * and arrays are stored as their JSON text, and a JSON null value is stored as null.
     */
    public static Map<String, String> parseMap(String json) {
        Map<String, String> resultMap = null;
        if (!StringUtil.isBlank(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            if (null != jsonObject) {
                resultMap = new HashMap<String, String>();
                Set<String> set = jsonObject.keySet();
                Iterator<String> iter = set.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = jsonObject.get(key);
                    resultMap.put(key, value == null ? null : value.toString());
                }
            }
        }
        return resultMap;
    }
    
    public static String toJsonString(Map map) {
        String json = "";
        try {
            // Any serialization exception is swallowed and leaves the empty string as the result.
            json = JSON.toJSONString(map);
        } catch (Exception e) {
        }
        return json;
    }
    
    public static String toJsonString(List<LogEventBean> listBean) {
        String json = "";
        try {
            json = JSON.toJSONString(listBean);
        } catch (Exception e) {
        }
        return json;
    }
    
}
