/*
 * Shows a centered confirm dialog whose message and button labels are stored by setters and only
 * applied to the views in show(). Views are inflated in onCreate, which Dialog runs during the
 * first show(), so the setters must be called before show() to take effect on that showing. A
 * click on either button dismisses the dialog and then reports to the ConfirmListener, if one is
 * set.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;

public class CommonDialog extends Dialog implements View.OnClickListener {

	private ConfirmListener listener;
	private TextView contentText;
	private TextView okButton;
	private TextView cancelButton;
    private View divider;

	private String contentString;
	private String okText;
	private String cancelText;

	/**
	 * Read only in show(); the default 0 keeps both buttons.
	 */
	private int buttonMode = 0;

	private Context context;

	public CommonDialog(Context context) {
		super(context, R.style.DialogWithOutAnim);
		this.context = context;
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

		setCancelable(true);
	}

	public void setContent(String content_str) {
		this.contentString = content_str;
	}

	public void setOkText(String btnOkText) {
		this.okText = btnOkText;
	}

	public void setButtonMode(int visible) {
		this.buttonMode = visible;
	}

	public void setCancelText(String btnCancelText) {
		this.cancelText = btnCancelText;
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setWindowLayout();
		initViews();
	}

	private void setWindowLayout() {
		Window dialogWindow = getWindow();

		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// WRAP_CONTENT lets the window take the explicit width given to the content view in
		// initViews.
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
	}

	protected void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the root's layout params from the XML, so
		// setContentView below supplies the width and height.
		View view = inflater.inflate(getLayoutRes(), null);

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// getFraction scales the resource by the screen width; e.g. a fraction of 80% on a
		// 1080-pixel-wide screen gives 864 pixels.
		int dlgWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
		setContentView(view, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		contentText = (TextView) findViewById(R.id.tv_content);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		okButton = (TextView) findViewById(R.id.tv_sure);
		divider = findViewById(R.id.v_divider);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private int getLayoutRes() {
		return R.layout.dialog_common;
	}

	@Override
	public void onClick(View v) {
		// Dismissing comes before the callback; with no listener a click only closes the dialog.
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();

				if (listener != null) {
					listener.onCancel();
				}
				break;
			case R.id.tv_sure:
				dismiss();

				if (listener != null) {
					listener.onConfirm();
				}
				break;
		}
	}

	@Override
	public void show() {
		super.show();

		// Blank text keeps whatever the layout already shows.
		if (!StringUtil.isBlank(contentString)) {
			contentText.setText(contentString);
		}

		// any mode other than 0 hides the confirm button
		if (buttonMode == 0) {
			if (!StringUtil.isBlank(okText)) {
				okButton.setText(okText);
			}
		} else {
			// Nothing here makes these views visible again, so once hidden they stay hidden on
			// later show() calls even if the mode is reset to 0.
			divider.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		}

		// With only the cancel button left, it gets the single-button background in place of its
		// paired style.
		if (okButton.getVisibility() == View.GONE && cancelButton.getVisibility() == View.VISIBLE) {
			cancelButton.setBackgroundResource(R.drawable.dialog_white_single_btn_selector);
		}

		if (!StringUtil.isBlank(cancelText)) {
			cancelButton.setText(cancelText);
		}

	}

	/**
	 * Callbacks fire after the dialog is dismissed; other dialogs in this package reuse this
	 * interface.
	 */
	public interface ConfirmListener {

		void onConfirm();

		void onCancel();
	}

}
