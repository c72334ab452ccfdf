/*
 * Shows the guide layout for one second, then opens `MainActivity` and finishes itself. A delayed
 * handler message drives the switch, and `onDestroy` clears it.
 */
package com.zalratec.finding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalratec.finding.common.vm.base.BaseActivity;

public class GuideActivity extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// `what` is set to 0, but `handleMessage` ignores it; any message switches screens after
		// 1000 ms.
		Message msg = this.handler.obtainMessage();
		msg.what = 0;
		this.handler.sendMessageDelayed(msg, 1000L);
	}

	@Override
	public int getLayoutId() {
		return R.layout.guide_activity;
	}

	@Override
	protected void onDestroy() {
		// Dropping pending messages stops `MainActivity` from being opened after this screen has
		// already been destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GuideActivity.this.startActivity(new Intent(GuideActivity.this.context, MainActivity.class));
			GuideActivity.this.finish();
		}
	};

}
