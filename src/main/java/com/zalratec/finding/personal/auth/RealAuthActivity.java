/*
 * Screen for submitting real-name verification. The user enters a name and an ID number, the form
 * is checked locally with Validator, and the pair is sent through ServerApi.submitRealAuth. The
 * stored auth state from PersonalPrefs decides which panel shows: the input form, or an exception
 * panel with a button that calls the service phone. A server reply of 0 or 2 writes the new auth
 * state back to PersonalPrefs and marks the page submitted, which makes onDestroy post an
 * AUTH_STATE_CHANGED event.
 */
package com.zalratec.finding.personal.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.MessageDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.LoginVONetBean;
import com.zalratec.finding.net.bean.RealAuthBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.Validator;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 个人信息-实名认证界面
 */
public class RealAuthActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_right_btn)
    private TextView rightButton;
    @ViewInject(R.id.ll_right_btn)
    private View rightButtonContainer;
    @ViewInject(R.id.et_real_name)
    private EditText realNameInput;
    @ViewInject(R.id.et_card_num)
    private EditText cardNumInput;
    //==================认证异常相关
    @ViewInject(R.id.stub_real_auth_exception)
    private ViewStub exceptionStub;
    /**
     * Null until the exception stub is first inflated; after that it is reused.
     */
    private View exceptionView;
    @ViewInject(R.id.panel_real_auth_normal)
    private View normalPanel;
    @ViewInject(R.id.tv_exception_kf)
    private TextView serviceButton;
    /**
     * Set only after a reply with code 0 or 2, and read in onDestroy.
     */
    private boolean submitted = false;

    /**
     * 方法功能说明：创建打开认证页面的Intent
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, RealAuthActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_auth_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(App.getAppContext().getString(R.string.user_auth_title));
        rightButton.setText(App.getAppContext().getString(R.string.user_auth_auth));
        backView.setOnClickListener(this);
        rightButtonContainer.setOnClickListener(this);
        // Any saved state other than the exception state shows the input form.
        showAuthState(PersonalPrefs.getInstance().getAuth());
        if (normalPanel.getVisibility() == View.VISIBLE) {
            // The keyboard toggle is posted 500 ms later, and only when the input form, not the
            // exception panel, is visible.
            normalPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }
    }

    private void showAuthState(int authState) {
        //5：认证异常，显示异常面板
        if (authState == LoginVONetBean.USER_AUTH_STATE_EXCEPTION) {
            rightButtonContainer.setVisibility(View.INVISIBLE);
            // A ViewStub can be inflated only once, so the inflated view is kept and later calls
            // just show it. Injecting into it binds serviceButton, which lives inside the stub's
            // layout and is null before this.
            if (exceptionView == null) {
                exceptionView = exceptionStub.inflate();
                ViewUtils.inject(this, exceptionView);
                serviceButton.setOnClickListener(this);
            }
            exceptionView.setVisibility(View.VISIBLE);
            if (normalPanel != null) {
                normalPanel.setVisibility(View.GONE);
            }
        } else {
            rightButtonContainer.setVisibility(View.VISIBLE);
            if (exceptionView != null) {
                exceptionView.setVisibility(View.GONE);
            }
            normalPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only once the exception panel has been inflated, since that is where the
            // listener is attached.
            case R.id.tv_exception_kf:
                Navigator.callPhone(this, AppPrefs.getInstance().getServicePhone());
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_right_btn:
                submitRealAuth();
                break;
        }
    }

    private void submitRealAuth() {
        String realName = realNameInput.getText().toString();
        String cardNum = cardNumInput.getText().toString();
        // Checks run in order and stop at the first failure, so only one toast appears: blank
        // name, then blank ID, then bad ID format.
        if (StringUtil.isBlank(realName)) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.user_auth_error_name_empty));
        } else if (StringUtil.isBlank(cardNum)) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.user_auth_error_id_empty));
        } else if (!Validator.isIdCardNumber(cardNum)) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.user_auth_error_id_invalid));
        } else {
            showLoading();
            RealAuthBean bean = new RealAuthBean();
            bean.setName(realName);
            bean.setCertificateiId(cardNum);
            RequestConfig httpReqParams = new RequestConfig();
            httpReqParams.setContext(this);
            httpReqParams.setTag(this);
            httpReqParams.setCallback(this);
            ServerApi.submitRealAuth(httpReqParams, bean, new EventListener() {
                @Override
                public void onStatus(String err, int errorCode) {
                    // A blank err gets the generic network-failure message instead of an empty
                    // toast.
                    hideLoading();
                    if (StringUtil.isBlank(err)) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.real_auth_error_for_net));
                    } else {
                        ToastUtil.showLong(err);
                    }
                }

                @Override
                public void onResult(Object returnjson) {
                    hideLoading();
                    DataBaseNetBean result = (DataBaseNetBean) returnjson;
                    //0：认证提交成功；2：认证异常
                    if (result.getCode() == 0) {
                        PersonalPrefs.getInstance().saveAuth(LoginVONetBean.USER_AUTH_STATE_FINISH);
                        submitted = true;
                        showSubmittedDialog();
                    } else if (result.getCode() == 2) {
                        PersonalPrefs.getInstance().saveAuth(LoginVONetBean.USER_AUTH_STATE_EXCEPTION);
                        submitted = true;
                        showAuthState(LoginVONetBean.USER_AUTH_STATE_EXCEPTION);
                    } else {
                        ToastUtil.showLong(result.getMsg());
                    }
                }
            });
        }
    }

    private void showSubmittedDialog() {
        String realName = realNameInput.getText().toString();
        String cardNum = cardNumInput.getText().toString();
        // ID validation guarantees at least 15 characters, so both substrings are in range.
        // Example: a 15-digit number shows its first 3 digits, eleven asterisks and its last 4
        // digits after the name.
        String msg = realName + " (" + cardNum.substring(0, 3) + "***********" + cardNum.substring(cardNum.length() - 4, cardNum.length()) + ")";
        MessageDialog messageDialog = new MessageDialog(RealAuthActivity.this, msg);
        messageDialog.show();
        // Closing the dialog by any means finishes the activity.
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The event is posted only after a server reply, so leaving without submitting does not
        // make listeners refresh.
        if (submitted) {
            EventBus.getDefault().post(new EventMessage(EventType.AUTH_STATE_CHANGED));
        }
        super.onDestroy();
    }
}
