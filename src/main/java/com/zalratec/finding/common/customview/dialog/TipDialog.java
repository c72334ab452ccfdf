/*
 * Shows a confirm dialog with a title, message and a check box, and on confirm stores the box
 * state through AppPrefs. Text values are stored by setters and applied in show(), after onCreate
 * has built the views during the first super.show(). Both buttons dismiss the dialog and then call
 * the shared CommonDialog.ConfirmListener.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;

public class TipDialog extends Dialog implements View.OnClickListener {

	private TextView titleText;
	private TextView contentText;
	private View divider;
	private CheckBox tipCheckBox;
	private TextView okButton;
	private TextView cancelButton;

	private String title;
	private String content;
	private String okText;
	private String cancelText;

	private int buttonMode = 0;
	private CommonDialog.ConfirmListener listener;

	/**
	 * True while the "no more tips" box is unchecked, as it starts.
	 */
	private boolean remind = true;

	private Context context;

	public TipDialog(Context context) {
		super(context, R.style.DialogWithOutAnim);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	/**
	 * No window gravity or size is set here, so the window keeps the theme's layout around the
	 * explicitly sized content.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_common_tip, null);

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int dlgWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
		setContentView(view, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		titleText = (TextView) findViewById(R.id.tv_title);
		contentText = (TextView) findViewById(R.id.tv_content);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		okButton = (TextView) findViewById(R.id.tv_sure);
		tipCheckBox = (CheckBox) findViewById(R.id.cb_tip);
		divider = findViewById(R.id.v_divider);

		tipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Updated on every toggle, so the value at confirm time reflects the final box
				// state.
				remind = !isChecked;
			}
		});

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();

				if (listener != null) {
					listener.onCancel();
				}
				break;
			case R.id.tv_sure:
				// The preference is written only when a listener is set, and before onConfirm, so
				// it is already stored when onConfirm runs.
				dismiss();

				if (listener != null) {
					AppPrefs.getInstance().setBidNoTip(remind);

					listener.onConfirm();
				}
				break;
		}
	}

	@Override
	public void show() {
		super.show();

		if (!StringUtil.isBlank(title)) {
			titleText.setText(title);
		}

		if (!StringUtil.isBlank(content)) {
			contentText.setText(content);
		}

		if (buttonMode == 0) {
			if (!StringUtil.isBlank(okText)) {
				okButton.setText(okText);
			}
		} else {
			// Once hidden, these views stay hidden on later shows.
			divider.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		}

		// A lone cancel button takes the single-button background.
		if (okButton.getVisibility() == View.GONE && cancelButton.getVisibility() == View.VISIBLE) {
			cancelButton.setBackgroundResource(R.drawable.dialog_white_single_btn_selector);
		}

		if (!StringUtil.isBlank(cancelText)) {
			cancelButton.setText(cancelText);
		}

	}

	/**
	 * This String overload is separate from Dialog.setTitle(CharSequence): a String argument lands
	 * here and fills the layout's title view on show(), not the window title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOkText(String btnOkText) {
		this.okText = btnOkText;
	}

	public void setCancelText(String btnCancelText) {
		this.cancelText = btnCancelText;
	}

	public void setListener(CommonDialog.ConfirmListener listener) {
		this.listener = listener;
	}

}
