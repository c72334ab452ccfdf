/*
 * Builds and sends analytics logs. saveLog builds an event bean with the stored coordinates, event
 * code and timestamp, and hands it to LogService in an intent. Once more than 200 saves have been
 * counted, sendLog reads the stored events and uploads them. getCommonLogString and
 * getDataLogString turn device-wide fields or event lists into JSON and then gzip it. The static
 * event and cateOrder fields are shared by all callers; for example, MyLocation sets LOG_GPS
 * before an upload.
 */
package com.zalratec.finding.log;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefersUtil;
import com.zalratec.finding.common.logStats.LogService;
import com.zalratec.finding.common.utils.AppInfoUtil;
import com.zalratec.finding.common.utils.JsonUtil;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.personal.PersonalPrefersUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUtils {

    public static LogEnum event = null;

    public static int cateOrder = 0;

    private static Map<String, String> commonLogMap = new HashMap<String, String>();

    static {
        TelephonyManager telephonyManager =
                (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        commonLogMap.put("ca", AppInfoUtil.getChannelName(App.getAppContext()));
        commonLogMap.put("cb", AppInfoUtil.getAppInnerId(App.getAppContext()));
        commonLogMap.put("cc", "android");
        commonLogMap.put("cd", Build.VERSION.RELEASE);
        commonLogMap.put("cf", AppPrefersUtil.ins(App.getAppContext()).getLon());
        commonLogMap.put("cg", AppPrefersUtil.ins(App.getAppContext()).getLat());
        commonLogMap.put("ci", NetTypeUtils.getNetType(App.getAppContext()));
        commonLogMap.put("cl", Build.MODEL);
        String deviceId = null;
        // getDeviceId throws SecurityException without the phone-state permission; in that case
        // "cm" is stored as null.
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        commonLogMap.put("cm", deviceId);
        commonLogMap.put("cn", PersonalPrefersUtil.ins(App.getAppContext()).getMobile());
    }

    public static LogEnum getEvent() {
        return event;
    }

    public static void setEvent(LogEnum event) {
        LogUtils.event = event;
    }

    public static void clearEvent() {
        LogUtils.event = null;
    }

    public static int getCateOrder() {
        return cateOrder;
    }

    public static void setCateOrder(int cateOrder) {
        LogUtils.cateOrder = cateOrder;
    }

    public static void clearCateOrder() {
        LogUtils.cateOrder = 0;
    }

    public static String getCurrentTime() {
        String str = null;
        // A new formatter is made on each call and uses the default time zone; the pattern ends
        // with a space, which appears in the result.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        str = formatter.format(curDate);
        return str;
    }

    public static void sendLog(Context context) {
        List<LogEventBean> logEventBeanList = LogSqlUtil.getAllLog();
        // An empty or null list sends nothing, and no stored rows are deleted here.
        if (logEventBeanList == null || logEventBeanList.size() <= 0) {
            //没有执行过任何动作
        } else {
            // The null callback means the upload result is not observed here.
            NetReqManager.logUpload(context, logEventBeanList, null);
        }


    }

    public static void saveLog(Context context, LogEnum logEnum) {
        //共用数据
        //ca:渠道
        //cb:app内部版本号
        //cc:自己的平台
        //cd:系统版本号
        //cf:经度
        //cg:纬度
        //ci:网络类型
        //cl:手机型号
        //cm:手机唯一标识
        //cn:手机号
        if (context != null) {
            LogEventBean logEventBean = new LogEventBean();
            logEventBean.setCf(AppPrefersUtil.ins(context).getLon());
            logEventBean.setCg(AppPrefersUtil.ins(context).getLat());
            logEventBean.setCo(logEnum.getCode());
            logEventBean.setCq(System.currentTimeMillis() + "");

            Intent intent = new Intent(context, LogService.class);
            intent.setAction("com.zalratec.finding.action.send.notrealtime.log");
            intent.putExtra("LogEventBean", logEventBean);
            context.startService(intent);

            // logCount is raised by LogSqlUtil's save callback. It is reset before sendLog so that
            // the next 200 counted saves trigger the following upload.
            if (LogSqlUtil.logCount > 200) {
                LogSqlUtil.logCount = 0;
                sendLog(context);
            }
        }
    }


    public static String getCommonLogString() {
        //转化为JSON
        String jsonString = JsonUtil.mapToJson(commonLogMap);
        // If gzip throws, the plain JSON string is returned, so callers can receive uncompressed
        // text.
        try {
            jsonString = GzipUtil.gzip(jsonString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    public static String getDataLogString(List<LogEventBean> logEventBeanList) {
        //转化为JSON
        String jsonString = JsonUtil.objectToJson(logEventBeanList);
        try {
            jsonString = GzipUtil.gzip(jsonString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }


}
