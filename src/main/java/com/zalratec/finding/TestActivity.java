/*
 * Shows the act_test layout and builds one LoadingDialog in onCreate; show takes a View so it can
 * serve as a layout onClick handler, and it reuses that same dialog on each call.
 */
package com.zalratec.finding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalratec.finding.common.customview.dialog.LoadingDialog;

public class TestActivity extends Activity {

	LoadingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_test);
		dialog = new LoadingDialog(this, R.style.MyDialog); 
	}
	
	public void show(View view){
		dialog.show();
	}

}
