/*
 * Shows a full-window dialog with a close button and two action buttons, appointment and message.
 * Each action button forwards to the DialogCommand given to the constructor and then closes the
 * dialog. Views and handlers are built in onCreate, which also sizes the window from the screen
 * size held in AppConstants and stops an outside touch from closing it.
 */
package com.zalratec.finding.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;

public class AfterCallDialog extends Dialog {

	private Context mcontext;

	private DialogCommand mDialogCommand;

	/**
	 * The command is null here, so the appointment and message buttons do nothing and the dialog
	 * stays open; only the close button works.
	 */
	public AfterCallDialog(Context context) {
		this(context, -1, null);
	}

	public AfterCallDialog(Context context, int theme, DialogCommand dialogCommand) {
		super(context, theme);
		mcontext = context;
		this.mDialogCommand = dialogCommand;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建布局

		View view = LayoutInflater.from(mcontext).inflate(R.layout.after_call_dialog, null);

		view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		view.findViewById(R.id.tv_appointment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal sits inside the null check, so without a command the tap is ignored
				// and the dialog stays up.
				if (mDialogCommand != null) {
					mDialogCommand.appointment();
					dismiss();
				}
			}
		});

		view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialogCommand != null) {
					mDialogCommand.leaveMessage();
					dismiss();
				}
			}
		});

		setContentView(view);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = AppConstants.mScreenHeight;
		params.width = AppConstants.mScreenWidth;
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(false);

	}

	public interface DialogCommand {
		void appointment();

		void leaveMessage();
	}
}
