/*
 * Full-window dialog shown while waiting for a call, with an animated image, a cancel button that
 * dismisses it, and a call button that hides the reminder row and runs the SureAction without
 * closing the dialog. All views are wired up in onCreate. The reminder row is kept in a field so
 * the call handler can hide it later.
 */
package com.zalratec.finding.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;

/**
 * 确定取消对话框
 */
public class WaitingCallDialog extends Dialog {

	private Context mcontext;

	private SureAction sureAction;


	public WaitingCallDialog(Context context) {
		this(context, -1, null);
	}

	public WaitingCallDialog(Context context, int theme, SureAction sureAction) {
		super(context, theme);
		mcontext = context;
		this.sureAction = sureAction;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建布局

		View view = LayoutInflater.from(mcontext).inflate(R.layout.waiting_call_dialog, null);

		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		view.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureAction != null) {
					// INVISIBLE keeps the row's space so the layout doesn't shift; with a null
					// action the button does nothing.
					ll_remind_call.setVisibility(View.INVISIBLE);
					sureAction.sureAction();
				}
			}
		});
		setContentView(view);



		// Looked up after setContentView, since the dialog's findViewById searches only content
		// that has already been set. Clicks can't arrive before onCreate ends, so the field is set
		// before the handler needs it.
		ll_remind_call = (LinearLayout) findViewById(R.id.ll_remind_call);
		ImageView wait_call_iv = (ImageView)findViewById(R.id.wait_call_iv);
		// The image's drawable must be an AnimationDrawable from the layout, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) wait_call_iv.getDrawable();
		animationDrawable.start();



		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = AppConstants.mScreenHeight;
		params.width = AppConstants.mScreenWidth;
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(false);

	}

	private LinearLayout ll_remind_call;
	public interface SureAction {
		void sureAction();
	}
}
