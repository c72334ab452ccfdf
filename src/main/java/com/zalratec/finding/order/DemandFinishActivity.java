/*
 * Shows the screen that follows posting a demand: the back view and back key close it, and the
 * contact button asks the server for a service phone number and calls it. The click handler routes
 * both views, and the call path takes the number from the "msg" entry of the response map before
 * building a tel: intent.
 */
package com.zalratec.finding.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.ServerApi;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

public class DemandFinishActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    TextView backView;

    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.btn_modify_finish_contact)
    Button modifyContactButton;

    /**
     * Supplies the layout resource this screen is built from, used by the base activity.
     */
    @Override
    public int getLayoutId() {
        return R.layout.demand_finish_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backView.setOnClickListener(this);
        titleView.setText(R.string.post_demand_title);
        modifyContactButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; a click from any other view falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_modify_finish_contact:
                callCustomerService();
                break;

            case R.id.tv_back:
                finish();
                break;
        }
    }


    //联系电话
    private void callCustomerService() {
        // The request carries this activity as its context, tag and callback.
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(this);
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);


        ServerApi.loadCallServiceNum(httpReqParams, new EventListener() {
            @Override
            public void onStatus(String errCode, int eventCode) {
            }

            @Override
            public void onResult(Object obj) {
                // The response is read as a map of strings; a null response ends the flow with no
                // call and no message.
                if (obj != null) {
                    Map<String, String> respMap = (Map<String, String>) obj;
                    String firstcode = respMap.get("code");
                    String msg = respMap.get("msg");
                    // A null or empty "msg" means there is no number, so nothing happens;
                    // otherwise "msg" such as "12345" becomes the URI "tel:12345".
                    if (msg == null || msg.length() == 0) {
                    } else {
                        // ACTION_CALL places the call straight away and needs the call permission,
                        // which is why it is wrapped below.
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
        });
    }


    /**
     * The back key closes the screen exactly as the back view does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
