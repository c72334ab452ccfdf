/*
 * Helpers for the in-app web screen. They pull a JSON payload out of a custom-scheme URL that
 * WebViewFragment intercepts. They also build the suffix that is appended to the WebView user
 * agent. Finally, they serialise the signed-in user's profile from PersonalPrefs into the JSON
 * string that WebViewFragment returns to a page's JavaScript callback.
 */
package com.zalratec.finding.web;

import android.net.Uri;

import com.zalratec.finding.App;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.personal.PersonalPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebUtils {


    /**
     * Splits on ";" and then on "=", keeping only the first two pieces of each entry.
     * "a=1;b=2=3;c" gives {a=1, b=2}: the "=3" is dropped and "c" is skipped. An entry like "k="
     * is also skipped, because split drops trailing empty strings and leaves a length-1 array. For
     * a repeated key, the later entry wins. inStr must not be null.
     */
    public static Map parseParams(String inStr) {
        Map retMap = new HashMap();
        String splitStr = ";";
        String[] strArr = inStr.split(splitStr);
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i].contains("=")) {
                String[] subStrArr = strArr[i].split("=");
                if (subStrArr.length >= 2) {
                    retMap.put(subStrArr[0], subStrArr[1]);
                }
            }
        }
        return retMap;
    }

    /**
     * URL-decodes the whole URL first, then uses its query string as the JSON. If the query string
     * is blank, it treats the decoded URL as ";"-separated key=value pairs and takes the value
     * under "S.params". It returns null or blank when neither source yields anything, and callers
     * check isBlank before using the result.
     */
    public static String extractJsonData(String inUrl) {
        String url = "";
        try {
            url = URLDecoder.decode(inUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri bUri = Uri.parse(url);
        String jsonData = bUri.getQuery();
        if (StringUtil.isBlank(jsonData)) {
            Map map = parseParams(url);
            if (map.get("S.params") != null) {
                jsonData = (String) map.get("S.params");
            }
        }
        return jsonData;
    }

    /**
     * The leading space lets configureSettings append this directly to the WebView's existing user
     * agent. The version part comes from DeviceInfo for the app context.
     */
    public static String getUserAgentSuffix() {
        StringBuilder sb = new StringBuilder();
        sb.append(" BangBang_v").append(
                DeviceInfo.getVersionName(App.getAppContext()));
        return sb.toString();
    }


    /**
     * Each value is read from the PersonalPrefs singleton at call time. Numeric and boolean fields
     * become strings through String.valueOf or "" concatenation. Key order in the JSON follows the
     * HashMap and is not fixed. The intro is trimmed before it is stored. WebViewFragment escapes
     * the returned string before putting it inside a JavaScript call.
     */
    public static String buildUserInfoJson() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginTocken", PersonalPrefs.getInstance().getToken());
        map.put("mobile", PersonalPrefs.getInstance().getMobile());
        map.put("sex", String.valueOf(PersonalPrefs.getInstance().getSex()));
        map.put("userid", PersonalPrefs.getInstance().getUserId());
        map.put("nick", PersonalPrefs.getInstance().getNick());
        map.put("head", PersonalPrefs.getInstance().getHead());
        map.put("name", PersonalPrefs.getInstance().getName());
        map.put("bangbangno", PersonalPrefs.getInstance().getBangbangNumber());
        map.put("createTime", PersonalPrefs.getInstance().getCreateTime());
        map.put("isFilled", "" + PersonalPrefs.getInstance().getFilled());
        map.put("skillCount", "" + PersonalPrefs.getInstance().getSkillCount());
        map.put("level", PersonalPrefs.getInstance().getLevel());
        map.put("brithday", PersonalPrefs.getInstance().getBirthday());
        map.put("brief", PersonalPrefs.getInstance().getIntro().trim());//简介
        map.put("regDays", PersonalPrefs.getInstance().getRegisterDays());//注册天数
        map.put("offlineCert", "" + PersonalPrefs.getInstance().getOfflineCert());
        String userInfoJsonString = JsonUtil.toJsonString(map);
        userInfoJsonString = StringUtil.removeWhitespace(userInfoJsonString);
        return userInfoJsonString;
    }
}
