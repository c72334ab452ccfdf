package com.zalratec.finding.personal.notify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalratec.finding.R;
import com.zalratec.finding.personal.notify.adapter.NotifyMainAdapter;
import com.zalratec.finding.personal.notify.message.NotifyMessage;
import com.zalratec.finding.push.PushNotifier;
import com.zalratec.finding.push.bean.PushSqlBean;

import java.util.ArrayList;
import java.util.List;

/* 通知的分类列表(系统、活动、留言、其他, 各带未读红点), 点击分类打开它的通知列表 */
public class NotifyMainFragment extends NotifyBaseFragment {

    @ViewInject(R.id.tv_back)
    private TextView backButton;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.list)
    PullToRefreshListView listView;

    private NotifyMainAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.notify_main_fragment;
    }

    @Override
    protected void initContent(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        List<NotifyMessage> items = new ArrayList<>();
        for (int msgCate : new int[]{1, 2, 3, 100}) {
            NotifyMessage item = new NotifyMessage();
            item.setMsgCate(msgCate);
            item.setTypeName(PushNotifier.getTitleForType(msgCate));
            items.add(item);
        }
        adapter = new NotifyMainAdapter(getActivity(), items);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotifyMessage item = (NotifyMessage) parent.getItemAtPosition(position);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, NotifySystemFragment.newInstance(item.getMsgCate()), "notifySystemFragment")
                        .addToBackStack(null).commit();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        titleView.setText(R.string.notify_title);
    }

    @Override
    protected void onNewPush(PushSqlBean pushBean) {
        adapter.notifyDataSetChanged();
    }
}
