/*
 * Activity shell for the web screen. newIntent stores a WebBean under the "webbean" extra.
 * onCreate reads it back and puts a WebViewFragment built from it into fragment_container. The
 * system back key runs Navigator.handleWebFinish first for finish-type pages.
 */
package com.zalratec.finding.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.zalratec.finding.R;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;

public class WebViewActivity extends BaseFragmentActivity {

    private WebBean webBean;


    @Override
    public int getLayoutId() {
        return R.layout.web_activity;
    }

    /**
     * The extra key "webbean" must match the one read in onCreate.
     */
    public static Intent newIntent(Context ctx, WebBean webBean) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("webbean", webBean);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("webscheme", "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("webscheme", "onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("webscheme", "onCreate");
        webBean = (WebBean) getIntent().getSerializableExtra("webbean");
        // A new fragment replaces the container on every onCreate, including re-creation with
        // saved state.
        Fragment newFragment = WebViewFragment.createFragment(this, webBean);
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, newFragment);
            transaction.commit();
        }

    }

    @Override
    public void onBackPressed() {
        // The finish hook runs before the default back handling, so it happens even when the
        // activity then closes.
        if (webBean.getWebType() == WebType.finishType) {
            Navigator.handleWebFinish(WebViewActivity.this);
        }
        super.onBackPressed();

    }
}
