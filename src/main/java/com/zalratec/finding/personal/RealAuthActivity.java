/*
 * Runs the real-name verification screen. It reads the stored auth state from PersonalManager and
 * shows the failure layout when that state is 5, or the input form otherwise. submitAuth checks
 * the name and an 18-character card number, then posts them as a RealAuthBean. A server code of 0
 * stores state 4 and opens a confirmation dialog whose dismissal finishes the activity. Code 2
 * stores state 5 and switches to the failure layout. Either outcome sets authChanged, and
 * onDestroy then posts an AUTH_STATE_CHANGED event on the default EventBus.
 */
package com.zalratec.finding.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.ContactInfo;
import com.zalratec.finding.R;
import com.zalratec.finding.CallUtils;
import com.zalratec.finding.common.b.EventMessage;
import com.zalratec.finding.common.c.HttpReqParams;
import com.zalratec.finding.common.c.LoadingView;
import com.zalratec.finding.common.customview.dialog.AuthConfirmDialog;
import com.zalratec.finding.common.d.StringUtils;
import com.zalratec.finding.common.d.ToastUtils;
import com.zalratec.finding.common.vm.ResponseCallback;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.NetRequests;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.RealAuthBean;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 
 * description:实名认证
 *
 */
public class RealAuthActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.start_auth_tv)
    private TextView startAuthView;
    @ViewInject(R.id.et_real_name)
    private EditText realNameInput;
    @ViewInject(R.id.et_card_num)
    private EditText cardNumInput;
    @ViewInject(R.id.real_auth_content_ll)
    private LinearLayout contentLayout;
    @ViewInject(R.id.real_auth_exception_ll)
    private LinearLayout exceptionLayout;
    @ViewInject(R.id.number_tv)
    private TextView numberView;
    
    /**
     * Set only when the server returns code 0 or 2; any other code or a network failure leaves it
     * false, so no event is posted on destroy.
     */
    private boolean authChanged = false;
    
    /**
     * 创建Intent
     */
    public static Intent newIntent(Context mContext) {
        Intent intent = new Intent(mContext, RealAuthActivity.class);
        return intent;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.real_auth_activity;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Read once at creation; later layout changes come only from the success callback
        // switching the views directly.
        int authState = PersonalManager.getInstance(this).getAuthState();
        titleView.setText("实名认证");
        
        backView.setOnClickListener(this);
        startAuthView.setOnClickListener(this);
        numberView.setOnClickListener(this);
        
        // Any state except 5, including the 4 that a successful check writes, shows the input
        // form.
        if (authState == 5) {
            //认证失败
            exceptionLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            
        } else {
            //显示认证输入页
            exceptionLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three clickable views, dispatched by view id.
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        case R.id.start_auth_tv:
            submitAuth();
            break;
        case R.id.number_tv://联系客服
            CallUtils.callPhone(this, ContactInfo.getInstance(this).getServicePhone());
            
            break;
        default:
            break;
        }
    }
    
    //接口验证实名
    private void submitAuth(){
        //姓名
        String name = realNameInput.getText().toString();
        //身份证号
        String cardNum = cardNumInput.getText().toString();
        // The card number must be exactly 18 characters; its content is not checked and neither
        // input is trimmed. Example: a 17-character number fails here with a toast and no loading
        // shown. showConfirmDialog relies on this length for its substrings.
        if(name.length() == 0 || cardNum.length() != 18){
            ToastUtils.show("输入有问题");
            return;
        }
        
        showLoading();
        
        RealAuthBean authBean = new RealAuthBean();
        authBean.setName(name);
        authBean.setCertificateiId(cardNum);
        
        HttpReqParams httpReqParams = new HttpReqParams();
        httpReqParams.setContext((Context) this);
        httpReqParams.setTag((Object) this);
        httpReqParams.setLoadingView((LoadingView) this);
        
        NetRequests.postRealAuth(httpReqParams, authBean, new ResponseCallback() {
            @Override
            public void onFailure(String err, int errorCode) {
                RealAuthActivity.this.hideLoading();
                
                //对网络返回的错误作提示
                if (StringUtils.isEmpty(err)) {
                    ToastUtils.show(App.getInstance().getString(R.string.real_auth_error_for_net));
                } else {
                    ToastUtils.show(err);
                }
            }

            @Override
            public void onSuccess(Object o) {
                RealAuthActivity.this.hideLoading();
                
                // The result object is cast to DataBaseNetBean; any other type would throw
                // ClassCastException here, after loading is already hidden.
                DataBaseNetBean dataBase = (DataBaseNetBean) o;
                // 0：认证通过 2:失败
                if(dataBase.getCode() == 0){
                    PersonalManager.getInstance(RealAuthActivity.this).setAuthState(4);
                    authChanged = true;
                    //通知并出界面
                    showConfirmDialog();
                    
                }else if(dataBase.getCode() == 2){
                    PersonalManager.getInstance(RealAuthActivity.this).setAuthState(5);
                    authChanged = true;
                    //为失败时，隐藏输入框，显示认证失败页
                    exceptionLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }else{
                    // Other codes only show the server message; the stored auth state and
                    // authChanged stay as they were.
                    ToastUtils.show(dataBase.getMsg());
                }
            }
        });
        
    }
    
    /**
     * 显示认证成功提醒对话框
     */
    private void showConfirmDialog(){
        // Re-reads both inputs to build the dialog text. Example: the number 123456789012345678
        // becomes 123, then the asterisk run, then 5678, in parentheses after the name; the
        // 18-character check guarantees the substrings are in range.
        String name = realNameInput.getText().toString();
        //身份证号
        String cardNum = cardNumInput.getText().toString();
        String content = name + " (" + cardNum.substring(0, 3) + "***********" 
                + cardNum.substring(cardNum.length() - 4, cardNum.length()) + ")";
        AuthConfirmDialog dialog = new AuthConfirmDialog(this, content);
        // The dismiss listener is attached right after show, and any dismissal of the dialog
        // finishes the activity.
        dialog.show();
        
        //退出界面
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				RealAuthActivity.this.finish();
			}
		});
    }
    
	@Override
	protected void onDestroy() {
		// The event is posted before super.onDestroy, at most once per activity instance, and only
		// if a verification result was stored.
		if(authChanged){
			//通知发生改变
			EventBus.getDefault().post(new EventMessage(EventType.AUTH_STATE_CHANGED));
		}
		super.onDestroy();
	}
}
