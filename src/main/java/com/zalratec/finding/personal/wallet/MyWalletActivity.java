/*
 * Hosts MyBalanceFragment as the screen's content and reloads it on resume once the static
 * needRefresh flag is raised, which ReflectActivity does after a successful withdrawal.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;

/**
 * 类描述：我的钱包页面
 */
public class MyWalletActivity extends BaseFragmentActivity {


    public static Intent createIntent(Context context) {
        return new Intent(context, MyWalletActivity.class);
    }

    private MyBalanceFragment balanceFragment;
    @Override
    public int getLayoutId() {
        return R.layout.my_wallet_activity;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any flag left from an earlier wallet screen, so a new screen does not reload
        // right after its first load.
        needRefresh = false;
        balanceFragment = MyBalanceFragment.newInstance(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, balanceFragment);
        ft.commit();
    }
    public static boolean needRefresh = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh&&balanceFragment!=null) {
            // Cleared before refreshing, so each raised flag causes one reload.
            needRefresh = false;
            balanceFragment.refresh();
        }
    }
}
