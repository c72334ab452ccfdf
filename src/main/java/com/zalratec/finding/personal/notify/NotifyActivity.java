/*
 * Gives BaseFragmentActivity notify_activity as its layout and places a NotifyMainFragment into
 * fragment_container on first creation.
 */
package com.zalratec.finding.personal.notify;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;

/**
 * 类描述：通知页面, 显示通知的分类列表 (NotifyMainFragment), 分类的通知列表在它上面打开 (NotifySystemFragment)
 */
public class NotifyActivity extends BaseFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.notify_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. After recreation, the fragment manager restores the fragment
        // already tagged notifyMainFragment, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, new NotifyMainFragment(), "notifyMainFragment");
            ft.commit();
        }
    }
}
