/*
 * Shows a confirm/cancel dialog whose text and sure-button visibility can be set before or after
 * it is shown. Each setter stores its value and calls applyTexts. That call does nothing until
 * onCreate has found the views, and initViews then applies every stored value. A click on either
 * button always dismisses the dialog first and then reports sure or cancel to the listener, if one
 * is set.
 */
package com.zalratec.finding.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.finding.R;

/**
 * 确定取消对话框（旧接口）；设置的文字在显示前后都可调用
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	private TextView contentText;
	private TextView sureButton;
	private TextView cancelButton;
	private View divider;

	private String content;
	private String sureText;
	private String cancelText;
	private int sureVisible = View.VISIBLE;

	private OnCommonDialogClickListener listener;

	public interface OnCommonDialogClickListener {
		void onCommonDialogClickSure();

		void onCommonDialogClickCancel();
	}

	public CommonDialog(Context context) {
		super(context, R.style.DialogWithOutAnim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	protected void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common, null);
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		// getFraction scales the dialog-width fraction resource by the screen width, so the dialog
		// width is a share of the screen in pixels.
		int width = (int) getContext().getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
		setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentText = (TextView) findViewById(R.id.tv_content);
		sureButton = (TextView) findViewById(R.id.tv_sure);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		divider = findViewById(R.id.v_divider);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		applyTexts();
	}

	private void applyTexts() {
		// Before onCreate the views are still null, so values set early are only stored here.
		// initViews applies them later.
		if (contentText == null) {
			return;
		}
		// A null field leaves the layout's default text in place rather than clearing it.
		if (content != null) {
			contentText.setText(content);
		}
		if (sureText != null) {
			sureButton.setText(sureText);
		}
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
		sureButton.setVisibility(sureVisible);
		divider.setVisibility(sureVisible);
		// With the sure button and divider hidden, the cancel button switches to the single-button
		// background.
		if (sureVisible != View.VISIBLE) {
			cancelButton.setBackgroundResource(R.drawable.dialog_white_single_btn_selector);
		}
	}

	public void setContent(String content) {
		this.content = content;
		applyTexts();
	}

	public void setBtnSureText(String text) {
		this.sureText = text;
		applyTexts();
	}

	public void setBtnCancelText(String text) {
		this.cancelText = text;
		applyTexts();
	}

	public void setBtnSureVisible(int visibility) {
		this.sureVisible = visibility;
		applyTexts();
	}

	public void setOnCommonDialogClickListener(OnCommonDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback runs, so a listener that shows another
		// dialog does not stack it on top of this one.
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.tv_sure) {
			listener.onCommonDialogClickSure();
		} else {
			listener.onCommonDialogClickCancel();
		}
	}
}
