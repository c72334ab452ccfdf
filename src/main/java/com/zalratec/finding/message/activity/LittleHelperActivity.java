/*
 * Shows the little helper's stored system push messages as a list. On create it first clears the
 * helper's unread marker. It then loads stored system pushes through PushSqlUtil, which reports
 * back through a UISqlCallBack, binds them to a LittleHelperAdapter and scrolls to the bottom.
 * Pull-to-refresh only shows the spinner for one second and reloads nothing.
 */
package com.zalratec.finding.message.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.UISqlCallBack;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.message.adapter.LittleHelperAdapter;
import com.zalratec.finding.push.PushSqlUtil;
import com.zalratec.finding.push.PushUtils;
import com.zalratec.finding.push.SystemPushBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class LittleHelperActivity extends BaseActivity {

    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    private LittleHelperAdapter adapter;
    /**
     * Holds whatever the query returned. It stays null until dealDataSuccess runs.
     */
    private List<SystemPushBean> list;

    @ViewInject(R.id.chat_swipe_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int getContentViewResId() {
        return R.layout.im_activity_littlehelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText(R.string.littlehelper);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //删除小助手消息未读
        PushUtils.deleteUnReadHelp();

        // The list and adapter are built only inside the success callback, so nothing is shown
        // before it runs. A failure leaves the ListView without an adapter and shows no message.
        PushSqlUtil.getSystemPushPage(1000, 1, false, new UISqlCallBack() {
            @Override
            public void dealDataSuccess(Object object) {
                list = (List<SystemPushBean>) object;
                adapter = new LittleHelperAdapter(LittleHelperActivity.this, list);
                listView.setAdapter(adapter);
                // Asking for a position equal to the count, one past the last index, moves the
                // list to its end. With 5 items it asks for 5, and item 4 ends up in view.
                listView.setSelection(adapter.getCount());
            }

            @Override
            public void dealDataFailure() {

            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The refresh handler only posts a 1000 ms delay and then hides the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 结束下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

    }
}
