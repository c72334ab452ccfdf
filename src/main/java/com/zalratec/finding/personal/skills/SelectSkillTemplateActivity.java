/*
 * Lets the user choose a skill description template from a server-loaded list and closes once an
 * EVENT_SKILL_TEMPLATE_INPUT_FINISH message arrives. onCreate must run setupRequestHelper and
 * initViews before loadData, because loadData uses both the request config and the templates list
 * that initViews creates. A failed load replaces the page with a network-error or general error
 * page, and onReload shows the loading page and fetches again from an empty list. Successful
 * results go through showTemplates, which picks between the empty page and the normal page.
 */
package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.SkillTemplateListNetBean;
import com.zalratec.finding.net.bean.SkillTemplateNetBean;
import com.zalratec.finding.personal.skills.adapter.SkillTemplateAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class SelectSkillTemplateActivity extends BaseActivity {
    @ViewInject(R.id.tv_back)
    private TextView backButton;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView listView;

    private SkillTemplateAdapter adapter;
    private ArrayList<SkillTemplateNetBean> templates;

    RequestConfig request;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SelectSkillTemplateActivity.class);
        // CLEAR_TOP means that if this activity is already in the task, the activities above it
        // are closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.skill_select_template_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initViews creates the templates list that loadData(true) clears.
        setupRequestHelper();
        initViews();
        loadData(true);
    }

    private void setupRequestHelper() {
        request = new RequestConfig();
        request.setContext(this);
        request.setTag(this);
        request.setCallback(this);
    }

    /**
     * Both callbacks end the refresh spinner. A token-expired code shows the network error page;
     * any other failure shows the general error page with an empty message.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            templates.clear();
            adapter.notifyDataSetChanged();
        }
        ServerApi.loadSkillDescTemplates(request, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {
                listView.onRefreshComplete();
                if (errorCode == NetCode.CODE_TOKEN_EXPIRED) {
                    showNetErrorPage();
                } else {
                    showPageError("");
                }
            }

            @Override
            public void onResult(Object o) {
                listView.onRefreshComplete();

                // Results of any other type are ignored, leaving the page as it was.
                if (o instanceof SkillTemplateListNetBean) {
                    showTemplates((SkillTemplateListNetBean) o);
                }
            }
        });
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        titleView.setText(App.getAppContext().getString(R.string.skill_select_template_title));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 进行初始化；
        com.handmark.pulltorefresh.library.PullToRefreshListViewUtils.initListView(listView);
        // Only pull-down is enabled, so refreshes go through loadData(true), which clears before
        // appending.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        templates = new ArrayList<>();
        adapter = new SkillTemplateAdapter(this, templates);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
    }

    /**
     * New items are appended only when the bean and its list are non-empty, and the page state is
     * then chosen from the whole list. For example, a refresh returning an empty list leaves
     * templates empty and shows the no-template page.
     */
    private void showTemplates(SkillTemplateListNetBean listNetBean) {
        if (listNetBean != null && listNetBean.getVos() != null && !listNetBean.getVos().isEmpty()) {
            templates.addAll(listNetBean.getVos());
            adapter.notifyDataSetChanged();
        }

        if (templates == null || templates.isEmpty()) {
            showPageEmpty(getString(R.string.no_info_skill_template));
        } else {
            showPageCorrect();
        }
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            // Closes the picker once template input is finished.
            case EVENT_SKILL_TEMPLATE_INPUT_FINISH:
                finish();
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        showPageLoading();
        loadData(true);
    }
}
