/*
 * Settings screen that routes every click, the back label included, through one onClick switch on
 * the clicked view's id. onCreate labels three entries and wires them to that switch. The push
 * entry opens SettingPushFragment in fragment_container. The version entry hands a RequestConfig
 * to UpdateManager. The logout entry hands a RequestConfig to ServerApi.loginOut, whose listener
 * either leaves through Navigator or shows a toast. Both requests are tagged with this activity in
 * the same way.
 */
package com.zalratec.finding.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;
import com.zalratec.finding.setting.view.SettingCommonEntry;
import com.zalratec.finding.update.UpdateManager;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置页：消息提醒、检查更新；子页面（Fragment）盖在列表上面，返回时出栈
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.entry_push_setting)
    private SettingCommonEntry pushEntry;
    @ViewInject(R.id.entry_check_version)
    private SettingCommonEntry versionEntry;
    @ViewInject(R.id.entry_logout)
    private SettingCommonEntry logoutEntry;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected view fields are used straight after this call, so they must already be
        // bound when super.onCreate returns.
        super.onCreate(savedInstanceState);
        titleView.setText(getString(R.string.setting));
        backView.setOnClickListener(this);
        pushEntry.setTitle(getString(R.string.push_setting)).setOnEntryClickListener(this);
        versionEntry.setTitle(getString(R.string.setting_check_version)).setOnEntryClickListener(this);
        logoutEntry.setTitle(getString(R.string.setting_logout)).setOnEntryClickListener(this);
        // Login state is read only here, so the logout entry's visibility is fixed for the life of
        // this screen; it is shown only to a logged-in user.
        logoutEntry.setVisibility(PersonalPrefs.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.entry_push_setting:
                // add rather than replace keeps the list under the fragment, and each tap adds a
                // fresh SettingPushFragment instance.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, SettingPushFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.entry_check_version:
                // The request is tagged with this activity, the same way the logout request is.
                RequestConfig config = new RequestConfig();
                config.setContext(this);
                config.setTag(this);
                UpdateManager.getInstance().checkUpdate(this, null, false, config);
                break;
            case R.id.entry_logout:
                RequestConfig logoutConfig = new RequestConfig();
                logoutConfig.setContext(this);
                logoutConfig.setTag(this);
                ServerApi.loginOut(logoutConfig, new EventListener() {
                    @Override
                    public void onResult(Object result) {
                        // Runs on success whatever the result object holds: Navigator.logout goes
                        // first, then this screen closes.
                        Navigator.logout(SettingActivity.this);
                        finish();
                    }

                    @Override
                    public void onStatus(String status, int code) {
                        // A blank status falls back to the login_out_failure string, so the toast
                        // never shows empty text.
                        ToastUtil.showShort(StringUtil.isBlank(status) ? getString(R.string.login_out_failure) : status);
                    }
                });
                break;
            default:
                break;
        }
    }
}
