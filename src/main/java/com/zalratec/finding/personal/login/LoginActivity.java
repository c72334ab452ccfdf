/*
 * Phone-and-SMS-code login screen that drives a LoginPresenter and implements its LoginView
 * callbacks. Requesting a code disables the send button and calls presenter.requestSmsCode. On
 * success, codeCallback starts a 60-second countdown, ticked by the Handler until stopCountdown
 * restores the button. Logging in shows the loading dialog and calls presenter.login; on success,
 * loginCallback saves the session, registers the user with push, IM and crash reporting, posts an
 * account-change event, and may open profile completion before finishing. The login button can be
 * enabled only while the agreement checkbox is selected, and this class sets presenter.isBusy for
 * exactly the span of the countdown.
 */
package com.zalratec.finding.personal.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.utils.ChatMessageHelper;
import com.zalratec.finding.net.ApiUrls;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.LoginBean;
import com.zalratec.finding.net.bean.LoginVONetBean;
import com.zalratec.finding.net.bean.ValidateNumberBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.information.ImproveInformationActivity;
import com.zalratec.finding.personal.login.presenter.LoginPresenter;
import com.zalratec.finding.personal.login.view.LoginView;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.web.WebBean;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    @ViewInject(R.id.tv_back)
    TextView backView;
    @ViewInject(R.id.tv_title)
    TextView titleView;

    @ViewInject(R.id.et_phone_num)
    EditText phoneInput;
    @ViewInject(R.id.et_validate)
    EditText codeInput;
    @ViewInject(R.id.btn_validate)
    Button sendCodeButton;

    @ViewInject(R.id.iv_code_result)
    ImageView codeResultImage;

    LoginPresenter presenter;

    private Context context;

    //登陆按钮
    @ViewInject(R.id.btn_login)
    private Button loginButton;
    //用户协议
    @ViewInject(R.id.tv_user_common)
    private TextView agreementView;
    //用户协议同意选择框
    @ViewInject(R.id.iv_user_common)
    private ImageView commonUserView;

    /**
     * Seconds left in the resend countdown; startCountdown sets it to 60 and each handler message
     * decrements it.
     */
    private int countdownSeconds;

    /**
     * This Handler ticks once a second. For example, startCountdown sets 60 and shows
     * "重发(60)". Each message decrements the count and re-posts while it stays above 0. The 60th
     * message brings it to 0, and stopCountdown restores the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A no-argument Handler binds to the Looper of the thread that creates it, which for
            // an activity field is the main thread, so these button updates run there.
            countdownSeconds--;
            if (countdownSeconds > 0) {
                updateCountdownText();
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                stopCountdown();
            }
        }
    };

    /**
     * SINGLE_TOP together with REORDER_TO_FRONT brings an existing LoginActivity in the task to
     * the front instead of stacking a second one.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //拉起输入框
        context = this;
        showKeyboard();

        // initPresenter must come before bindListeners, which asks the presenter for its text
        // watchers. initState then disables both the send and login buttons until the input is
        // valid.
        initPresenter();
        bindListeners();

        initState();
        // The loading dialog cannot be dismissed with back while a login request is in flight;
        // only hideLoading in loginCallback closes it.
        loadingDialog.setCancelable(false);

    }

    private void initState() {
        showPhoneInvalid();
    }

    private void initPresenter() {
        presenter = new LoginPresenter(this,this);
        // Requests made by the presenter carry this activity as context, tag and callback.
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(this);
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);
        presenter.setHttpParams(httpReqParams);
    }

    private void bindListeners() {
        titleView.setText(App.getAppContext().getString(R.string.login_title));
        sendCodeButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        agreementView.setOnClickListener(this);
        commonUserView.setOnClickListener(this);
        // The agreement starts accepted, and this selected flag is what enableSubmit checks.
        commonUserView.setSelected(true);

        phoneInput.addTextChangedListener(presenter.getPhoneWatcher());
        codeInput.addTextChangedListener(presenter.getButtonWatcher());

        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logEvent(LoginActivity.this, LogEnum.LOG_INPUT_MOBILE);
            }
        });

        codeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logEvent(LoginActivity.this, LogEnum.LOG_INPUT_CODE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: {
                AppLogger.logEvent(this,LogEnum.LOG_CLICK_LOGIN);
                // The dialog stays up until one of loginCallback's two methods calls hideLoading.
                showLoading();
                presenter.login(getPhone(), getCode(), loginCallback);
            }
            break;
            case R.id.iv_user_common: {
                // Unchecking always disables login. Checking re-enables it only if the phone field
                // holds exactly AppConstants.phoneLength characters and a code has been typed;
                // enableSubmit then sees the new selected state.
                if (commonUserView.isSelected()) {
                    //非选择状态，背景状态为未选择状态
                    commonUserView.setImageResource(R.drawable.date_unslected);
                    commonUserView.setSelected(false);
                    //登录按钮不可点击
                    disableSubmit();
                } else {
                    commonUserView.setImageResource(R.drawable.date_selected_02);
                    commonUserView.setSelected(true);

                    if (phoneInput.getText() != null && phoneInput.getText().length() == AppConstants.phoneLength
                            && codeInput.getText() != null && codeInput.getText().length() != 0) {
                        enableSubmit();
                    }
                }
            }
            break;

            case R.id.tv_user_common: {
                WebBean bean = new WebBean();
                bean.setUrl(ApiUrls.getUseProtocolUrl());
                bean.setTitle(App.getAppContext().getString(R.string.setting_agreement_setting));
                Navigator.openWeb(this, bean);
            }
            break;

            case R.id.btn_validate: {
                // Hides any earlier code-error mark. The send button stays disabled until
                // codeCallback re-enables it on either success or failure.
                codeResultImage.setVisibility(View.GONE);
                sendCodeButton.setEnabled(false);
                AppLogger.logEvent(this,LogEnum.LOG_GET_CODE);
                presenter.requestSmsCode(getPhone(), codeCallback);
            }
            break;

            case R.id.tv_back: {
                AppLogger.logEvent(this,LogEnum.LOG_LOGIN_RETURN);
                onBackPressed();
            }
            default:
                break;
        }
    }

    private String getPhone() {
        return phoneInput.getText().toString();
    }

    private String getCode() {
        return codeInput.getText().toString();
    }

    /*
    倒计时控制
     */
    public void startCountdown() {
        // isBusy stays true for the whole countdown; stopCountdown clears it.
        presenter.isBusy=true;
        // The button is greyed and disabled for the countdown; it reads 重发(60) at once, then
        // 重发(59) a second later.
        sendCodeButton.setEnabled(false);

        sendCodeButton.setTextColor(getResources().getColor(R.color.gray_light));

        countdownSeconds = 60;
        updateCountdownText();
        handler.sendEmptyMessageDelayed(0, 1000);
        codeInput.requestFocus();
    }

    //清除验证码错误平台打的差号
    @Override
    public void clearPhoneError() {
        codeResultImage.setVisibility(View.GONE);
    }

    /**
     * 更新验证码倒计时
     */
    private void updateCountdownText() {
        sendCodeButton.setText("重发(" + countdownSeconds + ")");
    }

    public void stopCountdown() {
        presenter.isBusy = false;
        // When the countdown ends, the button returns enabled only if the phone field still holds
        // a full-length number; if the number was shortened during the countdown, the button stays
        // grey.
        if (phoneInput.getText().length() == AppConstants.phoneLength) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.common_red_text_color_selector));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.gray_light));
        }
        sendCodeButton.setText("重发验证码");
    }

    /**
     * 允许验证码发送
     */
    @Override
    public void showPhoneValid() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(getResources().getColor(R.color.common_red_text_color_selector));
    }

    /**
     * 禁止验证码发送
     */
    @Override
    public void showPhoneInvalid() {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(getResources().getColor(R.color.gray_light));
        disableSubmit();
    }

    //启动登录按钮
    @Override
    public void enableSubmit() {
        // Does nothing while the agreement is unchecked, so the checkbox overrides any caller that
        // tries to enable submit.
        if (commonUserView.isSelected()) {
            loginButton.setEnabled(true);
            loginButton.setTextColor(App.getAppContext().getResources().getColor(R.color.white));
        }
    }

    //禁止登录按钮
    @Override
    public void disableSubmit() {
        // Unconditional, unlike enableSubmit, so it applies regardless of the checkbox.
        loginButton.setEnabled(false);
        loginButton.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_light));
    }

    /**
     * 拉起软键盘
     */
    private void showKeyboard() {
        phoneInput.requestFocus();
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);

        // showSoftInput has no effect until the field's window has focus, which comes after
        // onCreate. The Timer delays the call by 998 ms and runs it on the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //将软键盘设置为显示状态
                InputMethodManager inputManager =
                        (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(phoneInput, 0);
            }
        }, 998);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /*获取验证码的回调*/
    private EventListener codeCallback = new EventListener() {
        /*请求失败*/
        @Override
        public void onStatus(String err, int errorCode) {
            // Shows the server error and re-enables the send button on the UI thread, because the
            // click handler disabled it; no countdown starts on this path.
            ToastUtil.showShort(err);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sendCodeButton != null) {
                        sendCodeButton.setEnabled(true);
                    }
                }
            });
        }

        /**
         * 请求成功
         */
        @Override
        public void onResult(Object o) {
            // The send button is re-enabled first; if the send succeeded, startCountdown disables
            // it again and shows the remaining seconds.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sendCodeButton != null) {
                        sendCodeButton.setEnabled(true);
                    }
                }
            });
            // A null result shows a generic send failure. Otherwise the server's message is shown
            // whether or not the code was sent.
            if (o != null) {
                ValidateNumberBean bean = (ValidateNumberBean) o;
                DataBaseNetBean validateVONetBean = bean.getGetCode();
                /*验证码发送成功*/
                if (validateVONetBean.isSuccess()) {
                    startCountdown();
                }
                String msg = validateVONetBean.getMsg();
                ToastUtil.showShort(msg);
            }else{
                ToastUtil.showLong(App.getAppContext().getString(R.string.captcha_send_failure));
            }
        }
    };

    /**
     * 登录的回调
     */

    private EventListener loginCallback = new EventListener() {
        /*请求失败*/
        @Override
        public void onStatus(String err, int errorCode) {
            hideLoading();
            ToastUtil.showShort(err);
        }

        /**
         * 请求成功
         */
        @Override
        public void onResult(Object o) {
            // hideLoading runs before anything else, so the dialog closes whatever code the server
            // returns.
            hideLoading();
            LoginBean bean = (LoginBean) o;

            /*登录的返回是否正确*/
            LoginVONetBean vo = bean.getCheckCode();

            ToastUtil.showShort(vo.getMsg());

            // saveLoginInfo comes first because the getUserId calls that follow read the id it
            // stores.
            if (vo.getCode() == NetCode.CODE_OK) {
                Log.e("devuser", "vo:" + vo);
                //登陆成功
                PersonalPrefs.getInstance().saveLoginInfo(vo);

                PushManager.getInstance().bindAlias(LoginActivity.this, PersonalPrefs.getInstance().getUserId() + "");

                //登陆其他平台
                ChatMessageHelper.loginIm();
                CrashReport.setUserId(PersonalPrefs.getInstance().getUserId());
                EventBus.getDefault().post(new EventMessage(EventType.EVENT_ACCOUNT_CHANGE));
               //该页面是否需要完善的判断
                if(!PersonalPrefs.getInstance().isProfileFilled()){
                      /*进入完善资料*/
                    Intent intent = new Intent(LoginActivity.this, ImproveInformationActivity.class);
                    LoginActivity.this.startActivity(intent);
                    AppLogger.logEvent(LoginActivity.this, LogEnum.LOG_JUMP_TO_PERFECT);
                }
                // The login screen finishes in both cases; when the profile is incomplete,
                // ImproveInformationActivity has already been started on top of it.
                finish();

            } else if (vo.getCode() == -2) {
                // For code -2 or -3 the error mark beside the code field appears, and
                // clearPhoneError hides it again. Any other non-OK code only shows the toast.
                codeResultImage.setVisibility(View.VISIBLE);
            } else if (vo.getCode() == -3) {
                codeResultImage.setVisibility(View.VISIBLE);
            }
        }
    };

}
