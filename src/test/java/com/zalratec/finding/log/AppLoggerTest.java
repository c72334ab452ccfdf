/*
 * Follows logged events from AppLogger.logEvent through LogService into LogEventStore, then
 * through AppLogger.uploadLogs to the server's logs array. Robolectric only records services that
 * the app starts, so the test drains that queue and runs each LogService intent by hand before it
 * polls the store. The upload is awaited by polling until the store is empty, and what the server
 * received is then checked by count, codes, common fields and the first cq.
 */
package com.zalratec.finding.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.logStats.LogService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import server.Server;

/** Logged events: LogService keeps them in the local database; the periodic upload sends and clears them. */
@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    @Test
    public void loggedEventsReachTheServerOnUploadAndLeaveTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLogger.logEvent(app, LogEnum.LOG_NOTIFY_BAR_CLICK);
        // Android runs LogService with each intent the app started (App's start logged LOG_START)
        int handled = 0;
        // Takes every queued started service but runs only the LogService ones, each with its own
        // start id from handled; count therefore equals the events expected in the store.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (LogService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildIntentService(LogService.class, next).create().startCommand(0, ++handled);
            }
        }
        final int count = handled;
        // waitFor retries while the callable returns null; here it holds until exactly count logs
        // are stored, for example 2 when the start event and the click were both handled.
        final List<LogEventBean> stored = TestSupport.waitFor(new Callable<List<LogEventBean>>() {
            @Override
            public List<LogEventBean> call() {
                List<LogEventBean> logs = LogEventStore.getAllLogs();
                return logs != null && logs.size() == count ? logs : null;
            }
        });

        // what App's timer runs
        AppLogger.uploadLogs(app);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<LogEventBean> logs = LogEventStore.getAllLogs();
                // A null or empty store means the upload has sent and cleared the events.
                return logs == null || logs.isEmpty() ? true : null;
            }
        });
        JSONArray received = server.data().getJSONArray("logs");
        assertEquals(count, received.size());
        // Each code is followed by a comma, so a code cannot match merely as the start of a longer
        // one.
        String codes = "";
        for (Object o : received) {
            JSONObject event = (JSONObject) o;
            codes += event.getString("co") + ",";
            // Every received event must carry a non-empty common object.
            assertFalse(event.getJSONObject("common").isEmpty());
        }
        assertTrue(codes, codes.contains(LogEnum.LOG_START.getCode() + ","));
        assertTrue(codes, codes.contains(LogEnum.LOG_NOTIFY_BAR_CLICK.getCode() + ","));
        // The first stored event and the first received one share their cq, so the upload starts
        // from the head of the store.
        assertEquals(stored.get(0).getCq(), received.getJSONObject(0).getString("cq"));
    }
}
