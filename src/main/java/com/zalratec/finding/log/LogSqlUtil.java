/*
 * Static helpers over SqlStoreAgent that save log event beans, read up to 1000 of them back, and
 * delete them all. logCount counts successful saves since the last clear, and LogUtils reads it to
 * decide when to upload.
 */
package com.zalratec.finding.log;

import android.util.Log;

import com.zalratec.finding.common.dataStore.SqlCallBack;
import com.zalratec.finding.common.dataStore.SqlStoreAgent;

import java.util.List;

public class LogSqlUtil {

    /**
     * Kept only in memory, so it starts at 0 on every process start, whatever rows are already
     * stored.
     */
    public static int logCount = 0;

    public static void saveLog(LogEventBean logEventBean) {
        SqlStoreAgent.getInstance().save(logEventBean, new SqlCallBack() {
            @Override
            public void dealDataSuccess(Object object) {
                logCount++;
                Log.e("logEventBean", "OK");
            }

            @Override
            public void dealDataFailure() {
                Log.e("logEventBean", "NO");
            }
        });
    }


    public static List<LogEventBean> getAllLog() {
        // Reads the first page of 1000 rows ordered by "id", so any rows beyond 1000 are not
        // returned.
        List<LogEventBean> beans = SqlStoreAgent.getInstance().getListPage(LogEventBean.class, "id", 1000, 1, true, null);
        return beans;
    }

    public static void deleteAllLog() {
        SqlStoreAgent.getInstance().deleteAll(LogEventBean.class, null);
        logCount = 0;

    }

}
