/*
 * Shows a feedback page whose contact text is sent to the server through
 * NetReqManager.submitFeedback, with a loading dialog up while the request runs.
 * onCreateViewFinish clears the root view's click listener and then wires the back and submit
 * views. The back view hides the keyboard and pops the fragment back stack. After a successful
 * submit the fragment clicks its own back view to close itself. After a failure it shows either
 * the login-invalid dialog or a toast with the server error or a fallback string.
 */
package com.zalratec.finding.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.utils.KeyboardUtil;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Function: Feedback fragment
 */
public class FeedbackFragment extends BaseFragment {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;

    //view
    @ViewInject(R.id.et_contact) private EditText et_contact;
    @ViewInject(R.id.btn_submit) private Button btn_submit;

    public FeedbackFragment() {
        //Required empty public constructor
    }

    @Override
    protected int getContentView() {
        // The layout must contain every id named by the @ViewInject fields, because initView uses
        // those views without null checks.
        return R.layout.setting_feedback_page;
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param context activity context
     * @return A new instance of fragment FeedbackFragment.
     */
    public static FeedbackFragment newInstance(Context context) {
        // The context argument is not used, and no argument Bundle is set, so every instance
        // starts the same.
        FeedbackFragment fragment = new FeedbackFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onCreateViewFinish(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewFinish(inflater, container, savedInstanceState);
        View view = getRootView();
        // Drops any click listener on the root view; when getRootView returns null this step is
        // skipped.
        if(view != null) {//cancel click event
            view.setOnClickListener(null);
        }

        // initView dereferences the injected views, so it runs only after super.onCreateViewFinish
        // has returned.
        initView();
    }

    private void initView() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the pop so it does not stay open over the page
                // underneath.
                KeyboardUtil.hideSoftInput(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        tv_title.setText(App.getAppContext().getString(R.string.setting_feedback));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSubmit();
            }
        });
    }

    /**
     * submit feedback data
     */
    private void gotoSubmit() {
        String contact = et_contact.getText().toString();
        // When the contact text is empty, a toast is shown and no request is sent.
        if(StringUtil.isEmpty(contact)) {
            ToastUtils.showLong(App.getAppContext().getString(R.string.feedback_input_empty));
        } else {
            // The dialog is shown before the request, and both callbacks dismiss it as their first
            // step.
            showLoadingDialog();
            NetReqManager.submitFeedback(getActivity(), contact, new UICallBack() {
                @Override
                public void onLoadingFailure(String err, int errorCode) {
                    dismissLoadingDialog();
                    // Token-invalid and user-forbidden codes go to the login-invalid dialog
                    // instead of the error toast.
                    if(errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                        //user login invalidate
                        showLoginInvalidateDialog(errorCode);
                        return;
                    }
                    // A non-empty server message is preferred; otherwise the generic submit-error
                    // string is shown.
                    if(StringUtil.isEmpty(err)) {
                        ToastUtils.showLong(App.getAppContext().getString(R.string.feedback_submit_error));
                    } else {
                        ToastUtils.showLong(err);
                    }
                }

                @Override
                public void onLoadingSuccess(Object result) {
                    dismissLoadingDialog();
                    ToastUtils.showLong(App.getAppContext().getString(R.string.feedback_submit_success));
                    // The reply can arrive after the fragment is detached, when getActivity
                    // returns null. performClick reruns the back handler, so a success closes the
                    // page the same way the back button does.
                    if(tv_back != null && getActivity() != null) {
                        tv_back.performClick();
                    }
                }
            });
        }
    }

}
