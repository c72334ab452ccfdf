/*
 * Lists the call recordings of one chat channel, whose id arrives as the channelId extra that
 * newIntent sets. Records are fetched 20 per page into a list that RecordingAdapter also holds.
 * Pulling down reloads from page 1, and pulling up appends the next page. Playback started from
 * the adapter is stopped when the activity stops.
 */
package com.zalratec.finding.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.message.adapter.RecordingAdapter;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.RecordingBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class RecordingActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_back)
    private TextView backButton;

    @ViewInject(R.id.list)
    private PullToRefreshListView listView;

    /**
     * The same list object is handed to the adapter, so changes made here only show after
     * notifyDataSetChanged.
     */
    private List<RecordingBean> records;

    private String channelId;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page;
    private RecordingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(R.string.record);

        // Without extras, the request helper, list setup and adapter are never created, so only
        // the title and the back button work.
        if (getIntent().getExtras() != null) {

            channelId = getIntent().getExtras().getString("channelId");

            // Must run before loadRecords, which passes requestHelper to every request.
            setupRequestHelper();

            PullToRefreshListViewUtils.initListView(listView);
            listView.setMode(PullToRefreshBase.Mode.BOTH);

            records = new ArrayList<>();
            adapter = new RecordingAdapter(this, records);
            listView.setAdapter(adapter);

            loadRecords(true);

            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadRecords(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadRecords(false);
                }
            });
        }
    }

    /**
     * 加载通话录音列表
     *
     * @param isRefresh
     */
    private void loadRecords(boolean isRefresh) {

        // A refresh empties the list at once and restarts at page 1. Loading more advances the
        // page before the request is sent; for example, the first pull-up after the initial load
        // asks for page 2.
        if (isRefresh) {
            records.clear();
            adapter.notifyDataSetChanged();
            page = 1;
        } else {
            page++;
        }

        ServerApi.loadCallRecords(requestHelper, channelId, page, 20, new EventListener() {
            @Override
            public void onStatus(String errorMsg, int statusCode) {
                // The pull indicator is ended on the error path as well as on success.
                listView.onRefreshComplete();
            }

            @Override
            public void onResult(Object result) {
                listView.onRefreshComplete();

                // A non-empty page is appended after the records already shown. A null or empty
                // page only shows a message.
                List<RecordingBean> pageRecords = (List<RecordingBean>) result;
                if (pageRecords != null && pageRecords.size() > 0) {
                    records.addAll(pageRecords);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort("没有更多录音了！");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_recording;
    }

    /**
     * Builds the intent that carries the channel id under the same key onCreate reads.
     */
    public static Intent newIntent(Context context, String channelId) {
        Intent intent = new Intent(context, RecordingActivity.class);
        intent.putExtra("channelId",channelId);
        return intent;
    }

    /**
     * Stopping the activity releases any playing MediaPlayer. The null check covers a launch
     * without extras, where no adapter was created.
     */
    @Override
    public void onStop() {
        if (adapter != null) {
            adapter.stopPlayback();
        }
        super.onStop();
    }

    /**
     * http请求工具配置
     */
    private void setupRequestHelper() {
        requestHelper = new RequestConfig();
        requestHelper.setContext(this);
        requestHelper.setTag(this);
        requestHelper.setCallback(this);
    }
}
