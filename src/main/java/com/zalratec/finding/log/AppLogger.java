/*
 * Records client events as LogEventBean objects and sends them to the server in batches. Each log
 * method fills event fields, then saveLog stamps coordinates and a timestamp and hands the bean to
 * LogService through an Intent. Once the shared LogEventStore.count exceeds maxCount, saveLog
 * resets the count, and uploadLogs reads the stored events and sends them through ServerApi. A
 * static block captures device and user parameters once, which buildCommonParams turns into
 * compressed JSON; serializeLogs does the same for a list of events.
 */
package com.zalratec.finding.log;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.common.logStats.LogService;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.personal.PersonalPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户端主要的日志项的处理类
 */
public class AppLogger {

    //存储当前事件信息
    public static LogEnum currentEvent = null;
    //日志项统计的条数
    public static int logCount = 0;
    //存储公共参数的信息
    private static Map<String,String> commonParams = new HashMap<String, String>();
    static {
        // Filled once, when the class is first loaded. Values such as the cf and cg coordinates or
        // the cn field reflect prefs at that moment and are not refreshed afterwards.
        commonParams.put("ca", DeviceInfo.getCaParam(App.getAppContext()));
        commonParams.put("cb", DeviceInfo.getCbParam(App.getAppContext()));
        commonParams.put("cc",  "android");
        commonParams.put("cd",  Build.VERSION.RELEASE);
        commonParams.put("cf",  AppPrefs.getInstance().getLon());
        commonParams.put("cg",  AppPrefs.getInstance().getLat());
        commonParams.put("ci",  DeviceIdProvider.getDeviceId(App.getAppContext()));
        commonParams.put("cl",  android.os.Build.MODEL);
        // getImei reads the device id, and gives "" without the phone-state permission.
        commonParams.put("cm", DeviceInfo.getImei(App.getAppContext()));
        commonParams.put("cn",  PersonalPrefs.getInstance().getMobile());
        commonParams.put("cv",  AppPrefs.getInstance().getCid());
    }

    /**得到当前的事件*/
    public static LogEnum getCurrentEvent() {
        return currentEvent;
    }

    /**设置当前的事件的日志项*/
    public static void setCurrentEvent(LogEnum currentEvent) {
        AppLogger.currentEvent = currentEvent;
    }

    /**清空当前的事件日志项*/
    public static void clearCurrentEvent(){
        currentEvent = null;
    }

    /**获取日志项的数量*/
    public static int getLogCount() {
        return logCount;
    }

    /**重置*/
    public static void resetLogCount(){
        logCount = 0;
    }

    /**
     * 上传日志到服务端
     */
    public static void uploadLogs(final Context context){
        List<LogEventBean> logEventBeans = LogEventStore.getAllLogs();
        // Nothing is sent when the store returns null or an empty list.
        if(logEventBeans != null && logEventBeans.size() > 0){
            ServerApi.uploadLogs(context, logEventBeans, null);
        }
    }

    /**
     * 记录CO日志
     * @param context 上下文
     * @param logEnum
     */
    public static void logEvent(Context context, LogEnum logEnum){
        // A null context makes the call a no-op, since saveLog needs it to start LogService.
        if(context == null){
            return;
        }
        LogEventBean logEventBean = new LogEventBean();
        logEventBean.setCo(logEnum.getCode());
        saveLog(context, logEventBean);
        Log.e("LogTime", "logCount:"+ LogEventStore.count + "||co:"+logEnum.getCode());
    }

    /**
     * 记录带额外字段的CO日志
     * @param context 上下文
     * @param logEnum
     * @param map
     */
    public static void logEventWithExtras(Context context, LogEnum logEnum,Map<String, String> map){
        if(context == null){
            return;
        }
        // Unlike the other entry points, this one also returns early on a null map or a null enum,
        // recording nothing.
        if(map == null){
            return;
        }
        if(logEnum == null){
            return;
        }
        LogEventBean logEventBean = new LogEventBean();
        logEventBean.setCo(logEnum.getCode());
        try {
            // Only the keys c1, c2, c3, c6 to c9, c11, c12, ct and c14 are copied; other keys are
            // ignored, and a missing key passes null to its setter.
            logEventBean.setC1(map.get("c1"));
            logEventBean.setC2(map.get("c2"));
            logEventBean.setC3(map.get("c3"));
            logEventBean.setC6(map.get("c6"));
            logEventBean.setC7(map.get("c7"));
            logEventBean.setC8(map.get("c8"));
            logEventBean.setC9(map.get("c9"));
            logEventBean.setC11(map.get("c11"));
            logEventBean.setC12(map.get("c12"));
            logEventBean.setCt(map.get("ct"));
            logEventBean.setC14(map.get("c14"));
            Log.e("LogTime", "logCount:"+LogEventStore.count+"||co:"+logEnum.getCode()+"||c1:"+map.get("c1")+"||c2:"+map.get("c2")+"||c3:"+map.get("c3")+"||c6:"+map.get("c6")+"||c7:"+map.get("c7")+"||c8:"+map.get("c8"));
        }catch (Exception e){
            // A failure while copying is only logged; the bean is still saved below with whatever
            // fields were already set.
            Log.e("LogTime", "saveExtraLog ERROR");
        }
        saveLog(context,logEventBean);
    }

