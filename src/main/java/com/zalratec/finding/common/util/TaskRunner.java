/*
 * Starts an AsyncTask on the shared thread pool, so tasks run in parallel rather than one after
 * another on the default serial executor.
 */
package com.zalratec.finding.common.util;

import android.os.AsyncTask;

/**
 * 在线程池中并行执行异步任务
 */
public class TaskRunner {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
