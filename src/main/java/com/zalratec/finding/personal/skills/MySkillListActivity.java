/*
 * Shows the signed-in user's skills in a pull-to-refresh list and reacts to event-bus messages
 * from the list rows and the edit screens. onCreate builds the title bar and list, creates
 * MySkillListPresenter with a RequestConfig bound to this activity, clears the skill unread
 * marker, then calls loadData(true). loadData hands the shared loadCallback to the presenter, and
 * the callback appends results into skillItems, which the adapter renders. Row events open a
 * preview, start adding a skill, or toggle a skill through actionCallback, which reloads the whole
 * list either way. The title's right button dials customer service, fetching the number from the
 * server when none is cached.
 */
package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.personal.skills.view.MySkillListView;
import com.zalratec.finding.personal.skills.view.SkillFlags;
import com.zalratec.finding.push.PushUnreadPrefs;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的技能列表页
 */
public class MySkillListActivity extends BaseActivity implements View.OnClickListener, MySkillListView {
    @ViewInject(R.id.tv_back)
    TextView backButton;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_right_btn)
    TextView rightButton;
    @ViewInject(R.id.pull_refresh_list)
    PullToRefreshListView refreshListView;
    @ViewInject(R.id.view_divider_before_list)
    View dividerView;

    MySkillListAdapter adapter;
    MySkillListPresenter presenter;
    /**
     * The adapter is built on this exact list instance; loadData clears it in place and
     * loadCallback appends into it, so assigning a new list would leave the adapter showing the
     * old one.
     */
    List<MySkillListItemNetBean> skillItems;

    /**
     * 设置分发数据回调的接口
     */
    private EventListener loadCallback = new EventListener() {
        // Failure path: stops the refresh spinner first. A blank err picks a message by code
        // (token-expired gets the network message, anything else the generic one); a non-blank err
        // is shown as the server sent it.
        @Override
        public void onStatus(String err, int errorCode) {
            refreshListView.onRefreshComplete();

            if (StringUtil.isBlank(err)) {
                if (errorCode == NetCode.CODE_TOKEN_EXPIRED) {
                    ToastUtil.showLong(App.getAppContext().getString(R.string.failed_to_load_data_for_net));
                } else {
                    ToastUtil.showLong(App.getAppContext().getString(R.string.failed_to_load_data));
                }
            } else {
                ToastUtil.showLong(err);
            }


            // On a refresh that fails, skillItems was already cleared by loadData(true), so the
            // divider is hidden.
            updateDividerVisibility();
        }

        @Override
        public void onResult(Object o) {
            refreshListView.onRefreshComplete();

            if (o != null) {
                List<MySkillListItemNetBean> mainBean = (List<MySkillListItemNetBean>) o;
                if (mainBean.size() > 0) {
                    skillItems.addAll(mainBean);
                    adapter.notifyDataSetChanged();
                    // The presenter scans the whole accumulated list, not only the page that just
                    // arrived.
                    presenter.scanSkillStates(skillItems);
                }

                // After the first non-null result the mode drops from BOTH (set in initViews) to
                // pull-down only, so pull-up paging stops. This also happens when the page is
                // empty.
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                updateDividerVisibility();
            }
        }
    };

    /**
     * Result of presenter.updateSkill: on success or failure a toast is shown and the list is
     * reloaded from scratch, so each row shows its state after the toggle.
     */
    private EventListener actionCallback = new EventListener() {
        @Override
        public void onStatus(String err, int errorCode) {
            Toast.makeText(MySkillListActivity.this, err, Toast.LENGTH_SHORT).show();
            if (loadCallback != null) {
                loadData(true);
            }
        }

        @Override
        public void onResult(Object o) {
            // onResult expects a String message; any other type would throw ClassCastException
            // here.
            String msg = (String) o;
            Toast.makeText(MySkillListActivity.this, msg, Toast.LENGTH_SHORT).show();
            if (loadCallback != null) {
                loadData(true);
            }
        }
    };


    public static Intent createIntent(Context context) {
        return new Intent(context, MySkillListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_skill_list_activity;
    }

    @Override
    protected int getLogTag() {
        return 62;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initViews();

        // The activity is passed as both the Context and the MySkillListView the presenter reports
        // to.
        presenter = new MySkillListPresenter(this, this);

        // The presenter needs these params before loadData runs below; tag and callback tie its
        // requests to this activity.
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(this);
        httpReqParams.setTag(this);
        httpReqParams.setCallback(this);
        presenter.setParams(httpReqParams);

        PushUnreadPrefs.getInstance().clearSkillMessage();

        loadData(true);
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        // 进行初始化；
        com.handmark.pulltorefresh.library.PullToRefreshListViewUtils.initListView(refreshListView);
        // BOTH allows pull-down to refresh and pull-up to append until the first successful load
        // narrows it.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        skillItems = new ArrayList<>();
        adapter = new MySkillListAdapter(this, skillItems);
        // The footer is inflated without a parent and added before setAdapter; tapping it opens
        // the post-service screen with argument 2.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_add_skill, null);
        ((TextView) footerView.findViewById(R.id.tv_add_title)).setText(R.string.post_new_service_text);
        refreshListView.getRefreshableView().addFooterView(footerView);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPostService(MySkillListActivity.this, 2);
            }
        });
    }

    /**
     * With isRefresh true, rows are cleared and the adapter notified before the request, so stale
     * rows disappear at once; with false, the rows are kept and loadCallback appends the new ones.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            skillItems.clear();
            adapter.notifyDataSetChanged();
        }
        presenter.loadSkillList(loadCallback);
    }

    private void initTitleBar() {
        backButton.setOnClickListener(this);
        titleView.setText(getTitleResId());

        // 客服电话
        rightButton.setOnClickListener(MySkillListActivity.this);
        rightButton.setText("联系客服");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;

            case R.id.tv_right_btn:
                callCustomerService();
                break;
        }
    }

    public int getTitleResId() {
        return R.string.title_my_skill;
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            case EVENT_SKILL_LIST_TYPE_MINE:
                MySkillListItemNetBean bean = (MySkillListItemNetBean) action.data;
                presenter.openPreview(bean);
                break;

            case EVENT_SKILL_LIST_TYPE_ADD:
                AppLogger.logEvent(this, LogEnum.LOG_POST_SKILL);

                MySkillListItemNetBean beanAdd = new MySkillListItemNetBean();
                // SkillFlags.enabled is a static flag set just before the editor opens;
                // ServicePreviewActivity sets it the same way before editing.
                SkillFlags.enabled = true;
                presenter.openAddSkill(beanAdd);
                break;

            case EVENT_SKILL_LIST_TYPE_TOGGLE:
                AppLogger.logEvent(this, LogEnum.LOG_OPEN_SKILL);

                MySkillListItemNetBean bean1 = (MySkillListItemNetBean) action.data;
                presenter.updateSkill(bean1, actionCallback);
                break;

            case EVENT_SUBMIT_SKILL:
                // 执行刷新
                loadData(true);
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }

    private void updateDividerVisibility() {
        if (skillItems != null && !skillItems.isEmpty()) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 拨打客服热线
     */
    private void callCustomerService() {
        // Uses the cached number when present. Otherwise it shows a loading state, requests the
        // number, stores the reply's msg in AppPrefs even when blank, and dials only if it is
        // non-blank. A reply that isn't a DataBaseNetBean just hides the loading state.
        String phone = AppPrefs.getInstance().getServicePhone();
        if (StringUtil.isBlank(phone)) {
            showLoading();
            RequestConfig httpReqParams = new RequestConfig();
            httpReqParams.setContext(MySkillListActivity.this);
            httpReqParams.setTag(MySkillListActivity.this);
            httpReqParams.setCallback(MySkillListActivity.this);
            ServerApi.loadCallServiceNum(httpReqParams, new EventListener() {
                @Override
                public void onStatus(String err, int errorCode) {
                    hideLoading();
                    if (StringUtil.isBlank(err)) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.error_get_service_phone_failure));
                    } else {
                        ToastUtil.showLong(err);
                    }
                }

                @Override
                public void onResult(Object o) {
                    hideLoading();
                    if (o instanceof DataBaseNetBean) {
                        DataBaseNetBean resp = (DataBaseNetBean) o;
                        AppPrefs.getInstance().setServicePhone(resp.getMsg());
                        if (!StringUtil.isBlank(resp.getMsg())) {
                            Navigator.callPhone(MySkillListActivity.this, resp.getMsg());
                        }
                    }
                }
            });
        } else {
            Navigator.callPhone(MySkillListActivity.this, phone);
        }

    }
}
