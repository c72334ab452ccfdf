/*
 * Shows a feedback screen where the user types text and submits it to the server through
 * NetRequests.postFeedback. initViews wires the back, submit and phone views, and a text watcher
 * keeps the submit button disabled while the input is empty. A submit shows the loading indicator,
 * and each callback hides it again. A failure shows a toast. A success shows a toast and then
 * leaves the screen by clicking the back view, so it takes the same exit path as a manual back
 * press.
 */
package com.zalratec.finding.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.ContactInfo;
import com.zalratec.finding.R;
import com.zalratec.finding.CallUtils;
import com.zalratec.finding.common.c.HttpReqParams;
import com.zalratec.finding.common.c.LoadingView;
import com.zalratec.finding.common.d.ActivityUtils;
import com.zalratec.finding.common.d.StringUtils;
import com.zalratec.finding.common.d.ToastUtils;
import com.zalratec.finding.common.vm.ResponseCallback;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.NetRequests;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * description:反馈Activity
 *
 */
public class FeedBackActivity extends BaseActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.et_contact)//用于用户输入反馈内容
    private EditText contactInput;
    @ViewInject(R.id.btn_submit)//用于发出提交反馈内容的网络请求
    private Button submitButton;
    @ViewInject(R.id.feedback_call)//客服电话
    private TextView callView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate because it dereferences the annotated view fields directly,
        // so they must already be bound at this point.
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.personnal_feedback_activity;
    }
    
    private void initViews() {
        //返回按钮
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.beforeFinish(FeedBackActivity.this);
                finish();
            }
        });
        
        //界面标题
        titleView.setText(App.getInstance().getString(R.string.setting_feedback));
        
        //提交按钮
        submitButton.setTextColor(App.getInstance().getResources().getColor(R.color.gray_light));
        // The button starts disabled, so it only becomes clickable once the text watcher sees at
        // least one character.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        
        //输入框
        contactInput.addTextChangedListener(new TextWatcher() {
			
            @Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
            	//根据输入框的内容，调整按钮状态
            	if(s.length() > 0){
                	submitButton.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                	submitButton.setEnabled(true);
            	}else{
            		submitButton.setTextColor(App.getInstance().getResources().getColor(R.color.gray_normal));
                	submitButton.setEnabled(false);
            	}
			}
            
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        //客服电话
        callView.setText(ContactInfo.getInstance(this).getServicePhone());
        //呼叫
        callView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is fetched from ContactInfo again at click time rather than read back
				// from the displayed text.
				CallUtils.callPhone(FeedBackActivity.this, ContactInfo.getInstance(FeedBackActivity.this).getServicePhone());
			}
		});
    }
    
    /**
     * 请求后台提交反馈信息
     */
    private void submitFeedback(){
        //判断是否有输入信息
        String inputString = contactInput.getText().toString();
        // Checked before showLoading, so rejecting the input never leaves the loading indicator
        // showing.
        if (StringUtils.isEmpty(inputString)) {
            ToastUtils.show(App.getInstance().getString(R.string.feedback_input_empty));
            return;
        }
        
        showLoading();
        
        //请求后台提交
        HttpReqParams httpReqParams = new HttpReqParams();
        // The activity itself is passed as the request's context, tag and loading view.
        httpReqParams.setContext((Context) this);
        httpReqParams.setTag((Object) this);
        httpReqParams.setLoadingView((LoadingView) this);
        
        // 请求网络，提交意见反馈
        NetRequests.postFeedback(httpReqParams, inputString, new ResponseCallback(){
            
            @Override
            public void onFailure(String err, int errorCode) {
                //加载结束，取消loading指示
                FeedBackActivity.this.hideLoading();
                
                //对网络返回的错误作提示
                if (StringUtils.isEmpty(err)) {
                    // The generic failure string is used only when the server gives no error text.
                    ToastUtils.show(App.getInstance().getString(R.string.feedback_submit_error));
                } else {
                    ToastUtils.show(err);
                }
            }

            // On success the loading is hidden first, then the screen closes through
            // backView.performClick, so ActivityUtils.beforeFinish runs before finish just as on a
            // manual back press; the null check skips the exit if the view was never bound.
            @Override
            public void onSuccess(Object o) {
                //加载结束，取消loading指示
                FeedBackActivity.this.hideLoading();
                
                //用户提示成功，退出界面
                ToastUtils.show(App.getInstance().getString(R.string.feedback_submit_success));
                
                //退出界面
                if (backView != null) {
                    //模拟点击返回后退出
                    backView.performClick();
                }
            }
        });
        
    }
    
    /**
     * 创建intent
     */
    public static Intent newIntent(Context mContext) {
        // Builds an explicit intent with no extras; nothing in this activity reads data from it.
        Intent intent = new Intent(mContext, FeedBackActivity.class);
        return intent;
    }
}
