/*
 * Persists log events through DbHelper and keeps a static count of successful saves, which
 * AppLogger.saveLog compares against maxCount to decide when to upload. getAllLogs reads events
 * back for upload, and clearLogs deletes them all and zeroes the count.
 */
package com.zalratec.finding.log;

import android.util.Log;

import com.zalratec.finding.AppConfig;
import com.zalratec.finding.common.cache.DataCallback;
import com.zalratec.finding.common.cache.DbHelper;

import java.util.List;

/**
 * 日志的暂存处理类
 */
public class LogEventStore {
    
    /**日志项的总条数*/
    public static int count = 0;
    /**日志项的最大条数*/
    public static final int maxCount = AppConfig.getLogCount();
    
    /**把日志项保存到数据库，方便后续数据的上报功能*/
    public static void save(LogEventBean logEventBean) {
    	//完成数据库的存储功能,使用回调
        DbHelper.getInstance().save(logEventBean, new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                // count grows only in the success callback, so failed saves never move it toward
                // the upload threshold.
                count = count + 1;
                Log.e("logEventBean","OK");
            }

            @Override
            public void onFailure() {
                Log.e("logEventBean","NO");
            }
        });
    }

    //获取所有的日志项
    public static List<LogEventBean> getAllLogs(){
        return DbHelper.getInstance().queryPageNoCondition(LogEventBean.class, "id", 1000, 1, true, null);
    }

    /**清除暂存区所有日志项*/
    public static void clearLogs(){
        DbHelper.getInstance().deleteAll(LogEventBean.class, null);
        // Zeroing here keeps count consistent with the emptied table.
        count = 0;
    }
}
