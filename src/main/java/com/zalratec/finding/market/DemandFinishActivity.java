/*
 * Shows a confirmation screen with a title, a back link and a button. The button asks the server
 * for a service phone number through NetReqManager and, if one comes back, starts a call to it.
 * Both back paths simply finish the activity.
 */
package com.zalratec.finding.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.NetReqManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

/**
 * @Description: 填写需求成功页面
 */
public class DemandFinishActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * These views are used right after super.onCreate, so the annotation injection must have
	 * filled them in by then.
	 */
	@ViewInject(R.id.btn_modify_finish_contact) Button btn_modify_finish_contact;
	@ViewInject(R.id.tv_back) TextView tv_back;
	@ViewInject(R.id.tv_title) TextView tv_title;
	
	@Override
	public int getContentViewResId() {
		return R.layout.demand_finish_activity;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        tv_back.setOnClickListener(this);
        tv_title.setText(R.string.post_demand_title);
        btn_modify_finish_contact.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.btn_modify_finish_contact:
			getServiceNum();
			break;
			
		case R.id.tv_back:
			finish();
			break;
		}
	}

	// 获取客服电话
    private void getServiceNum() {
        NetReqManager.getServiceNum(this, new UICallBack() {

            @Override
            public void onLoadingSuccess(Object data) {
                if (null != data) {
                    // The result is cast to a string map and the number is read from its msg
                    // entry. A null result, or a null or empty msg, does nothing.
                    Map<String, String> map = (Map<String, String>) data;
                    String code = map.get("code");
                    String msg = map.get("msg");
                    if (!(null == msg || msg.length() == 0)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + msg));
                        try {
                            startActivity(intent);
                        } catch (SecurityException e) {
                            // Without the permission, open the dialer with the number filled in instead.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg)));
                        }
                    }
                }
            }

            // Failures are ignored and nothing is shown to the user.
            @Override
            public void onLoadingFailure(String msg, int code) {
                
            }
        });
    }

	/**
	 * Back finishes this page directly, the same as the back text view.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
