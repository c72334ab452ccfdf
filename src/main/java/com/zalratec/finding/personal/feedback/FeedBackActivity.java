/*
 * Sends feedback text and optional contact details through ServerApi.submitFeedback, and offers a
 * service-phone row that dials the number stored in AppPrefs. Unsent text is kept as a draft:
 * initViews restores it from AppPrefs, and onDestroy writes the current text back. If a submit
 * succeeded, saveDraft is false and onDestroy empties the stored draft instead. After a successful
 * submit the screen closes by clicking the back button in code, which reuses its keyboard-hiding
 * and finish steps.
 */
package com.zalratec.finding.personal.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.common.util.KeyboardUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.net.ServerApi;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.tv_back)
	private TextView backButton;
	@ViewInject(R.id.tv_right_btn)
	private TextView rightButton;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.et_content)
	private EditText contentEdit;
	@ViewInject(R.id.et_contact)
	private EditText contactEdit;
	@ViewInject(R.id.feedback_call)
	private TextView callView;
	/**
	 * Stays true until a submit succeeds; onDestroy reads it to choose between saving the text and
	 * clearing the draft.
	 */
	private boolean saveDraft = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.personnal_feedback_activity;
	}
	private void initViews(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideKeyboard(FeedBackActivity.this);
				FeedBackActivity.this.finish();
			}
		});
		titleView.setText(App.getAppContext().getString(R.string.setting_feedback));
		rightButton.setText(getResources().getString(R.string.feedback_submit));
		rightButton.setTextColor(getResources().getColor(R.color.red));
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
		callView.setText(AppPrefs.getInstance().getServicePhone());
		callView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.callPhone(FeedBackActivity.this, AppPrefs.getInstance().getServicePhone());
			}
		});
		String hisContent = AppPrefs.getInstance().getFeedBackContent();
		contentEdit.setText(hisContent);
		// Places the cursor at the end of the restored draft.
		contentEdit.setSelection(hisContent.length());
	}

	private void submitFeedback() {
		String content = contentEdit.getText().toString();
		String contact = contactEdit.getText().toString();
		// Blank content is rejected locally with a toast, while the contact field may be empty.
		if(StringUtil.isBlank(content)){
			ToastUtil.showLong(App.getAppContext().getString(R.string.feedback_input_empty));
		} else {
			showLoading();
			// Each submit builds its own RequestConfig, with this activity as context, tag and
			// callback.
			RequestConfig httpReqParams = new RequestConfig();
			httpReqParams.setContext(this);
			httpReqParams.setTag(this);
			httpReqParams.setCallback(this);
			ServerApi.submitFeedback(httpReqParams, content, contact, new EventListener() {
				@Override
				public void onStatus(String err, int errorCode) {
					hideLoading();
					if(StringUtil.isBlank(err)) {
						ToastUtil.showLong(App.getAppContext().getString(R.string.feedback_submit_error));
					} else {
						ToastUtil.showLong(err);
					}
				}

				@Override
				public void onResult(Object o) {
					hideLoading();
					ToastUtil.showLong(App.getAppContext().getString(R.string.feedback_submit_success));
					if (backButton != null) {
						// This is set before performClick, because the click calls finish, and
						// onDestroy, which reads this flag, follows from that.
						saveDraft = false;
						backButton.performClick();
					}
				}

			});
		}
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, FeedBackActivity.class);
	}

	@Override
	protected void onDestroy() {
		// Any exception while storing the draft is only printed, so super.onDestroy still runs.
		try {
			if (saveDraft) {
				String content = contentEdit.getText().toString();
				AppPrefs.getInstance().setFeedBackContent(content);
			} else {
				AppPrefs.getInstance().setFeedBackContent("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
