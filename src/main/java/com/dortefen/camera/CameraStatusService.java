/*
 * Receives the startup result as an int extra, acts on it and stops itself. An OK result calls
 * upLoadLog. A timeout result relaunches SystemCamera and shows a toast. The restart result calls
 * handleHardwareError and shows a toast. Any other value, including a missing extra read as 0,
 * only logs.
 */
package com.dortefen.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class CameraStatusService extends Service {
	public static final String APPSTART_RESULT = "appstart_result";
	public static final int APPSTART_RESULT_OK = 2001;				// 成功
	public static final int APPSTART_RESULT_TIMEOUT = 2002;			// 普通超时
	public static final int APPSTART_APP_RESTART = 2003;			// 硬件错误  非正常恢复
	public static final int APPSTART_RESULT_UNKNOWERROR = 2004;		// 未知错误  未使用
	@Override
	public void onCreate() {
		Log.d("CameraStatusService", "onCreate");
	}

	@Override
	public void onDestroy() {
		Log.d("CameraStatusService", "onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// With no binder returned, clients can start this service but cannot bind to it.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		int appstart_result = intent.getIntExtra(APPSTART_RESULT, 0);
		switch (appstart_result) {
			case (APPSTART_RESULT_OK):
				upLoadLog();
				stopSelf();
				break;
			case (APPSTART_RESULT_TIMEOUT):
				relaunchCamera();
				Toast.makeText(this, "CameraStatusService 异常重启", Toast.LENGTH_LONG).show();
				upLoadLog();
				stopSelf();
				break;
			case (APPSTART_APP_RESTART):
				handleHardwareError();
				Toast.makeText(this, "演示应用  硬件或者GL错误， 重启",Toast.LENGTH_LONG).show();
				stopSelf();
				break;
			default:
				break;
		}
		
		Log.d("CameraStatusService", "onStart");
	}

	public void killSelf() {
		stopSelf();
		Toast.makeText(this, "CameraStatusService killSelf",
				Toast.LENGTH_LONG).show();
	}

	public void GetCrashLog(String data) {}

	public void upLoadLog() {}

	private void relaunchCamera() {
		Intent intent = new Intent(this, SystemCamera.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity; CLEAR_TOP closes activities above an existing SystemCamera instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
	}

	private void handleHardwareError() {
		
	}
}
