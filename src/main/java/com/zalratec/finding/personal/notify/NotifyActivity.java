package com.zalratec.finding.personal.notify;

import android.os.Bundle;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;

/* 通知页面: 显示系统通知列表 */
public class NotifyActivity extends BaseFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.notify_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, NotifySystemFragment.registerReceiver(), "notifySystemFragment")
                    .commit();
        }
    }
}
