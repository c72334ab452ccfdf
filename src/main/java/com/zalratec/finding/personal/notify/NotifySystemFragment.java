package com.zalratec.finding.personal.notify;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.Callback;
import com.zalratec.finding.personal.notify.adapter.NotifyActivityAdapter;
import com.zalratec.finding.personal.notify.adapter.NotifyNoteAdapter;
import com.zalratec.finding.personal.notify.adapter.NotifySystemAdapter;
import com.zalratec.finding.push.PushMessageManager;
import com.zalratec.finding.push.PushNotifier;
import com.zalratec.finding.push.PushUnreadPrefs;
import com.zalratec.finding.push.bean.NoteDetailPushBean;
import com.zalratec.finding.push.bean.PushSqlBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/* 这里是推送的通知列表的页面: 参数msgCate的分类(1 系统, 2 活动, 3 留言, 100 其他) */
public class NotifySystemFragment extends NotifyBaseFragment implements
        View.OnClickListener {

    public static NotifySystemFragment newInstance(int msgCate) {
        NotifySystemFragment notifySystemFragment = new NotifySystemFragment();
        Bundle args = new Bundle();
        args.putInt("msgCate", msgCate);
        notifySystemFragment.setArguments(args);
        return notifySystemFragment;
    }


    @ViewInject(R.id.tv_back)
    private TextView backButton;

    @ViewInject(R.id.tv_title)
    private TextView titleView;


    @ViewInject(R.id.list)
    PullToRefreshListView listView;

    private List pushBeans;

    private BaseAdapter adapter;

    private int msgCate;

    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.notify_main_fragment;
    }

    @Override
    protected void initContent(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        super.initContent(inflater, container, savedInstanceState);
        msgCate = getArguments().getInt("msgCate");
        setupListView();
        setupAdapterAndListeners();
        // 每次进来这个页面都刷新数据
        PushUnreadPrefs.getInstance().clearUnreadNotify(msgCate);
        loadNotifies(true);
    }

    private void setupListView() {
        com.handmark.pulltorefresh.library.PullToRefreshListViewUtils.initListView(listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    private void setupAdapterAndListeners() {
        pushBeans = new ArrayList<>();
        adapter = msgCate == 1 ? new NotifySystemAdapter(getActivity(), pushBeans)
                : msgCate == 3 ? new NotifyNoteAdapter(getActivity(), pushBeans)
                : new NotifyActivityAdapter(getActivity(), pushBeans);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadNotifies(true);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadNotifies(false);
                    }
                });
        backButton.setOnClickListener(this);

        titleView.setText(PushNotifier.getTitleForType(msgCate));

    }

    public void onData(Bundle datas) {
    }

    private void loadNotifies(boolean isRefresh) {
        if (isRefresh) {
            pushBeans.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        PushMessageManager.queryPushPage(msgCate, 20, pageIndex, true,
                new Callback() {
                    @Override
                    public void onValue(Object value) {
                        if (value == null) {
                            if (adapter.isEmpty()) {
                                showPageEmpty("");
                            } else {
                                ToastUtil.showLong(App.getInstance().getString(R.string.nomore_datas));
                            }
                        } else {
                            showPageCorrect();
                            List<PushSqlBean> pushBeanList = (List<PushSqlBean>) value;
                            for (PushSqlBean bean : pushBeanList) {
                                if (msgCate == 3) {// 留言通知的内容在data里
                                    NoteDetailPushBean note = JsonUtil.parseObject(bean.getData(), NoteDetailPushBean.class);
                                    if (note == null) {
                                        continue;
                                    }
                                    note.setId(bean.getId());
                                    pushBeans.add(note);
                                } else {
                                    pushBeans.add(bean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        showPageError("");
                    }
                });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }


    @Override
    public void onReload() {
        super.onReload();
        loadNotifies(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                backToCategories();
                break;
            default:
                break;
        }
    }


    public void backToCategories() {

        Fragment notifyMainFragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag("notifySystemFragment");

        if (notifyMainFragment != null) {
            boolean isBack = getActivity().getSupportFragmentManager().popBackStackImmediate();
            if (!isBack){
                closePage();
            }
        }else{
            closePage();
        }

    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case EVENT_PUSH_LEAF_PAGE_UNREAD_CHANGED:
                reloadNotifies();
                break;
            default:
                super.onEventMainThread(eventMessage);
                break;
        }
    }


    private void reloadNotifies() {
        PushUnreadPrefs.getInstance().clearUnreadNotify(msgCate);
        loadNotifies(true);
    }

    @Override
    protected void onNewPush(PushSqlBean pushBean) {
        reloadNotifies();
    }


}
