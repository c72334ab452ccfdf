/*
 * Backs a phone and SMS-code login screen: it sends code requests and code checks through
 * ServerApi, and it drives a LoginView from two text watchers. Both requests pass httpParams
 * straight to ServerApi, so setHttpParams should be called before either request. phoneWatcher
 * records whether the phone field holds exactly AppConstants.phoneLength characters, and
 * buttonWatcher records whether its own field is non-empty. Submit is enabled only when both
 * conditions hold, whichever field changed last.
 */
package com.zalratec.finding.personal.login.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.NetworkUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.wrapper.MobileCodeParams;
import com.zalratec.finding.net.wrapper.ValidateParams;
import com.zalratec.finding.personal.login.view.LoginView;

public class LoginPresenter {

	private Context context;
	private LoginView view;
	/**
	 * Written by phoneWatcher and read by buttonWatcher when it decides on submit.
	 */
	private boolean phoneComplete;
	/**
	 * Written by buttonWatcher and read by phoneWatcher, so a phone number completed after the
	 * other field was filled still enables submit.
	 */
	private boolean hasContent;
	/**
	 * When true, a complete number skips showPhoneValid but still counts as complete for submit.
	 */
	public boolean isBusy;

	public LoginPresenter(Context context, LoginView loginView) {
		this.context = context;
		view = loginView;
	}

	public void setHttpParams(RequestConfig params) {
		this.httpParams = params;
	}

	private RequestConfig httpParams;

	public void requestSmsCode(String number, EventListener callBack) {
		Log.e("janedoe", "number:" + number);
		// Without network, no request is sent and the callback gets onStatus with the
		// "unconnected" text and NetCode.CODE_TOKEN_EXPIRED.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			callBack.onStatus(context.getString(R.string.unconnect_network),
					NetCode.CODE_TOKEN_EXPIRED);
			return;
		}
		ServerApi.requestValidateCode(httpParams, new ValidateParams(number),
				callBack);
	}

	public void login(String number, String smsCode, EventListener callBack) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			ServerApi.checkValidateCode(httpParams, new MobileCodeParams(
					number, smsCode), callBack);
		} else {
			callBack.onStatus(context.getString(R.string.unconnect_network),
					NetCode.CODE_TOKEN_EXPIRED);
		}
	}

	private TextWatcher buttonWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			view.clearPhoneError();
			// For example, clearing the field gives length 0, so hasContent becomes false and
			// submit is disabled even if the phone number is complete.
			hasContent = (s.length() > 0);
			if (s.length() > 0 && phoneComplete) {
				view.enableSubmit();
			} else {
				view.disableSubmit();
			}
		}
	};

	private TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == AppConstants.phoneLength) {
				if (!isBusy) {
					view.showPhoneValid();
				}
				phoneComplete = true;
				if (hasContent) {
					view.enableSubmit();
				}
			} else {
				view.showPhoneInvalid();
				phoneComplete = false;
			}
		}
	};

	public TextWatcher getPhoneWatcher() {
		return phoneWatcher;
	}

	public TextWatcher getButtonWatcher() {
		return buttonWatcher;
	}
}
