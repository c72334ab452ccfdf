/*
 * Background service that receives log intents on the IntentService worker thread and routes them
 * by action string. The non-realtime action takes a serialized LogEventBean out of the intent and
 * hands it to LogEventStore for saving. Null intents and intents with any other action are
 * ignored.
 */
package com.zalratec.finding.common.logStats;

import android.app.IntentService;
import android.content.Intent;

import com.zalratec.finding.log.LogEventBean;
import com.zalratec.finding.log.LogEventStore;

/**
 * 上传log的Service
 */
public class LogService extends IntentService {


	public LogService() {
		super("LogService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.zalratec.finding.action.send.realtime.log".equals(action)) {
				final String param1 = intent.getStringExtra("com.zalratec.finding.logService.extra.PARAM1");
				final String param2 = intent.getStringExtra("com.zalratec.finding.logService.extra.PARAM2");
				sendRealtimeLog(param1, param2);
			} else if ("com.zalratec.finding.action.send.notrealtime.log".equals(action)) {
				// The cast expects a LogEventBean under the key "LogEventBean"; any other
				// Serializable there throws ClassCastException on the worker thread.
				LogEventBean event = (LogEventBean) intent.getSerializableExtra("LogEventBean");
				sendNotRealtimeLog(event);
			}
		}
	}


	/**
	 * 实时上传
	 */
	private void sendRealtimeLog(String tag, String logEntry) {
		// TODO: Handle realtime log
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * 非实时上传
	 */
	private void sendNotRealtimeLog(LogEventBean event) {
		LogEventStore.save(event);
	}
}
