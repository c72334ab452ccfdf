/*
 * Opens a personal home page for a seller skill. The static builders pack a DealSellerSkillBean,
 * and optionally a source value, into the Intent; onCreate reads them back, logs the visit and
 * puts a PersonalHomeFragment in the container. The activity stays registered with PhoneReceiver
 * from onCreate to onDestroy, so when a phone call ends the fragment's loading indicator is
 * hidden.
 */
package com.zalratec.finding.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogEventBean;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.personal.home.PersonalHomeFragment;

import java.util.HashMap;
import java.util.Map;

public class PeronalHomeActivity extends BaseFragmentActivity implements PhoneReceiver.CallStateListener {
    private PersonalHomeFragment personalHomeFragment;

    /**
     * Without a from extra, onCreate reads from as 0.
     */
    public static Intent newIntent(Context context, DealSellerSkillBean sellerSkillBean){
       Intent intent = new Intent(context,PeronalHomeActivity.class);
        intent.putExtra("userSkillId",sellerSkillBean);
        return intent;
    }

    public static Intent newIntent(Context context, DealSellerSkillBean sellerSkillBean, int from){
        Intent intent = new Intent(context,PeronalHomeActivity.class);
        intent.putExtra("userSkillId",sellerSkillBean);
        intent.putExtra("from",from);
        return intent;
    }
    @Override
    public int getLayoutId() {
        return R.layout.personal_home_activity;
    }

    @Override
    protected int getPageId() {
        return 10;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean travels as a Serializable under the key userSkillId. Without it there is
        // nothing to show, so the page toasts and closes before any logging or fragment setup.
        DealSellerSkillBean serSkillBean = (DealSellerSkillBean) getIntent().getSerializableExtra("userSkillId");
        if(serSkillBean == null){
            ToastUtil.showLong("用户信息获取失败！请稍后再试");
            finish();
            return;
        }
        int from = getIntent().getIntExtra("from", 0);
        Map<String, String> extras = new HashMap<>();
        extras.put("c1", serSkillBean.getSkillId());
        extras.put("c2", serSkillBean.getCatId() + "");
        extras.put("c3", serSkillBean.getUserId());
        // The source value goes only to the analytics event; the LogEventBean below carries c1 to
        // c3 but not c6.
        extras.put("c6",from + "");
        AppLogger.logEventWithExtras(this, LogEnum.LOG_PERSONAL_DETAIL_REFRESH, extras);
        LogEventBean logEventBean = new LogEventBean();
        logEventBean.setC1(serSkillBean.getSkillId());
        logEventBean.setC2("" + serSkillBean.getCatId());
        logEventBean.setC3(serSkillBean.getUserId());
        setLogEvent(logEventBean);
        personalHomeFragment = PersonalHomeFragment.newInstance(this,serSkillBean,from);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container,personalHomeFragment);
        transaction.commit();
        // Registered last, so an activity that finished early above never adds itself, and the
        // removeListener call in onDestroy then leaves the list unchanged.
        PhoneReceiver.addListener(this);
    }

    @Override
    public void onDestroy() {
        PhoneReceiver.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCallEvent(String action) {
        Log.i("huangjie","action = "+action);
        // The field stays null if onCreate returned early, so a call ending then is ignored.
        if (personalHomeFragment != null){
            personalHomeFragment.hideLoading();
        }
    }
}
