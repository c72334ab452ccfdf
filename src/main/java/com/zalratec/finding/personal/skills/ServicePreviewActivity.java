/*
 * Hosts a two-tab preview of one skill, switching a shared container between ServiceListFragment
 * and ServiceDetailFragment. A service_type of 0 is the pre-post preview: the bottom bar is shown,
 * and submit posts EVENT_SERVICE_POST_SUBMIT on the event bus and closes. Any other type is the
 * detail view of an existing skill, with a modify button that opens the editor and a share button
 * only for skills in the verified-pass state. The screen closes itself when EVENT_SUBMIT_SKILL
 * arrives.
 */
package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.share.ShareBean;
import com.zalratec.finding.personal.share.ShareDialog;
import com.zalratec.finding.personal.skills.helper.SkillType;
import com.zalratec.finding.personal.skills.view.SkillFlags;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * <p>服务预览界面</p>
 */
public class ServicePreviewActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * A missing extra defaults to 0, which puts the screen in pre-post preview mode.
     */
    private int serviceType;

    private MySkillListItemNetBean skillItem;
    @ViewInject(R.id.tv_back)
    TextView backButton;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_right_btn)
    TextView rightButton;
    @ViewInject(R.id.tv_right_btn2)
    TextView rightButton2;
    @ViewInject(R.id.btn_preview_list)
    Button listTabButton;
    @ViewInject(R.id.btn_preview_detail)
    Button detailTabButton;
    @ViewInject(R.id.ll_post_service)
    View postServiceLayout;
    @ViewInject(R.id.btn_back)
    Button cancelButton;
    @ViewInject(R.id.btn_submit)
    Button submitButton;

    private FragmentManager fragmentManager;
    private ServiceListFragment listFragment;
    ServiceDetailFragment detailFragment;

    @Override
    public int getLayoutId() {
        return R.layout.service_preview_activity;
    }

    /**
     * The extra keys here must match the ones read in onCreate; the bean is passed as a
     * Serializable.
     */
    public static Intent createIntent(Context context, int type, MySkillListItemNetBean mySkillListItemNetBean) {
        Intent intent = new Intent(context, ServicePreviewActivity.class);
        intent.putExtra("service_type", type);
        intent.putExtra("mySkillListItemNetBean", mySkillListItemNetBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceType = getIntent().getIntExtra("service_type", 0);
        skillItem = (MySkillListItemNetBean) getIntent().getSerializableExtra("mySkillListItemNetBean");
        fragmentManager = getSupportFragmentManager();
        // Fragments are looked up by tag so that, after the activity is recreated, existing ones
        // are reused rather than added again to the container.
        listFragment = (ServiceListFragment) fragmentManager.findFragmentByTag("service_list");
        detailFragment = (ServiceDetailFragment) fragmentManager.findFragmentByTag("service_detail");
        initViews();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        if (serviceType == 0) {
            postServiceLayout.setVisibility(View.VISIBLE);
            titleView.setText("预览");
        } else {
            postServiceLayout.setVisibility(View.GONE);
            titleView.setText("服务详情");
            rightButton.setText("修改");

            // This branch needs skillItem to be non-null. Unless the auth state equals
            // MY_SKILL_VERIFY_PASS, the second button gets neither text nor a listener here.
            if (skillItem.getSkillAuthState() == SkillType.MY_SKILL_VERIFY_PASS) {
                rightButton2.setText("分享");
                rightButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logEvent(ServicePreviewActivity.this, LogEnum.LOG_MY_SERVICE_DETAIL_SHARE);
                        shareSkill();
                    }
                });
            }

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.logEvent(ServicePreviewActivity.this, LogEnum.LOG_MY_SERVICE_DETAIL_MODIFY);

                    // The static flag is set before the editor opens, as MySkillListActivity does
                    // before adding a skill.
                    SkillFlags.enabled = true;
                    Navigator.openSkillEdit(ServicePreviewActivity.this, skillItem, 3);
                }
            });
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listTabButton.setOnClickListener(this);
        detailTabButton.setOnClickListener(this);
        // Simulates a tap so the list tab is selected and its fragment added on startup.
        listTabButton.performClick();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSubmitEvent();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab creates its fragment on first use with the skill in its arguments, adds it
        // under its tag, hides the other fragment and shows its own. Hide and show keep both
        // fragments alive, so each one's initView runs only once.
        switch (v.getId()) {
            case R.id.btn_preview_list:
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                listTabButton.setSelected(true);
                detailTabButton.setSelected(false);
                if (listFragment == null) {
                    listFragment = new ServiceListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mySkillListItemNetBean", skillItem);
                    listFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.fragment_container, listFragment, "service_list");
                }
                if (detailFragment != null) {
                    fragmentTransaction.hide(detailFragment);
                }
                fragmentTransaction.show(listFragment).commit();
                break;

            case R.id.btn_preview_detail:
                FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                listTabButton.setSelected(false);
                detailTabButton.setSelected(true);
                if (detailFragment == null) {
                    detailFragment = new ServiceDetailFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("mySkillListItemNetBean", skillItem);
                    detailFragment.setArguments(bundle2);
                    fragmentTransaction2.add(R.id.fragment_container, detailFragment, "service_detail");
                }
                if (listFragment != null) {
                    fragmentTransaction2.hide(listFragment);
                }
                fragmentTransaction2.show(detailFragment).commit();
                break;
        }
    }

    /**
     * Other screens listen for this event to carry out the post; this screen only announces the
     * submit and closes.
     */
    private void postSubmitEvent() {
        EventMessage action = new EventMessage(EventType.EVENT_SERVICE_POST_SUBMIT);
        EventBus.getDefault().post(action);
        finish();
    }

    private void shareSkill() {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("我在帮帮发布了『" + skillItem.getSkillName() + "』，快来看看吧~帮我分享~");
        // One link, built from the current user id and the skill id, is used as both the title URL
        // and the share URL.
        String shareLink = AppPrefs.getInstance().buildSkillUrl(PersonalPrefs.getInstance().getUserId(), skillItem.getSkillId());
        shareBean.setTitleUrl(shareLink);
        shareBean.setText(skillItem.getSkillDesc());
        shareBean.setImageUrl(skillItem.getCoverPic());
        shareBean.setUrl(shareLink);
        shareBean.setSite(getString(R.string.app_name));
        shareBean.setSiteUrl(AppPrefs.getInstance().getMDomainBase());
        shareBean.setLogEnum(LogEnum.LOG_CLICK_SHARE_DETAIL);
        new ShareDialog(this, shareBean).show();
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        // The same EVENT_SUBMIT_SKILL makes MySkillListActivity reload, so this screen closes to
        // reveal the refreshed list.
        switch (action.getType()) {
            case EVENT_SUBMIT_SKILL:
                finish();
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }
}
