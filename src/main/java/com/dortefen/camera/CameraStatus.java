/*
 * Tracks camera startup as a chain of numbered steps, each guarded by a watchdog. nextStep
 * advances currentStatus by one and posts a delayed message keyed by the new status on
 * timeoutHandler. Reporting the following step cancels that message. Reaching CAMERA_OK starts
 * CameraStatusService with the OK result. If a message fires first, a toast is shown and 1016 is
 * sent to the shared mCameraHandler.
 */
package com.dortefen.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class CameraStatus {
	public static final int CAMERA_START = 0x2711;
	public static final int CAMERA_OPEN_START = CAMERA_START + 1;
	public static final int CAMERA_OPEN_END = CAMERA_START + 2;
	public static final int CAMERA_PREVIEW_START = CAMERA_START + 3;
	public static final int CAMERA_PREVIEW_END = CAMERA_START + 4;
	public static final int CAMERA_OK = CAMERA_START + 5;
	public static final int CAMERA_CAPTURE_START = CAMERA_START + 7;
	public static final int CAMERA_CAPTURE_DATA_CALLBACK = CAMERA_START + 8;
	/**
	 * Advanced by one per nextStep call; CAMERA_PREVIEW_END plus one equals CAMERA_OK, which ends
	 * the chain.
	 */
	int currentStatus = CAMERA_START;
	private int timeoutMs = 500;
	private static CameraStatus sInstance = null;
	boolean stopped = false;
	public static Handler mCameraHandler;

	public static CameraStatus instance() {
		if (sInstance != null) {
			return sInstance;
		} else {
			return null;
		}
	}

	public static CameraStatus init(Context context, Handler handler) {
		// A new instance is built only when none exists or the static handler is null; otherwise
		// the existing instance is returned and both arguments are ignored.
		if (sInstance == null || mCameraHandler == null) {
			sInstance = new CameraStatus(context, handler);
		}
		return sInstance;
	}

	Context mContext;

	private CameraStatus(Context context, Handler handler) {
		mContext = context;
		mCameraHandler = handler;
		currentStatus = CAMERA_START;
		if (timeoutHandler == null)
			timeoutHandler = new Handler();

	}

	public void ensureInit() {
		if (timeoutHandler == null) {
			timeoutHandler = new Handler();
		}
	}

	/**
	 * Acts only when the preference flag equals CAMERA_NORMAL and camerademons_used is false. It
	 * cancels the old status's pending timeout, jumps to step, then advances once more, so
	 * nextStep(CAMERA_OPEN_START) arms the watchdog for CAMERA_OPEN_END.
	 */
	public void nextStep(int step) {
		SharedPreferences settings = mContext.getSharedPreferences("deviceConfig_Preference", Context.MODE_PRIVATE);
		if (settings.getInt(DeviceMatchParse.CAMERA_START_FLAG, DeviceMatchParse.CAMERA_NORMAL) == DeviceMatchParse.CAMERA_NORMAL
				&& !settings.getBoolean("camerademons_used", false)) {
			if (timeoutHandler != null)
				timeoutHandler.removeMessages(currentStatus);
			currentStatus = step;
			nextStep();
		}
	}

	public void nextStep() {
		if (PhoneProperty.instance().isAdaptive() || currentStatus == CAMERA_OK) {
			return;
		}
		if (timeoutHandler == null) {
			return;
		}
		timeoutHandler.removeMessages(currentStatus);
		switch (currentStatus) {
		case CAMERA_OPEN_START:
		case CAMERA_OPEN_END:
		case CAMERA_CAPTURE_START:
		case CAMERA_CAPTURE_DATA_CALLBACK:
			timeoutMs = 5000;
			break;
		case CAMERA_START:
			timeoutMs = 5000;
			break;
		case CAMERA_PREVIEW_END:
			timeoutMs = 5000;
			break;
		case CAMERA_PREVIEW_START:
			timeoutMs = 5000;
			break;
		}
		// Example: from CAMERA_OPEN_START the status becomes CAMERA_OPEN_END, and a message with
		// that what is posted 5000 ms later unless the next step cancels it.
		currentStatus++;
		if (currentStatus == CAMERA_OK) {
			DeviceMatchParse.resetCameraDemonsUsedFlag(mContext);

			Intent serviceIntent = new Intent(mContext, CameraStatusService.class);
			serviceIntent.putExtra(CameraStatusService.APPSTART_RESULT, CameraStatusService.APPSTART_RESULT_OK);
			mContext.startService(serviceIntent);
		} else {
			if (timeoutHandler != null)
				timeoutHandler.sendEmptyMessageDelayed(currentStatus, timeoutMs);
		}
	}

	// Fires when a startup step has not advanced within its timeout
	Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message show) {
			switch (show.what) {
			case CAMERA_START:
			case CAMERA_OPEN_START:
			case CAMERA_OPEN_END:
			case CAMERA_PREVIEW_START:
			case CAMERA_PREVIEW_END:
			case CAMERA_CAPTURE_START:
			case CAMERA_CAPTURE_DATA_CALLBACK:
				if (stopped == false) {
					Log.i("", "**************mCurrentStatus =" + currentStatus);
					Toast.makeText(mContext, "超时警告   mCurrentStatus ="
							+ currentStatus, Toast.LENGTH_LONG).show();

					// With the handler cleared, every later nextStep returns early, so only the
					// first expired step is reported.
					timeoutHandler = null;

					mCameraHandler
							.sendEmptyMessage(1016);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Cancels only the message for the current status; setting stopped makes handleMessage ignore
	 * any timeout still delivered.
	 */
	public void stop() {
		if (timeoutHandler != null)
			timeoutHandler.removeMessages(currentStatus);
		stopped = true;
	}
}