    /**
     * 记录带字段的CO日志
     * @param context
     * @param logEnum
     * @param c1
     * @param c2
     * @param c3
     */
    public static void logEventWithFields(Context context, LogEnum logEnum, String c1, String c2, String c3){
        if(context == null){
            return;
        }
        LogEventBean logEventBean = new LogEventBean();
        logEventBean.setCo(logEnum.getCode());
        logEventBean.setC1(c1);
        logEventBean.setC2(c2);
        logEventBean.setC3(c3);
        Log.e("LogTime", "logCount:"+ LogEventStore.count + "||co:"+logEnum.getCode()+"||c1:"+c1+"||c2:"+c2+"||c3:"+c3);
        saveLog(context, logEventBean);
    }

    /**
     * 记录计时日志，仅记录cr
     * @param context
     * @param startTime
     * @param cr
     */
    public static void logTiming(Context context, long startTime, int cr){
        // Starts from an empty bean, so only cr, the elapsed cs and the fields saveLog adds get
        // filled.
        logTimingEvent(context, startTime,cr,new LogEventBean());
    }

    /**
     * 记录带字段的计时日志
     * @param context
     * @param startTime
     * @param cr
     * @param logEventBean
     */
    public static void logTimingEvent(Context context, long startTime, int cr , LogEventBean logEventBean){
        if(context == null){
            return;
        }
        // A cr of zero or below records nothing.
        if(cr <= 0){
            return;
        }
        logEventBean.setCr(cr+"");
        // cs is the elapsed milliseconds, e.g. a startTime of 1000 and a current time of 1450 give
        // "450".
        logEventBean.setCs((System.currentTimeMillis() - startTime) + "");
        Log.e("LogTime", "logCount:"+ LogEventStore.count + "||cr:"+cr+"||c1:"+logEventBean.getC1()+"||c2:"+logEventBean.getC2()+"||c3:"+logEventBean.getC3());
        saveLog(context, logEventBean);
    }

    /**
     * 保存日志，超过最大条数时上传
     * @param context
     * @param logEventBean
     */
    public static void saveLog(Context context, LogEventBean logEventBean){
        // Every saved event gets the current prefs coordinates and a millisecond timestamp in cq,
        // unlike commonParams, which holds values from class load.
        logEventBean.setCf(AppPrefs.getInstance().getLon());
        logEventBean.setCg(AppPrefs.getInstance().getLat());
        logEventBean.setCq(System.currentTimeMillis()+"");
        Intent intent = new Intent(context, LogService.class);
        intent.setAction("com.zalratec.finding.action.send.notrealtime.log");
        intent.putExtra("LogEventBean",logEventBean);
        // The bean is handed to LogService; saveLog itself adds nothing to LogEventStore, so count
        // grows only when LogEventStore.save succeeds.
        context.startService(intent);
        Log.e("LogTime", "logCount:"+LogEventStore.count+"||time:"+logEventBean.getCs()+"||cr:"+logEventBean.getCr());
        // The test is strictly greater than: with a maxCount of 50, the upload starts on a call
        // that sees a count of 51. The count is reset first, so the next batch counts from zero.
        if(LogEventStore.count > LogEventStore.maxCount){
            LogEventStore.count = 0;
            uploadLogs(context);
        }
    }

    /**
     * 构建公共参数：生成JSON后再压缩
     */
    public static String buildCommonParams(){
        String commonParamsStr = JsonUtil.toJsonString(commonParams);
        try {
            // If compression throws, the stack trace is printed and the uncompressed JSON is
            // returned instead.
            commonParamsStr = LogCompressor.compress(commonParamsStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  commonParamsStr;
    }

    /**
     * 把日志的数据转换成JSON,然后压缩
     * @param logEventBeans
     * @return
     */
    public static String serializeLogs(List<LogEventBean> logEventBeans){
        String commonParamsStr = JsonUtil.toJsonString(logEventBeans);
        try {
            // On an IOException the plain JSON string is returned, as in buildCommonParams.
            commonParamsStr = LogCompressor.compress(commonParamsStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  commonParamsStr;
    }

}
