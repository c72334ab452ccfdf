package com.zalratec.finding.personal.notify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.push.bean.PushSqlBean;
import com.zalratec.finding.thirdBean.EventType;

/**
 * 通知页各tab的基类: 布局注入后回调initContent和onData(参数),
 * 收到新推送(EVENT_PUSH)时回调onNewPush
 */
public abstract class NotifyBaseFragment extends BaseFragment {

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initContent(inflater, container, savedInstanceState);
        onData(getArguments());
    }

    protected void initContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    public void onData(Bundle datas) {
    }

    protected void onNewPush(PushSqlBean pushBean) {
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        if (action.getType() == EventType.EVENT_PUSH && action.getData() instanceof PushSqlBean) {
            onNewPush((PushSqlBean) action.getData());
        }
    }

    protected void showPageEmpty(String tip) {
        showEmptyPage(tip);
    }

    protected void showPageError(String tip) {
        showErrorPage(tip);
    }

    protected void showPageCorrect() {
        hideStatePage();
    }
}
