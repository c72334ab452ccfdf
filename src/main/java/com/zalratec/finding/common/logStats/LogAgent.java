/*
 * Entry point for submitting log entries. Each submit method marks the entry as real-time or not
 * and validates it. It then copies the parameters, renders them as a flat JSON object string and
 * hands the tag and string to LogService on the app context.
 */
package com.zalratec.finding.common.logStats;

import com.zalratec.finding.App;
import com.zalratec.finding.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LogAgent {

	private static LogAgent mLogAgent = null;

	private LogAgent() {
	}

	public static LogAgent getInstance() {
		if (mLogAgent == null) {
			synchronized (LogAgent.class) {
				if (mLogAgent == null) {
					mLogAgent = new LogAgent();
				}
			}
		}
		return mLogAgent;
	}

	public void submitNonRealTimeLog(String logTag, Map<String, String> params) {
		submitLog(LogConstant.LOG_TYPE_NOTREALTIME, logTag, params);
	}

	public void submitRealTimeLog(String logTag, Map<String, String> params) {
		submitLog(LogConstant.LOG_TYPE_REALTIME, logTag, params);
	}

	private void submitLog(int type, String logTag, Map<String, String> params) {
		// 参数检查,logtag的检查，params的检查
		if (StringUtil.isEmpty(logTag) || params == null || params.isEmpty()) {
			// A blank tag or a null or empty parameter map is dropped silently, and nothing
			// reaches LogService.
			return;
		}
		// 为log条目添加公用数据
		Map<String, String> entry = makeLogEntry(params);
		// 将map转为json字符串
		String jsonStr = mapToJson(entry);
		// Any type other than LOG_TYPE_REALTIME takes the non-real-time path.
		if (LogConstant.LOG_TYPE_REALTIME == type) {
			// 实时上传
			LogService.startSendRealTimeLogAction(App.getAppContext(), logTag, jsonStr);
		} else {
			// 非实时上传
			LogService.startSendNotRealTimeLogAction(App.getAppContext(), logTag, jsonStr);
		}
	}

	/**
	 * 为条目添加公用数据
	 * 
	 * @param params
	 * @return
	 */
	private Map<String, String> makeLogEntry(Map<String, String> params) {
		if (params != null) {
			// Copied so that common fields can be added without changing the caller's map.
			Map<String, String> entry = new HashMap<String, String>(params);
			addCommonData(entry);
			return entry;
		}
		return null;
	}

	private void addCommonData(Map<String, String> entry) {
	}

	private String mapToJson(Map<String, String> map) {
		Set<String> keys = map.keySet();
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			String value = map.get(key);
			// Every value is written as a quoted string, so {a=1, b=null} becomes
			// {"a":"1","b":"null"}. Key order follows HashMap iteration.
			sb.append("\"" + key + "\":\"" + value + "\"");
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		sb.append("}");
		return sb.toString();
	}
}
